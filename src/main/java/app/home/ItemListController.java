/*
 * Holds the filtered app list behind ListItemAdapter and edits which groups an app belongs to.
 * visibleIndices lists the sourceItems indices that pass the search query and the onlyUngrouped
 * switch. applyFilter rebuilds that list and notifies the adapter, which must be assigned first.
 * Group membership lives in the layout items' folders; assignKey moves a key between them, saves
 * the layout and re-filters.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import collections.CollectionIndices;
import kotlin.collections.CollectionsKt;
import com.example.matomehome.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import range.IntProgression;
import range.IntProgressionIterator;
import text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ItemListController {
    public boolean onlyUngrouped;
    public ListItemAdapter adapter;
    public final MainActivity activity;
    public final Object sourceItems;
    public List visibleIndices;
    public String query;
    public final Paint titlePaint;
    public final Paint fillPaint;

    public ItemListController(MainActivity activity) {
        this.activity = activity;
        this.sourceItems = activity.getRepo().apps;
        // Every index is visible at the start, before any query is applied.
        this.visibleIndices = CollectionsKt.toList(CollectionIndices.indices((List) this.sourceItems));
        this.query = "";

        // titlePaint centers text horizontally, so drawBadge can pass the rect's center x.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        this.titlePaint = paint;

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** 指定AppKeyを含むグループのアイテム群。 */
    public final ArrayList itemsWithKey(AppKey appKey) {
        // groupItems holds only items with a folder. Returns all items whose
        // group contains the key, so an app can appear in several groups.
        ArrayList<HomeItem> arrayListItems = this.activity.getLayout().groupItems();
        ArrayList arrayList = new ArrayList();
        for (Object obj : arrayListItems) {
            Object item = obj;
            GroupData groupData = ((HomeItem) item).folder;
            Objects.requireNonNull(groupData);

            if (groupData.apps.contains(appKey)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    /**
     * Makes target the only group holding the key. Every other group drops the key and is
     * refreshed only if it actually held it; then target gains the key if it lacks it. A null
     * target just removes the key from all groups. Saving and re-filtering follow, because
     * onlyUngrouped rows may appear or disappear.
     */
    public final void assignKey(AppKey key, HomeItem target) {
        MainActivity activity = this.activity;
        ArrayList<HomeItem> list = activity.getLayout().groupItems();

        for (HomeItem item : list) {
            if (item != target) {
                GroupData group = item.folder;
                Objects.requireNonNull(group);

                if (group.apps.remove(key)) {
                    activity.refreshItem(item);
                }
            }
        }

        if (target != null) {
            GroupData group = target.folder;
            Objects.requireNonNull(group);
            if (!group.apps.contains(key)) {
                GroupData group2 = target.folder;
                Objects.requireNonNull(group2);
                group2.apps.add(key);
                activity.refreshItem(target);
            }
        }

        activity.saveLayout();
        applyFilter();
    }

    public final void applyFilter() {
        // The query is trimmed and passed through UiUtil.toSearchKey, then matched against the
        // label's search key; an empty key keeps every entry.
        String query = StringsKt.trim(this.query).toString();
        String searchKey = UiUtil.toSearchKey(query);
        List apps = (List) this.sourceItems;
        IntProgression indices = CollectionIndices.indices(apps);
        ArrayList matches = new ArrayList();
        IntProgressionIterator indexIterator = (IntProgressionIterator) indices.iterator();
        while (true) {
            if (indexIterator.hasNext) {
                Object index = indexIterator.next();
                int i = ((Number) index).intValue();
                boolean z = true;
                if (searchKey.length() == 0 || StringsKt.contains(((AppEntry) apps.get(i)).searchKey, searchKey)) {
                    // With onlyUngrouped, any entry held by a group is dropped; this scans the
                    // layout once per entry.
                    if (this.onlyUngrouped && !this.itemsWithKey(((AppEntry) apps.get(i)).app).isEmpty()) {
                        z = false;
                    }
                    if (z) {
                        matches.add(index);
                    }
                }
            } else {
                // The list is replaced rather than edited in place.
                this.visibleIndices = matches;

                ListItemAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached when applyFilter runs before adapter has been set.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                }
                return;
            }
        }
    }

    public final void drawBadge(Canvas canvas, RectF rect, String text, int color) {
        Paint paint = this.fillPaint;
        paint.setColor(color);
        // The corner radii are 28% of the rect's width and height.
        canvas.drawRoundRect(rect, rect.width() * 0.28f, rect.height() * 0.28f, paint);

        Paint paint2 = this.titlePaint;
        paint2.setTextSize(rect.height() * 0.6f);
        Paint.FontMetrics fontMetrics = paint2.getFontMetrics();
        // Text size is 60% of the rect height, e.g. 24 for a 40px rect. Subtracting half of ascent
        // plus descent from centerY places the baseline so the glyphs sit centered vertically.
        canvas.drawText(text, rect.centerX(), rect.centerY() - ((fontMetrics.ascent + fontMetrics.descent) / 2), paint2);
    }
}
