/*
 * A Thread whose run calls the invoke method of the given LeadClickListener on the new thread.
 */
package thread;

import app.callback.LeadClickListener;

public final class TaskThread extends Thread {
    public final LeadClickListener task;

    public TaskThread(LeadClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
