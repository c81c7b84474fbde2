/*
 * Two editor callbacks chosen by kind, with untyped fields whose meaning depends on that kind.
 * Kind 0 copies the edited group's border settings into the controls. Any other kind takes the
 * picker's entries and a parallel array of checked flags, merges them with the group's current
 * keys, and passes the merged list to callback.
 */
package app.home;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.SeekBar;

import app.callback.NullaryOperation;
import app.callback.UnaryOperation;
import kotlin.collections.CollectionsKt;
import collections.CollectionIndices;
import com.example.matomehome.MainActivity;
import range.IntProgression;
import range.IntProgressionIterator;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Editor callbacks: loads the border settings into the controls, or applies the app picker's selection.
public final class WidgetBindingTask implements NullaryOperation {
    /**
     * For kind 0: keys is a FilterBar, items an IconEditor, callback a ColorSettingView, and
     * selection and context SeekBars. Otherwise: keys is the picker's List of AppEntry, items the
     * current ArrayList of AppKey, callback a UnaryOperation, selection a boolean[] parallel to
     * keys, and context the MainActivity.
     */
    public final Object keys;
    public final Object items;
    public final Object callback;
    public final Object selection;
    public final KeyEvent.Callback context;

    public final int kind;

    public WidgetBindingTask(Object a, Object b, Object c, Object d, KeyEvent.Callback e, int kind) {
        this.kind = kind;
        this.keys = a; this.items = b; this.callback = c; this.selection = d; this.context = e;
    }

    @Override public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            // Border style, color, opacity and edge width of the edited group into the controls
            case 0: {
                IconEditor self = (IconEditor) items;
                ((FilterBar) keys).set(self.working.borderStyle);
                ((ColorSettingView) callback).set(self.working.border);
                ((SeekBar) selection).setProgress((int) (((int) (Color.alpha(self.working.border) * 100)) / 255));
                ((SeekBar) context).setProgress((int) ((self.working.edgeWidth - 0.5f) / 0.5f));
                return unit;
            }
            // Keeps the checked apps and the keys the repository does not list, then appends newly checked apps
            default: {
                // Walks every index of keys; selection must be at least as long as keys, or
                // indexing it throws.
                IntProgression range = CollectionIndices.indices((List) keys);
                ArrayList checked = new ArrayList<>();
                Iterator iterator = range.iterator();
                while (true) {
                    IntProgressionIterator progression = (IntProgressionIterator) iterator;
                    if (!progression.hasNext) {
                        break;
                    }
                    Object index = progression.next();
                    if (((boolean[]) selection)[((Number) index).intValue()]) {
                        checked.add(index);
                    }
                }
                // Checked indices are turned into the app keys of those entries.
                ArrayList<AppKey> picked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(checked, 10));
                for (Number number : (ArrayList<Number>) checked) {
                    picked.add(((AppEntry) ((List) keys).get(number.intValue())).app);
                }
                // The set drops duplicate keys and gives fast membership tests.
                Set set = CollectionsKt.toSet(picked);
                ArrayList kept = new ArrayList<>();
                for (Object o : (ArrayList) items) {
                    AppKey it = (AppKey) o;
                    // A current key survives if it is still checked, or if the repository has no
                    // entry for it; unchecked keys that the repository lists are dropped.
                    if (!set.contains(it)) {
                        AppListManager repo = ((MainActivity) context).getRepo();
                        if (repo.appsByKey.containsKey(it.toKeyString())) {
                            continue;
                        }
                    }
                    kept.add(o);
                }
                ArrayList added = new ArrayList<>();
                Iterator setIterator = set.iterator();
                while (setIterator.hasNext()) {
                    Object o = setIterator.next();
                    // Existing keys keep their order, and newly checked keys are appended in the
                    // set's iteration order.
                    if (!kept.contains((AppKey) o)) {
                        added.add(o);
                    }
                }
                ArrayList result = (ArrayList) CollectionsKt.plus(kept, added);
                ((UnaryOperation) callback).apply(result);
                return unit;
            }
        }
    }
}
