/*
 * Drawing callback that draws a badge through the host list on the given canvas and rectangle:
 * kind 0 draws a plus badge, and any other kind draws a cross badge, each in its own color, before
 * returning kotlin.Unit.INSTANCE.
 */
package app.home;

import app.callback.BinaryOperation;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class ActionButtonDrawer implements BinaryOperation {

    public final ItemListController host;
    public final int kind;
    @Override
    public final Object combine(Object t1, Object t2) {
        Canvas c = (Canvas)t1;
        RectF r = (RectF)t2;
        switch(kind){
            case 0: {
                host.drawBadge(c, r, "＋", -14776091);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                host.drawBadge(c, r, "×", -9079435);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public ActionButtonDrawer(ItemListController host,int kind){
        this.kind = kind;
        this.host = host;
    }
}
