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

    public WidgetSettingsHandler(IconEditor iconEditor, int tag) {
        this.tag = tag;
        this.state = iconEditor;
    }

    @Override // app.callback.UnaryOperation
    public final Object apply(Object obj) {
        // Each branch casts obj to the type its control produces (String, Boolean or Number). The
        // wrong type for the tag fails with a ClassCastException.
        switch (this.tag) {
            case 0:
                String str = (String) obj;
                IconEditor iconEditor = this.state;
                iconEditor.working.borderStyle = str;
                // Switching to glow with a thin edge makes it wide enough to show. For example,
                // width 4 becomes 16, while width 6 or more is kept.
                if (str.equals("glow") && iconEditor.working.edgeWidth < 6.0f) {
                    iconEditor.working.edgeWidth = 16.0f;
                }
                // Switching to line with a wide edge resets it to a hairline. For example, width
                // 16 becomes 1.5, while width 8 or less is kept.
                if (str.equals("line") && iconEditor.working.edgeWidth > 8.0f) {
                    iconEditor.working.edgeWidth = 1.5f;
                }
                // An unset border of 0 gets a fixed non-zero default, so the new edge style has a
                // value to draw with.
                if (iconEditor.working.border == 0) {
                    iconEditor.working.border = -1275068417;
                }
                // Every listener waiting on a style change runs before the preview is redrawn, so
                // the redraw sees their effects.
                Iterator it = ((ArrayList) iconEditor.pendingList).iterator();
                while (it.hasNext()) {
                    ((NullaryOperation) it.next()).invoke();
                }
                iconEditor.refreshPreview();
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                IconEditor iconEditor2 = this.state;
                iconEditor2.working.showTitle = booleanValue;
                iconEditor2.refreshPreview();
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                IconEditor iconEditor3 = this.state;
                iconEditor3.working.lead = booleanValue2;
                iconEditor3.refreshPreview();
                return Unit.INSTANCE;
            case 3:
                int intValue = ((Number) obj).intValue();
                IconEditor iconEditor4 = this.state;
                iconEditor4.working.icon.accentColor = intValue;
                iconEditor4.refreshPreview();
                return Unit.INSTANCE;
            // Tags 4 and 14 both write the icon's shape field.
            case 4:
                String str2 = (String) obj;
                IconEditor iconEditor5 = this.state;
                AppSettings appSettings = iconEditor5.working.icon;
                appSettings.shape = str2;
                iconEditor5.refreshPreview();
                return Unit.INSTANCE;
            case 5:
                String str3 = (String) obj;
                IconEditor iconEditor6 = this.state;
                iconEditor6.working.display = str3;
                iconEditor6.refreshPreview();
                return Unit.INSTANCE;
            case 6:
                String str4 = (String) obj;
                // Only the exact string "h" turns horizontal on; any other value turns it off.
                // This branch makes no redraw call.
                this.state.working.horizontal = str4.equals("h");
                return Unit.INSTANCE;
            case 7:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                IconEditor iconEditor7 = this.state;
                iconEditor7.working.showTitle = booleanValue3;
                iconEditor7.refreshPreview();
                return Unit.INSTANCE;
            case 8:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                IconEditor iconEditor8 = this.state;
                iconEditor8.working.lead = booleanValue4;
                iconEditor8.refreshPreview();
                return Unit.INSTANCE;
            case 9:
                int intValue2 = ((Number) obj).intValue();
                IconEditor iconEditor9 = this.state;
                iconEditor9.working.border = intValue2;
                iconEditor9.refreshPreview();
                return Unit.INSTANCE;
            case 10:
                String str5 = (String) obj;
                IconEditor iconEditor10 = this.state;
                iconEditor10.working.name = str5;
                // Title, note, radius and edge width changes only invalidate the preview view
                // rather than calling refreshPreview. If preview has not yet been assigned, this
                // throws the uninitialized-property exception and the following throw null is
                // never reached.
                View view = iconEditor10.preview;
                if (view != null) {
                    view.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            case 11:
                String str6 = (String) obj;
                IconEditor iconEditor11 = this.state;
                iconEditor11.working.icon.theme = str6;
                iconEditor11.refreshPreview();
                // The preview is refreshed before a picker opens. A theme of image with no label
                // yet starts image picking, and a theme of app with no key yet starts app picking;
                // an already chosen label or key is kept.
                if (str6.equals("image") && iconEditor11.working.icon.label == null) {
                    iconEditor11.pickImage();
                }
                if (str6.equals("app") && iconEditor11.working.icon.key == null) {
                    iconEditor11.pickApps();
                }
                return Unit.INSTANCE;
            case 12:
                int intValue3 = ((Number) obj).intValue();
                IconEditor iconEditor12 = this.state;
                iconEditor12.working.icon.accentColor = intValue3;
                iconEditor12.refreshPreview();
                return Unit.INSTANCE;
            case 13:
                String str7 = (String) obj;
                IconEditor iconEditor13 = this.state;
                AppSettings appSettings2 = iconEditor13.working.icon;
                appSettings2.note = str7;
                View view2 = iconEditor13.preview;
                if (view2 != null) {
                    view2.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            case 14:
                String str8 = (String) obj;
                IconEditor iconEditor14 = this.state;
                AppSettings appSettings3 = iconEditor14.working.icon;
                appSettings3.shape = str8;
                iconEditor14.refreshPreview();
                return Unit.INSTANCE;
            case 15:
                String str9 = (String) obj;
                IconEditor iconEditor15 = this.state;
                // The string must be a decimal integer: "2" sets grad to 2, and a non-numeric
                // value throws NumberFormatException.
                iconEditor15.working.grad = Integer.parseInt(str9);
                iconEditor15.refreshPreview();
                return Unit.INSTANCE;
            case 16:
                int intValue4 = ((Number) obj).intValue();
                IconEditor iconEditor16 = this.state;
                iconEditor16.working.bg = intValue4;
                iconEditor16.refreshPreview();
                return Unit.INSTANCE;
            case 17:
                int intValue5 = ((Number) obj).intValue();
                IconEditor iconEditor17 = this.state;
                iconEditor17.working.bg2 = intValue5;
                iconEditor17.refreshPreview();
                return Unit.INSTANCE;
            case 18:
                float floatValue = ((Number) obj).floatValue();
                IconEditor iconEditor18 = this.state;
                iconEditor18.working.radius = floatValue;
                View view3 = iconEditor18.preview;
                if (view3 != null) {
                    view3.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            case 19:
                int intValue6 = ((Number) obj).intValue();
                IconEditor iconEditor19 = this.state;
                GroupData groupData = iconEditor19.working;
                // The number is an index into the group's apps list, so it must be within its size
                // or get throws. Picking an app also forces the icon theme to app.
                groupData.icon.key = (AppKey) groupData.apps.get(intValue6);
                iconEditor19.working.icon.theme = "app";
                iconEditor19.refreshPreview();
                return Unit.INSTANCE;
            case 20:
                String str10 = (String) obj;
                // A null result changes nothing. Otherwise the path is recorded in iconFiles,
                // becomes the icon's label and sets the theme to image.
                if (str10 != null) {
                    IconEditor iconEditor20 = this.state;
                    iconEditor20.iconFiles.add(str10);
                    AppSettings appSettings4 = iconEditor20.working.icon;
                    appSettings4.label = str10;
                    appSettings4.theme = "image";
                    // The painter's icon cache is cleared so the preview redraws from the new
                    // image rather than a previously cached icon.
                    iconEditor20.activity.getPainter().bitmapCache.clear();
                    iconEditor20.refreshPreview();
                }
                return Unit.INSTANCE;
            case 21:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                IconEditor iconEditor21 = this.state;
                iconEditor21.working.mute = booleanValue5;
                iconEditor21.refreshPreview();
                return Unit.INSTANCE;
            case 22:
                float floatValue2 = ((Number) obj).floatValue();
                IconEditor iconEditor22 = this.state;
                iconEditor22.working.muteLevel = floatValue2;
                iconEditor22.refreshPreview();
                return Unit.INSTANCE;
            case 23:
                float floatValue3 = ((Number) obj).floatValue();
                IconEditor iconEditor23 = this.state;
                iconEditor23.working.edgeWidth = floatValue3;
                View view4 = iconEditor23.preview;
                if (view4 != null) {
                    view4.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preview");
                throw null;
            default:
                int intValue7 = ((Number) obj).intValue();
                IconEditor iconEditor24 = this.state;
                iconEditor24.working.titleColor = intValue7;
                iconEditor24.refreshPreview();
                return Unit.INSTANCE;
        }
    }
}
