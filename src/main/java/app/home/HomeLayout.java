/*
 * In-memory model of the home screen: items placed on paged grids, a dock of app keys, the page
 * count, the home page and an ID counter. The placement helpers scan a page cell by cell and test
 * each candidate with isAreaFree, which treats the rectangles of all items on the same page as
 * occupied. toJson flattens the whole model, groups included, and saveToFile persists it through a
 * temporary file.
 */
package app.home;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeLayout {

    public int pageCount = 1;

    public int homePage;

    /**
     * Next ID to hand out; allocateId returns it and then advances it, and toJson stores it as
     * nextId.
     */
    public long nextId = 1L;

    public final ArrayList<HomeItem> items = new ArrayList<>();

    public final ArrayList dockApps = new ArrayList();

    /**
     * Tries every top-left cell where a w by h item fits and keeps the free one nearest the target
     * tx, ty; exclude lets a moving item ignore its own cells. Returns null when h exceeds pageH
     * or no spot is free; when w exceeds pageW, no row yields a candidate.
     */
    public final int[] findBestSpot(int page, int w, int h, int tx, int ty, int pageW, int pageH, HomeItem exclude) {
        int[] best = null;
        int bestScore = Integer.MAX_VALUE;
        int py = 0;
        int lastY = pageH - h;
        if (lastY < 0) {
            return null;
        }
        while (true) {
            int px = 0;
            int segX = pageW - w;
            if (segX >= 0) {
                while (true) {
                    if (isAreaFree(page, px, py, w, h, pageW, pageH, exclude)) {
                        // Squared distance to the target, vertical offset weighted twice
                        int score = ((Math.abs(px - tx) * Math.abs(px - tx)) + 0) + ((Math.abs(py - ty) * Math.abs(py - ty)) * 2);
                        // Ties keep the earlier cell in row-major order. Example: a target of
                        // (2,1) gives (3,1) a score of 1 and (2,0) a score of 2, so a horizontal
                        // step beats a vertical one.
                        if (score < bestScore) {
                            best = new int[]{px, py};
                            bestScore = score;
                        }
                    }
                    if (px == segX) {
                        break;
                    }
                    px++;
                }
            }
            if (py == lastY) {
                return best;
            }
            py++;
        }
    }

    /**
     * Returns the first free cell in row-major order, top row first, or null if none is free; no
     * item is excluded.
     */
    public final int[] findFirstSpot(int page, int w, int h, int pageW, int pageH) {
        int lastY = pageH - h;
        if (lastY < 0) {
            return null;
        }
        int py = 0;
        while (true) {
            int segX = pageW - w;
            if (segX >= 0) {
                int px = 0;
                while (true) {
                    if (isAreaFree(page, px, py, w, h, pageW, pageH, null)) {
                        return new int[]{px, py};
                    }
                    if (px == segX) {
                        break;
                    }
                    px++;
                }
            }
            if (py == lastY) {
                return null;
            }
            py++;
        }
    }

    /**
     * Type 1 marks group items; the result is a new list, so the caller can change it without
     * touching items.
     */
    public final ArrayList<HomeItem> getWidgetItems() {
        ArrayList source = this.items;
        ArrayList result = new ArrayList();
        for (Object element : source) {
            if (((HomeItem) element).type == 1) {
                result.add(element);
            }
        }
        return result;
    }

    public final boolean isAreaFree(int page, int x, int y, int w, int h, int pageW, int pageH, HomeItem exclude) {
        int x2;
        int y2;
        // The rectangle must lie wholly inside the page; x2 and y2 are its exclusive right and
        // bottom edges.
        if (x >= 0 && y >= 0 && (x2 = x + w) <= pageW && (y2 = y + h) <= pageH) {
            for (Object element : this.items) {
                HomeItem it = (HomeItem) element;
                // Half-open overlap test, so items that only share an edge don't collide: an item
                // at x 0 with width 2 and a candidate at x 2 pass, since 2 < 2 is false.
                if (it != exclude && it.page == page && x < it.x + it.width && it.x < x2 && y < it.y + it.height && it.y < y2) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final long allocateId() {
        long result = this.nextId;
        // Post-increment, so the first call on a new layout returns 1.
        this.nextId = 1 + result;
        return result;
    }

    public final ArrayList getItemsOnPage(int page) {
        ArrayList source = this.items;
        ArrayList result = new ArrayList();
        for (Object element : source) {
            if (((HomeItem) element).page == page) {
                result.add(element);
            }
        }
        return result;
    }

    public final void saveToFile(File f) {
        // The JSON text and a sibling file named with .tmp appended go to c.b_2.l, and only
        // afterwards is that file renamed onto f, so f itself is never the file being written.
        File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
        String jsonText = toJson().toString();
        kotlin.io.FilesKt.writeText(tmp, jsonText, kotlin.text.Charsets.UTF_8);
        tmp.renameTo(f);
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject().put("v", 1).put("pages", this.pageCount).put("home", this.homePage).put("nextId", this.nextId);
            JSONArray arr = new JSONArray();
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                HomeItem i = (HomeItem) it.next();
                // Android's JSONObject.put drops the key when the value is null, so an item
                // without an app has no app entry, and the same holds for group.
                JSONObject o = new JSONObject().put("id", i.id).put("type", i.type).put("page", i.page).put("x", i.x).put("y", i.y).put("w", i.width).put("h", i.height).put("app", i.app != null ? i.app.toJson() : null);
                JSONObject f;
                GroupData f2 = i.folder;
                if (f2 != null) {
                    // A group object starts from GroupData.toJson, then adds name, the AppKey
                    // list, an icon object built from its AppSettings, and mode.
                    JSONObject f3 = f2.toJson().put("name", f2.name);
                    JSONArray arr2 = new JSONArray();
                    Iterator it2 = f2.apps.iterator();
                    while (it2.hasNext()) {
                        AppKey k = (AppKey) it2.next();
                        arr2.put(k.toJson());
                    }
                    f = f3.put("apps", arr2);
                    AppSettings st = f2.icon;
                    JSONObject put = new JSONObject().put("style", st.theme).put("color", st.accentColor).put("text", st.note).put("shape", st.shape);
                    AppKey appKey = st.key;
                    JSONObject stObj = put.put("app", appKey != null ? appKey.toJson() : null).put("image", st.label);
                    f = f.put("icon", stObj).put("mode", f2.display);
                } else {
                    f = null;
                }
                JSONObject put2 = o.put("group", f).put("widget", i.widget);
                arr.put(put2);
            }
            JSONObject json2 = json.put("items", arr);
            JSONArray docks = new JSONArray();
            Iterator it3 = this.dockApps.iterator();
            while (it3.hasNext()) {
                AppKey k2 = (AppKey) it3.next();
                docks.put(k2.toJson());
            }
            JSONObject put3 = json2.put("dock", docks);
            return put3;
        } catch (JSONException e) {
            // JSONException is checked, so it passes through sneakyThrow unchanged instead of
            // being declared.
            throw sneakyThrow(e);
        }
    }

    /** The group items, in layout order. */
    public final ArrayList<HomeItem> groupItems() {
        ArrayList<HomeItem> groups = new ArrayList<>();
        for (HomeItem i : items) if (i.folder != null) groups.add(i);
        return groups;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable propagates as it is;
        // the method never returns, and its return type only lets callers write throw.
        throw (T) thrown;
    }
}
