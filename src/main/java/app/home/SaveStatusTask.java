/*
 * A Runnable that reports the result of an export through the host's toast. On success it includes
 * the current group and dock counts; on failure it shows a fixed message.
 */
package app.home;

import com.example.matomehome.MainActivity;

/** 書き出しの結果をトーストで知らせる。 */
public final class SaveStatusTask implements Runnable {
    public final boolean success;
    public final MainActivity activity;

    public SaveStatusTask(boolean success, MainActivity activity) {
        this.success = success;
        this.activity = activity;
    }
    @Override
    public final void run() {
        MainActivity t = activity;
        if (success) {
            // The counts are read when the task runs, not when it was created.
            t.toast("書き出しました（グループ " + t.getLayout().groupItems().size() + "個・下の段 " + t.getLayout().dockApps.size() + "個）");
        } else {
            t.toast("書き出せませんでした");
        }
    }
}
