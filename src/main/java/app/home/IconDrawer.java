/*
 * Drawing callback that passes the canvas and rectangle it receives to the activity's painter,
 * which draws the lead group's page.
 */
package app.home;

import app.callback.BinaryOperation;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class IconDrawer implements BinaryOperation {
    public final ItemListController host;
    public final GroupData lead;
    public final int kind;
    @Override
    public final Object combine(Object t1, Object t2) {
        Canvas c = (Canvas)t1;
        RectF r = (RectF)t2;
        switch(kind){
            case 0: {
                ElementRenderer painter = host.activity.getPainter();
                painter.drawPage(c, lead, r);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ElementRenderer painter = host.activity.getPainter();
                painter.drawPage(c, lead, r);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public IconDrawer(ItemListController host,GroupData lead,int kind){
        super();
        this.kind = kind;
        this.host = host;
        this.lead = lead;
    }

}
