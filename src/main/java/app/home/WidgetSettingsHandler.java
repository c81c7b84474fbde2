/*
 * Turns one value coming back from a settings control into a change on the icon editor's working
 * group data. The tag fixed at construction picks the branch, which says which field the value is
 * cast to and written into. Most branches then call refreshPreview on the same editor. A few only
 * invalidate the preview view. Every branch returns Unit.INSTANCE, so callers get no result.
 */
package app.home;

import android.view.View;

import app.callback.NullaryOperation;
import app.callback.UnaryOperation;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance is bound to one editor and one tag, so a different field means a different
 * instance, never a different call.
 */
public final class WidgetSettingsHandler implements UnaryOperation {
    /**
     * Fixed selector for apply: tags 0 to 23 have their own branch, and any other value, 24
     * included, sets the title colour.
     */
    public final int tag;
    /**
     * The editor whose working copy is changed, and whose preview and pending listeners are used.
     */
    public final IconEditor state;

    public WidgetSettingsHandler(IconEditor state, int tag) {
        this.tag = tag;
        this.state = state;
    }

    @Override // app.callback.UnaryOperation
    public final Object apply(Object obj) {
        // Each branch casts obj to the type its control produces (String, Boolean or Number). The
        // wrong type for the tag fails with a ClassCastException.
        switch (this.tag) {
            case 0:
                String str = (String) obj;
                state.working.borderStyle = str;
                // Switching to glow with a thin edge makes it wide enough to show. For example,
                // width 4 becomes 16, while width 6 or more is kept.
                if (str.equals("glow") && state.working.edgeWidth < 6.0f) {
                    state.working.edgeWidth = 16.0f;
                }
                // Switching to line with a wide edge resets it to a hairline. For example, width
                // 16 becomes 1.5, while width 8 or less is kept.
                if (str.equals("line") && state.working.edgeWidth > 8.0f) {
                    state.working.edgeWidth = 1.5f;
                }
                // An unset border of 0 gets a fixed non-zero default, so the new edge style has a
                // value to draw with.
                if (state.working.border == 0) {
                    state.working.border = -1275068417;
                }
                // Every listener waiting on a style change runs before the preview is redrawn, so
                // the redraw sees their effects.
                Iterator it = ((ArrayList) state.pendingList).iterator();
                while (it.hasNext()) {
                    ((NullaryOperation) it.next()).invoke();
                }
                state.refreshPreview();
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                state.working.showTitle = booleanValue;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                state.working.lead = booleanValue2;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 3:
                int intValue = ((Number) obj).intValue();
                state.working.icon.accentColor = intValue;
                state.refreshPreview();
                return Unit.INSTANCE;
            // Tags 4 and 14 both write the icon's shape field.
            case 4:
                String str2 = (String) obj;
                AppSettings appSettings = state.working.icon;
                appSettings.shape = str2;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 5:
                String str3 = (String) obj;
                state.working.display = str3;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 6:
                String str4 = (String) obj;
                // Only the exact string "h" turns horizontal on; any other value turns it off.
                // This branch makes no redraw call.
                this.state.working.horizontal = str4.equals("h");
                return Unit.INSTANCE;
            case 7:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                state.working.showTitle = booleanValue3;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 8:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                state.working.lead = booleanValue4;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 9:
                int intValue2 = ((Number) obj).intValue();
                state.working.border = intValue2;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 10:
                String str5 = (String) obj;
                state.working.name = str5;
                // Title, note, radius and edge width changes only invalidate the preview view
                // rather than calling refreshPreview. If preview has not yet been assigned, this
                // throws the uninitialized-property exception and the following throw null is
                // never reached.
                View view = state.preview;
                if (view != null) {
                    view.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            case 11:
                String str6 = (String) obj;
                state.working.icon.theme = str6;
                state.refreshPreview();
                // The preview is refreshed before a picker opens. A theme of image with no label
                // yet starts image picking, and a theme of app with no key yet starts app picking;
                // an already chosen label or key is kept.
                if (str6.equals("image") && state.working.icon.label == null) {
                    state.pickImage();
                }
                if (str6.equals("app") && state.working.icon.key == null) {
                    state.pickApps();
                }
                return Unit.INSTANCE;
            case 12:
                int intValue3 = ((Number) obj).intValue();
                state.working.icon.accentColor = intValue3;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 13:
                String str7 = (String) obj;
                AppSettings appSettings2 = state.working.icon;
                appSettings2.note = str7;
                View view2 = state.preview;
                if (view2 != null) {
                    view2.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            case 14:
                String str8 = (String) obj;
                AppSettings appSettings3 = state.working.icon;
                appSettings3.shape = str8;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 15:
                String str9 = (String) obj;
                // The string must be a decimal integer: "2" sets grad to 2, and a non-numeric
                // value throws NumberFormatException.
                state.working.grad = Integer.parseInt(str9);
                state.refreshPreview();
                return Unit.INSTANCE;
            case 16:
                int intValue4 = ((Number) obj).intValue();
                state.working.bg = intValue4;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 17:
                int intValue5 = ((Number) obj).intValue();
                state.working.bg2 = intValue5;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 18:
                float floatValue = ((Number) obj).floatValue();
                state.working.radius = floatValue;
                View view3 = state.preview;
                if (view3 != null) {
                    view3.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            case 19:
                int intValue6 = ((Number) obj).intValue();
                GroupData groupData = state.working;
                // The number is an index into the group's apps list, so it must be within its size
                // or get throws. Picking an app also forces the icon theme to app.
                groupData.icon.key = (AppKey) groupData.apps.get(intValue6);
                state.working.icon.theme = "app";
                state.refreshPreview();
                return Unit.INSTANCE;
            case 20:
                String str10 = (String) obj;
                // A null result changes nothing. Otherwise the path is recorded in iconFiles,
                // becomes the icon's label and sets the theme to image.
                if (str10 != null) {
                    state.iconFiles.add(str10);
                    AppSettings appSettings4 = state.working.icon;
                    appSettings4.label = str10;
                    appSettings4.theme = "image";
                    // The painter's icon cache is cleared so the preview redraws from the new
                    // image rather than a previously cached icon.
                    state.activity.getPainter().bitmapCache.clear();
                    state.refreshPreview();
                }
                return Unit.INSTANCE;
            case 21:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                state.working.mute = booleanValue5;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 22:
                float floatValue2 = ((Number) obj).floatValue();
                state.working.muteLevel = floatValue2;
                state.refreshPreview();
                return Unit.INSTANCE;
            case 23:
                float floatValue3 = ((Number) obj).floatValue();
                state.working.edgeWidth = floatValue3;
                View view4 = state.preview;
                if (view4 != null) {
                    view4.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            default:
                int intValue7 = ((Number) obj).intValue();
                state.working.titleColor = intValue7;
                state.refreshPreview();
                return Unit.INSTANCE;
        }
    }
}
