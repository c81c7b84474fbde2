/*
 * Supplies the icon editor with visibility predicates and button actions, chosen by tag. Predicate
 * tags return a Boolean worked out from the editor's working group data. Action tags open pickers
 * or dialogs, ungroup, close the overlay or apply the editor, and return Unit.INSTANCE. Callers
 * must know which kind a tag is, since the returned object is cast accordingly.
 */
package app.home;

import android.app.AlertDialog;

import app.callback.NullaryOperation;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import com.example.matomehome.MainActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class WidgetConditions implements NullaryOperation {
    public final int tag;
    public final IconEditor state;

    public WidgetConditions(IconEditor state, int tag) {
        this.tag = tag;
        this.state = state;
    }

    @Override // app.callback.NullaryOperation
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                // String tests use Objects.equals, so a null theme or shape compares as not
                // equal rather than throwing.
                return Boolean.valueOf(Objects.equals(this.state.working.display, "panel"));
            case 1:
                return Boolean.valueOf(!Objects.equals(this.state.working.icon.theme, "app"));
            case 2:
                return Boolean.valueOf(Objects.equals(state.working.icon.theme, "auto") || Objects.equals(state.working.icon.theme, "color"));
            case 3:
                return Boolean.valueOf(Objects.equals(this.state.working.icon.theme, "color"));
            case 4:
                this.state.pickApps();
                return Unit.INSTANCE;
            case 5:
                return Boolean.valueOf(Objects.equals(this.state.working.icon.theme, "app"));
            case 6:
                this.state.pickImage();
                return Unit.INSTANCE;
            case 7:
                return Boolean.valueOf(Objects.equals(this.state.working.icon.theme, "image"));
            case 8:
                // Confirmation before copying this group's styling to all groups. Only the
                // positive button acts; the negative button just closes the dialog.
                new AlertDialog.Builder(state.activity).setTitle("全部のグループに使いますか").setMessage("背景・縁・名前の文字・アイコンの色と形などを、ほかのグループにも同じにします（名前・中のアプリ・画像はそのまま）。").setPositiveButton("使う", new DialogButtonListener(2, state)).setNegativeButton("やめる", null).show();
                return Unit.INSTANCE;
            case 9:
                // Ungroup: the first app takes the group's cell if it fits, the rest are placed elsewhere.
                // The editor is marked applied and its files cleaned up before the overlay closes.
                state.applied = true;
                state.cleanupFiles();
                MainActivity mainActivity = state.activity;
                mainActivity.hideOverlay();
                HomeItem homeItem = state.sourceItem;
                // Ungrouping needs a source item that is a folder; a null item or folder fails the
                // check here.
                Objects.requireNonNull(homeItem);
                GroupData groupData = homeItem.folder;
                Objects.requireNonNull(groupData);
                // The apps are copied before removeItem, so the list survives the group's removal.
                List apps = CollectionsKt.toMutableList(groupData.apps);
                int i2 = homeItem.page;
                int i3 = homeItem.x;
                int i4 = homeItem.y;
                // Removing the group first frees its cell, so the canPlace check below can succeed
                // for that cell.
                mainActivity.removeItem(homeItem);
                Iterator it = apps.iterator();
                boolean first = true;
                while (it.hasNext()) {
                    AppKey appKey = (AppKey) it.next();
                    if (!first || !mainActivity.getLayout().isAreaFree(i2, i3, i4, 1, 1, mainActivity.getWorkspace().getCols(), mainActivity.getWorkspace().getRows(), null)) {
                        // Any app after the first, or a first app whose cell is taken, goes to
                        // placeShortcut with id -1 and the group's position as the starting point.
                        mainActivity.placeShortcut(appKey, new HomeItem(-1L, i2, i3, i4));
                    } else {
                        HomeItem homeItem2 = new HomeItem(mainActivity.getLayout().allocateId(), i2, i3, i4);
                        homeItem2.app = appKey;
                        mainActivity.getLayout().items.add(homeItem2);
                        mainActivity.addItemView(homeItem2);
                    }
                    first = false;
                }
                mainActivity.getWorkspace().requestLayout();
                mainActivity.saveLayout();
                return Unit.INSTANCE;
            case 10:
                // Predicates 10 to 14 decide visibility: a gradient exists whenever grad is
                // non-zero, and the mute setting matters only when lead is on.
                return Boolean.valueOf(this.state.working.grad != 0);
            case 11:
                return Boolean.valueOf(state.isNew || Objects.equals(state.working.display, "panel"));
            case 12:
                return Boolean.valueOf(state.isNew || Objects.equals(state.working.display, "panel"));
            case 13:
                return Boolean.valueOf(this.state.working.lead);
            case 14:
                return Boolean.valueOf(this.state.working.lead && this.state.working.mute);
            case 15:
                this.state.activity.hideOverlay();
                return Unit.INSTANCE;
            default:
                // Tag 16 and any other value not listed apply the editor.
                this.state.apply();
                return Unit.INSTANCE;
        }
    }
}
