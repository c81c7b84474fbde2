/*
 * Handles the editor action of SearchPanel's search box by launching the first app currently shown
 * in that panel's grid through the host.
 */
package app.home;

import android.view.KeyEvent;
import android.widget.TextView;
import java.util.Objects;


/** 検索ボックスの確定で、一覧の先頭のアプリを起動する。 */
public final class SearchSubmitListener implements TextView.OnEditorActionListener {
    public final SearchPanel owner;

    public SearchSubmitListener(SearchPanel owner) {
        this.owner = owner;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SearchPanel panel = owner;
        // Action id 2 is EditorInfo.IME_ACTION_GO, which SearchPanel sets on the box. Other
        // actions, or an empty result list, return false so the default editor handling continues.
        if (actionId != 2 || panel.grid.getApps().isEmpty()) return false;
        Objects.requireNonNull(v);
        AppKey app = (AppKey) panel.grid.getApps().get(0);
        panel.host.launchItem(app, v, null);
        return true;
    }
}
