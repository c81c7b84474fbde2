/*
 * One TextWatcher shared by several text fields; kind chooses what afterTextChanged does with the
 * new text, and the before and during callbacks do nothing for any kind. Kind 0 filters an
 * EntryAdapter in place and kind 1 asks a SearchPanel to refresh. Kind 2 hands the text to its
 * target's a, and any other kind stores the text as an ItemListController query and reapplies the
 * filter.
 */
package app.home;

import app.callback.UnaryOperation;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

public final class TextChangeWatcher implements TextWatcher {

    public TextChangeWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final int kind;

    /**
     * Its runtime type must match kind, or the cast in afterTextChanged throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                String text = String.valueOf(s);
                EntryAdapter entryAdapter = (EntryAdapter) target;
                // The text passes through m.h_2.s and then toSearchKey, so entries are matched
                // against the resulting key, not the raw text.
                String key = UiUtil.toSearchKey(kotlin.text.StringsKt.trim(text).toString());
                List list;
                // An empty key restores every index, the same list the adapter's constructor
                // builds; otherwise each index whose searchText passes m.h_2.n with the key is
                // kept, in entry order.
                if (key.length() != 0) {
                    list = new ArrayList();
                    for (Object obj : kotlin.collections.CollectionsKt.getIndices(entryAdapter.entries)) {
                        if (kotlin.text.StringsKt.contains(((ListEntry) entryAdapter.entries.get(((Number) obj).intValue())).searchText, key, false)) {
                            list.add(obj);
                        }
                    }
                } else {
                    list = kotlin.collections.CollectionsKt.toMutableList(kotlin.collections.CollectionsKt.getIndices(entryAdapter.entries));
                }
                // A fresh list replaces visible, and notifyDataSetChanged then makes the ListView
                // read counts and rows again.
                entryAdapter.visible = list;
                entryAdapter.notifyDataSetChanged();
                return;
            case 1:
                ((SearchPanel) target).refreshApps();
                return;
            case 2:
                String text2 = String.valueOf(s);
                ((UnaryOperation) target).apply(text2);
                return;
            default:
                String value = String.valueOf(s);
                ItemListController itemListController = (ItemListController) target;
                // The query is stored first, so applyFilter runs with the new value.
                itemListController.query = value;
                itemListController.applyFilter();
                return;
        }
    }

    private final void ignoreText1(CharSequence s, int start, int count, int after) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0:
                ignoreText1(s, start, count, after);
                return;
            case 1:
                ignoreText2(s, start, count, after);
                return;
            case 2:
                ignoreText3(s, start, count, after);
                return;
            default:
                ignoreText4(s, start, count, after);
                return;
        }
    }

    private final void ignoreText2(CharSequence s, int start, int before, int count) {}

    private final void ignoreText3(CharSequence s, int start, int before, int count) {}

    private final void ignoreText4(CharSequence s, int start, int before, int count) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
                ignoreText5(s, start, before, count);
                return;
            case 1:
                ignoreText6(s, start, before, count);
                return;
            case 2:
                ignoreText7(s, start, before, count);
                return;
            default:
                ignoreText8(s, start, before, count);
                return;
        }
    }

    private final void ignoreText5(CharSequence s, int start, int before, int count) {}

    private final void ignoreText6(CharSequence s, int start, int before, int count) {}

    private final void ignoreText7(CharSequence s, int start, int before, int count) {}

    private final void ignoreText8(CharSequence s, int start, int before, int count) {}
}
