/*
 * Handles a dialog button press and picks one of three actions by mode, casting the three untyped
 * fields to the types that action needs. Mode 0 builds an ARGB color from an alpha holder and an
 * HSV array and passes it to a color callback. Mode 1 creates a group from the entered name, moves
 * an app into it and shows a toast saying where it landed. Any other mode renames an existing
 * group item and saves the layout. A field of the wrong type for its mode makes onClick throw
 * ClassCastException.
 */
package app.home;

import android.content.DialogInterface;
import android.widget.EditText;

import com.example.matomehome.MainActivity;

import intrinsics.IntHolder;
import text.StringsKt;

import org.json.JSONObject;
import java.util.Objects;

public final class ColorDialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object source;
    public final Object extra;

    public ColorDialogClickHandler(Object target, Object source, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }
@Override public final void onClick(DialogInterface d, int w) {
    // Fallback group name, used whenever the entered text is blank.
    String name = "\u30b0\u30eb\u30fc\u30d7";
                Object callback = this.target;
    Object inValue = this.source;
    Object extra = this.extra;
    switch (mode) {
        case 0: {
 // The holder keeps alpha as 0–255, and shifting by 24 moves it into the top byte, so 128 becomes
 // 0x80000000.
 int alpha = ((IntHolder) inValue).value << 24;
                final WidgetCallback cb = (WidgetCallback) callback;
                // HSVToColor returns an opaque color, so its alpha byte is masked off and
                // replaced: alpha 0x80 with pure red gives 0x80FF0000.
                int c = alpha | (android.graphics.Color.HSVToColor((float[]) extra) & 0xFFFFFF);
                cb.apply(c);
                return;
        }
        case 1: {
                ItemListController handler = (ItemListController) callback;
                String input = ((EditText) inValue).getText().toString();
                if (!StringsKt.isBlank(input)) {
                    name = input;
                }
                MainActivity activity = handler.activity;
                GroupData group = new GroupData();
                // Stored group defaults, when there are any, seed the new group first, so the
                // entered name assigned afterwards always wins.
                JSONObject defaults = activity.readLookJson();
                if (defaults != null) {
                    group.load(defaults, true);
                }
                group.name = name;
                HomeItem item = activity.placeNewGroup(group, 0, 0);
                // The move comes after addGroupItem because it needs the item that call returns.
                handler.assignKey((AppKey) extra, item);
                // Pages are zero-based in the item and one-based in the toast, so index 0 is shown
                // as 1.
                int pageNumber = item.page + 1;
                GroupData folder = item.folder;
                Objects.requireNonNull(folder);
                activity.toast("\u30da\u30fc\u30b8 " + pageNumber + " \u306b\u300c" + folder.name
                        + "\u300d\u3092\u4f5c\u308a\u307e\u3057\u305f");
                return;
        }
        default: {
                HomeItem item = (HomeItem) callback;
                GroupData folder = item.folder;
                Objects.requireNonNull(folder);
                String input = ((EditText) inValue).getText().toString();
                folder.name = !StringsKt.isBlank(input) ? input : name;
                MainActivity activity = (MainActivity) extra;
                // Refreshing redraws the renamed item, and saveLayout then persists the new name.
                activity.refreshItem(item);
                activity.saveLayout();
                return;
        }
    }
 }
}
