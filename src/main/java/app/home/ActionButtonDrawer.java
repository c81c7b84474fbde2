/*
 * Drawing callback that draws a badge through the host list on the given canvas and rectangle:
 * kind 0 draws a plus badge, and any other kind draws a cross badge, each in its own color, before
 * returning b.c_2.a.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class ActionButtonDrawer implements i.c_2 {

    public final ItemListController host;
    public final int kind;
    @Override
    public final Object b(Object t1, Object t2) {
        Canvas c = (Canvas)t1;
        RectF r = (RectF)t2;
        switch(kind){
            case 0: {
                host.drawBadge(c, r, "＋", -14776091);
                return b.c_2.a;
            }
            default: {
                host.drawBadge(c, r, "×", -9079435);
                return b.c_2.a;
            }
        }
    }

    public ActionButtonDrawer(ItemListController host,int kind){
        this.kind = kind;
        this.host = host;
    }
}
