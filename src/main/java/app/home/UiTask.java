/*
 * A Runnable bound to a host activity that removes a SearchPanel from the root, switches the
 * workspace page, or removes a GroupCardView, depending on kind. The payload must be the type that
 * matches its kind or the cast throws.
 */
package app.home;

import com.example.matomehome.MainActivity;

/** kind 0: 検索パネルを外す、kind 1: ページを切り替える、その他: グループカードを外す。 */
public final class UiTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;

    public UiTask(MainActivity activity, Object payload, int type) {
        this.kind = type;
        this.activity = activity;
        this.payload = payload;
    }
    @Override
    public final void run() {
        Object p = payload;
        MainActivity host = activity;
        switch (kind) {
        case 0:
            host.getRoot().removeView((SearchPanel) p);
            break;
        case 1:
            // Here payload is a boxed page index, and false is passed as the second argument to
            // setCurrentPage.
            host.getWorkspace().setCurrentPage(((Integer) p).intValue(), false);
            break;
        default:
            host.getRoot().removeView((GroupCardView) p);
            break;
        }
    }
}
