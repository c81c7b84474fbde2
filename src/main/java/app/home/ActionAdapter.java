/*
 * Bundles several small callbacks into one class whose branch is chosen by kind. As a one-argument
 * operation it either applies the opacity slider to the edited group's border or replaces the
 * group's app list. As a two-argument operation it draws an app card into a rectangle through the
 * activity's painter at scale 1, or tests whether a widget id belongs to a set. target and extra
 * are cast differently in each branch, so the creator must pass the types that branch expects; a
 * mismatch shows up as a ClassCastException only when the callback runs.
 */
package app.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import app.callback.BinaryOperation;
import app.callback.UnaryOperation;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import com.example.matomehome.MainActivity;
import kotlin.Unit;

import java.util.List;
import java.util.Set;
import java.util.Objects;

// Merged callbacks of the group editor and the home screen, selected by kind.
public final class ActionAdapter implements UnaryOperation, BinaryOperation {
    /**
     * apply distinguishes only kind 0 from all others, while combine distinguishes 1, 3 and 4 from
     * all others, so an instance is meant to be used through just one of the two methods.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public ActionAdapter(Object target, Object extra, int kind) {
        this.kind = kind; this.target = target; this.extra = extra;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            // Opacity slider: sets the border alpha and repaints the preview
            case 0: {
                float a2 = (Float) value;
                IconEditor self = (IconEditor) target;
                GroupData w = self.working;
                // The slider reports a percentage that is scaled to a 0..255 alpha with
                // truncation, e.g. 50 gives 127.5 and then 127; coerceIn clamps anything outside
                // 0..255.
                int alpha = RangesKt.coerceIn(
                        (int) ((float) a2 * 2.55f), 0, 255);
                int bc = w.border;
                // Only the alpha byte is replaced and the current RGB is kept; a border of 0 is
                // treated as white, so raising opacity gives a visible white border rather than
                // black. For example, border 0x80FF0000 at alpha 255 becomes 0xFFFF0000.
                w.border = (alpha << 24)
                        | ((bc == 0 ? 0xFFFFFF : bc)
                        & 0xFFFFFF);
                int q = w.border;
                ((ColorSettingView) extra).set(q);
                View pv = self.preview;
                // preview is assigned after construction; reading it before then throws instead of
                // returning null.
                pv.invalidate();
                return Unit.INSTANCE;
            }
            // Applies the selected app keys and refreshes the count label and preview
            default: {
                List<AppKey> it = (List<AppKey>) value;
                IconEditor self = (IconEditor) target;
                // Clearing and refilling changes the list in place, so every holder of
                // working.apps sees the new selection.
                self.working.apps.clear();
                CollectionsKt.addAll(self.working.apps, it);
                // The count label is updated before the preview is redrawn from the new list.
                IconEditor.updateCountLabel((TextView) extra, self);
                self.refreshPreview();
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public Object combine(Object p1, Object p2) {
        Unit ok = Unit.INSTANCE;
        Object ext = extra;
        Object tgt = target;
        switch (kind) {
            // Draws an app of the group editor's grid
            case 1: {
                Canvas c = (Canvas) p1;
                RectF r = (RectF) p2;
                ((IconEditor) tgt).activity.getPainter().drawElement(
                        c, (AppKey) ext, r, 1f);
                return ok;
            }
            // Draws the icon of a list row
            case 3: {
                Canvas c = (Canvas) p1; RectF r = (RectF) p2;
                ((ItemListController) tgt).activity.getPainter().drawElement(c, ((AppEntry) ext).app, r, 1f);
                return ok;
            }
            // Matches a widget id of the set, and its provider component when one is given
            case 4: {
                Integer id = (Integer) p1;
                int i = id;
                String providerName = (String) p2;
                boolean matches;
                // This branch returns a Boolean instead of Unit: an id outside the set never
                // matches, and when no provider name is given the id alone is enough.
                if (((Set) tgt).contains(id)) {
                    if (providerName != null) {
                        AppWidgetManager awm = ((MainActivity) ext).appWidgetManager;
                        String flattened = null;
                        // getAppWidgetInfo can return null; flattened then stays null, and
                        // comparing null with a non-null name gives false, so an id with no
                        // provider info never matches a named provider.
                        AppWidgetProviderInfo info = awm.getAppWidgetInfo(i);
                        if (info != null) {
                            ComponentName provider = info.provider;
                            if (provider != null) {
                                flattened = provider.flattenToString();
                            }
                        }
                        matches = Objects.equals(flattened, providerName);
                    } else {
                        matches = true;
                    }
                } else {
                    matches = false;
                }
                return matches;
            }
            // Draws an app entry of the home screen
            default: {
                Canvas c = (Canvas) p1;
                RectF r = (RectF) p2;
                ((MainActivity) tgt).getPainter().drawElement(c, ((AppEntry) ext).app, r, 1f);
                return ok;
            }
        }
    }
}
