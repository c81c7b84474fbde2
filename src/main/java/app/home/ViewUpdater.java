/*
 * Deferred UI actions chosen by tag. Tag 0 opens a group picker for the editor's apps, tag 1 sets
 * a view's visibility from a Boolean predicate, and tag 2 loads the editor's title colour into a
 * colour control. Any other tag sets the activity's grid slot and saves.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import app.callback.NullaryOperation;
import kotlin.Unit;
import com.example.matomehome.MainActivity;

public final class ViewUpdater implements NullaryOperation {
    public final int tag;
    public final Object first;
    public final Object second;

    /**
     * This constructor stores its first argument as second and its second as first; invoke casts
     * them per tag on that basis.
     */
    public ViewUpdater(Object obj, Object obj2, int tag) {
        this.tag = tag;
        this.second = obj;
        this.first = obj2;
    }

    /**
     * Fixes tag 2, pairing a colour control with the editor it reads from.
     */
    public ViewUpdater(ColorSettingView colorSettingView, IconEditor iconEditor) {
        this.tag = 2;
        this.first = colorSettingView;
        this.second = iconEditor;
    }

    @Override // app.callback.NullaryOperation
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (this.tag) {
            case 0:
                IconEditor iconEditor = (IconEditor) obj;
                // The chosen result goes to an ActionAdapter bound to the editor and the given
                // text view.
                iconEditor.activity.showGroupPicker(iconEditor.working.apps, new ActionAdapter(iconEditor, (TextView) obj2, 2));
                return unit;
            case 1:
                ((View) obj).setVisibility(((Boolean) ((NullaryOperation) obj2).invoke()).booleanValue() ? 0 : 8);
                return unit;
            case 2:
                ((ColorSettingView) obj2).set(((IconEditor) obj).working.titleColor);
                return unit;
            default:
                MainActivity mainActivity = (MainActivity) obj;
                mainActivity.removeFixedEntry((GridSlot) obj2);
                // The slot change is saved immediately.
                mainActivity.saveLayout();
                return unit;
        }
    }
}
