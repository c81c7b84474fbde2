/*
 * Routes a dialog button press to one of several actions, chosen by which, with payload holding
 * the object that action needs. payload must have the type its which expects, or the cast fails.
 */
package app.home;

import android.content.DialogInterface;

import org.json.JSONObject;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int which;
    public final Object payload;

    public DialogButtonListener(int which, Object payload) {
        this.which = which;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object callback = this.payload;

        switch (this.which) {
            case 0: {
                WidgetBindingTask task = (WidgetBindingTask) callback;
                task.invoke();
                break;
            }
            // The color picker's "なし" button uses this case, so its callback receives 0.
            case 1: {
                WidgetCallback callback2 = (WidgetCallback) callback;
                Integer value = 0;
                callback2.apply(value);
                break;
            }
            case 2: {
                IconEditor editor = (IconEditor) callback;

                // The JSON snapshot is taken before editor.apply(), so applyLook gets the working
                // state as it was when the button was pressed.
                JSONObject json = editor.working.toJson();
                editor.apply();
                editor.activity.applyLook(json);
                break;
            }
            // Any which other than 0, 1 or 2 treats payload as a RemoveWidgetAction.
            default: {
                RemoveWidgetAction action = (RemoveWidgetAction) callback;
                action.invoke();
                break;
            }
        }
    }
}
