/*
 * A Runnable posted for later whose kind decides how payload is cast. Kind 0 expects a
 * DragOverlayView, kind 1 a IconEditor, and any other kind a Workspace. A payload that does not
 * match its kind throws ClassCastException when the task runs.
 */
package app.home;

import com.example.matomehome.MainActivity;

/** 後で走らせる処理。kind 0: ドラッグ開始、kind 1: アイテムを外して保存、その他: resizeAllWidgets。 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredTask(int mode, Object arg) {
        this.kind = mode;
        payload = arg;
    }
    @Override
    public final void run() {
        switch (kind) {
        case 0:
            DragOverlayView.beginDragAt((DragOverlayView) payload);
            break;
        case 1: {
            IconEditor r = (IconEditor) payload;
            MainActivity h = r.activity;
            HomeItem item = r.sourceItem;
            // The item is removed before empty pages are trimmed, and saving comes last, so the
            // stored layout reflects both the removal and the trim.
            h.removeItem(item);
            h.trimEmptyPages();
            h.saveLayout();
            break;
        }
        default:
            ((Workspace) payload).host.resizeAllWidgets();
            break;
        }
    }
}
