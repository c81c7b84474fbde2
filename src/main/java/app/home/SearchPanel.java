/*
 * A full-screen search panel: a search box above an AppGrid that lists matching apps. refreshApps
 * filters the repository's entries by the box text and also resets the grid's columns and row
 * height. The constructor calls it once, and the box's text watcher and the grid's click callback
 * are wired to this panel. Insets set the padding so content clears the system bars and the
 * keyboard. A downward drag that starts while the list is at its top closes the overlay through
 * the host.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Insets;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.matomehome.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

/** 検索ボックスとアプリ一覧のパネル。下スワイプでホームへ戻る。 */
public final class SearchPanel extends LinearLayout {
    public final MainActivity host;
    public final EditText searchBox;
    public final AppGrid grid;
    public float downX, downY;
    public final int touchSlop;
    public final AppGrid getGrid() { return grid; }
    public final EditText getSearch() { return searchBox; }

    public SearchPanel(MainActivity context, MainActivity host) {
        super(context);
        this.host = host;
        searchBox = new EditText(context);
        grid = new AppGrid(context, host);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFA121418);
        // Clickable, so touches on the panel's background are consumed instead of reaching views
        // underneath.
        setClickable(true);

        searchBox.setHint("アプリを検索");
        searchBox.setHintTextColor(0x88FFFFFF);
        searchBox.setTextColor(Color.WHITE);
        searchBox.setSingleLine(true);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_GO);
        searchBox.setBackground(UiUtil.createRoundedDrawable(0x22FFFFFF, UiUtil.viewDpToPx(this, 24)));
        searchBox.setPadding((int) UiUtil.viewDpToPx(this, 18), (int) UiUtil.viewDpToPx(this, 10), (int) UiUtil.viewDpToPx(this, 18), (int) UiUtil.viewDpToPx(this, 10));
        searchBox.addTextChangedListener(new TextChangeWatcher(1, this));
        searchBox.setOnEditorActionListener(new SearchSubmitListener(this));
        LinearLayout.LayoutParams slp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        slp.setMargins((int) UiUtil.viewDpToPx(this, 16), (int) UiUtil.viewDpToPx(this, 8), (int) UiUtil.viewDpToPx(this, 16), (int) UiUtil.viewDpToPx(this, 8));
        addView(searchBox, slp);

        // Zero height with weight 1 makes the grid fill whatever space the search box leaves.
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        addView(grid, lp);
        grid.setOnClick(new WidgetCallback(this, 1));

        refreshApps();
    }

    /** 検索ボックスの文字でアプリ一覧を絞り直す（空なら全部）。列数は設定から読む。 */
    public void refreshApps() {
        MainActivity h = host;
                // Columns come from the "dcols" preference with a default of 5, separately from
                // the tray's columns setting.
                grid.setCols(h.getSettings().prefs.getInt("dcols", 5));
                // Row height is the icon size plus 1.35 times the label text size plus 26dp. For
                // example, at density 1 with a 48px icon and 12px text: 48 + 16.2 + 26 = 90.2px.
                grid.setRowH(h.getIconSize() + h.getPainter().labelPaint.getTextSize() * 1.35f + UiUtil.viewDpToPx(this, 26));
                String key = UiUtil.toSearchKey(StringsKt.trim(searchBox.getText().toString()).toString());
                Iterable<AppEntry> entries = (Iterable<AppEntry>) h.getRepo().apps;
                ArrayList<AppEntry> list = new ArrayList<AppEntry>();
                for (AppEntry it : entries) {
                    // An empty key keeps every entry. Otherwise an entry is kept when its label's
                    // search key or its package contains the key.
                    if (key.length() == 0 || StringsKt.contains(it.searchKey, key, false) || StringsKt.contains(it.app.pkg, key, false)) list.add(it);
                }
                ArrayList<AppKey> refs = new ArrayList<AppKey>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (AppEntry e : list) refs.add(e.app);
        grid.setApps(refs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Insets sb = insets.getInsets(WindowInsets.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsets.Type.ime());
        // Bottom padding takes the larger of the navigation-bar inset and the keyboard inset, so
        // the grid stays above whichever is taller.
        setPadding(0, sb.top + (int) UiUtil.viewDpToPx(this, 4), 0, Math.max(sb.bottom, ime.bottom));
        return insets;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        MotionEvent ev = e;
                switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    // Needs a downward move of more than twice the touch slop, more than 1.5 times
                    // the horizontal move, and a grid that cannot scroll further up. With a slop
                    // of 8px and dx of 10, dy must exceed 16 and 15. The last condition stops
                    // normal list scrolling from closing the panel.
                    if (dy > touchSlop * 2 && dy > Math.abs(ev.getX() - downX) * 1.5f && !grid.canScrollVertically(-1)) {
                        host.hideMenuOverlay(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
                }
    }
}
