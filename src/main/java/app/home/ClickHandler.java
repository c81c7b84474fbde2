/*
 * Handles clicks for three unrelated cases, chosen by tag, using a target and payload whose types
 * depend on that tag. Tag 0 applies a style preset to an icon editor. Tag 1 closes a dialog and
 * runs an action. Any other tag selects a value on a filter bar and reports it to the bar's
 * listener.
 */
package app.home;

import android.app.AlertDialog;
import android.view.View;

import app.callback.NullaryOperation;
import com.example.matomehome.MainActivity;
import intrinsics.CallbackHolder;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClickHandler implements View.OnClickListener {
    public final int tag;
    public final Object target;
    public final Object payload;

    /**
     * The first argument becomes target and the second becomes payload; their casts in onClick
     * must match the tag.
     */
    public ClickHandler(Object obj, Object obj2, int tag) {
        this.tag = tag;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (this.tag) {
            case 0:
                ((StyledLabel) obj2).style.apply(((IconEditor) obj).working);
                Iterator it = ((ArrayList) ((IconEditor) obj).pendingList).iterator();
                while (it.hasNext()) {
                    ((NullaryOperation) it.next()).invoke();
                }
                ((IconEditor) obj).refreshPreview();
                return;
            case 1:
                // The dialog is read from the holder at click time, so a holder whose callback is
                // still null just skips the dismiss. The action still runs after the dismiss.
                AlertDialog alertDialog = (AlertDialog) ((CallbackHolder) obj2).callback;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                ((NullaryOperation) obj).invoke();
                return;
            default:
                FilterBar filterBar = (FilterBar) obj2;
                String str = (String) obj;
                // The bar's own selection is updated before its listener is told, so the listener
                // sees the bar already set.
                filterBar.set(str);
                filterBar.listener.apply(str);
                return;
        }
    }
}
