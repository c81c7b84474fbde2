/*
 * A Thread whose run calls the invoke method of the given NullaryOperation on the new thread.
 */
package thread;

import app.callback.NullaryOperation;

public final class TaskThread extends Thread {
    public final NullaryOperation task;

    public TaskThread(NullaryOperation task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
