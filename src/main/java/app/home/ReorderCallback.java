/*
 * Serves as two callbacks for one group item. a takes a new app list, puts it into the group,
 * refreshes the item and saves the layout. b draws the group's page into a given canvas and
 * rectangle through the activity's painter. Both need item.folder to be non-null. The two
 * constructors set the same fields and differ only in argument order.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.example.matomehome.MainActivity;
import kotlin.collections.CollectionsKt;
import app.callback.UnaryOperation;
import app.callback.BinaryOperation;
import kotlin.Unit;

import java.util.List;
import java.util.Objects;

/** グループのアプリ一覧を差し替えて保存する処理と、グループを描く処理。 */
public final class ReorderCallback implements UnaryOperation, BinaryOperation {
    public final HomeItem item;
    public final MainActivity activity;

    public ReorderCallback(HomeItem item, MainActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    public ReorderCallback(MainActivity activity, HomeItem item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public Object apply(Object value) {
        List p = (List) value;
        HomeItem item = this.item;
        GroupData grp = item.folder;
        Objects.requireNonNull(grp);
        // The group's existing list object is emptied in place rather than replaced, so anything
        // holding grp.apps keeps the same list.
        grp.apps.clear();
        CollectionsKt.addAll(grp.apps, p);
        MainActivity r = activity;
        // The item is refreshed on screen before saving, so the view and the stored layout both
        // reflect the new order.
        r.refreshItem(item);
        r.saveLayout();
        return Unit.INSTANCE;
    }
    @Override
    public Object combine(Object canvas, Object rect) {
        Canvas c = (Canvas) canvas;
        RectF r = (RectF) rect;
        MainActivity g = activity;
        ElementRenderer h = g.getPainter();
        GroupData gp = item.folder;
        Objects.requireNonNull(gp);
        // Drawing is delegated entirely to the painter's drawPage, bounded by the caller's rect.
        h.drawPage(c, gp, r);
        return Unit.INSTANCE;
    }
}
