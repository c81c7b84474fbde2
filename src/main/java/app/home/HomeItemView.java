/*
 * Shows one home-screen item as a clickable card painted by the activity's ElementRenderer. A
 * folder item is labelled with its folder name, and any other item with the app label from the
 * repository. The pressed state dims the whole view.
 */
package app.home;

import android.graphics.Canvas;
import android.view.View;

import com.example.matomehome.MainActivity;

public final class HomeItemView extends View {

    public final MainActivity home;

    public final HomeItem item;

    public final HomeItem getItem() {
        return item;
    }

    public HomeItemView(MainActivity ctx, MainActivity home, HomeItem item) {
        super(ctx);
        this.home = home;
        this.item = item;
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public final void onDraw(Canvas c) {
        ElementRenderer painter = home.getPainter();
        GroupData folder = item.folder;
        String label = folder != null ? folder.name : home.getRepo().getAppLabel(item.app);
        painter.drawCard(c, 0.0F, 0.0F, getWidth(), getHeight(), home.getIconSize(), home.getSettings().isLabels(), label,
                new RectDrawAction(folder, painter, c, this));
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha drops to 0.6 while pressed and returns to 1 on release, giving touch feedback
        // without a redraw.
        setAlpha(pressed ? 0.6f : 1.0f);
    }
}
