/*
 * The launcher's home screen. onCreate loads files/layout.json into a HomeLayout and builds the
 * view tree: a DragOverlayView root holding the Workspace pages and the SwipeUpPanel dock, with
 * the all-apps SearchPanel, a group's GroupCardView, overlays and the resize panel added on top
 * when they open. The other classes reach the home screen through the members here: the layout,
 * the app repository, the painter, the widget host, item views by id, drag and drop, menus and
 * the activity results of widget binding, image picks and settings export and import.
 */
package com.example.matomehome;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.NullaryOperation;
import app.callback.UnaryOperation;
import app.home.*;
import intrinsics.CallbackHolder;
import thread.TaskThread;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the home screen and serves as the hub that every other view calls back into. onCreate
 * builds the long-lived objects in a fixed order: preferences and settings, the layout read from
 * layout.json, the app list, the renderer, the widget host, and finally the view tree, which
 * refreshViews then fills. Most edits follow one pattern: change the HomeLayout, update the
 * matching view found through viewByKey, then call saveLayout to write the whole layout back. A
 * drag runs through startDrag, handleDragMove with findDropTarget, and then cleanupDrag or
 * removeDragSource. Overlays are stacked on the root and closed one per back press.
 */
public class MainActivity extends Activity {
    /** Drop modes from findDropTarget; mode 0 places the item on a free cell. */
    public final int dropPush = 1, dropMakeGroup = 2, dropAddToGroup = 3;

    /**
     * Main-thread handler; setEdgeScrollStep posts autoScroll on it after edgeScrollDelay and
     * cancels it when the step changes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int topInset, bottomInset;
    /**
     * Maps HomeItem.id to the view shown for that item on the workspace. refreshViews clears it,
     * and addItemView and removeViewFor keep it in step, so each item has at most one view.
     */
    public final HashMap<Long, View> viewByKey = new HashMap<>();
    public File layoutFile;
    /** Page step of the pending edge scroll during a drag: -1, 0 or 1. */
    public int edgeScrollStep;
    /** Time a drag rests at a screen edge before the page turns, in ms. */
    public int edgeScrollDelay = 500;
    /** Cell of the last long press on an empty part of the workspace. */
    public int[] longPressCell = {0, 0};
    /**
     * pendingPage, pendingCol and pendingRow give the spot addWidgetItem asks placeNew for.
     * pendingWidgetId and pendingWidgetInfo are read back in onActivityResult for request codes 11
     * and 12.
     */
    public int pendingCol, pendingRow, pendingWidgetId, pendingPage;
    public AppWidgetProviderInfo pendingWidgetInfo;
    /**
     * Taken and cleared in onActivityResult for request code 13, so a pick result reaches it at
     * most once.
     */
    public WidgetSettingsHandler pendingPickCallback;
    public AppWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;
    /**
     * detailCard, menuOverlay, overlayView and panelView are non-null only while their view is
     * shown. The show and hide methods set and clear them, and onBackPressed tests them to find
     * what to close.
     */
    public GroupCardView detailCard;
    public SearchPanel menuOverlay;
    public View overlayView, panelView;

    private SharedPreferences prefs;
    private LayoutPrefs settings;
    private HomeLayout layout;
    private AppListManager repo;
    private ElementRenderer painter;
    private DragOverlayView root;
    private Workspace workspace;
    private SwipeUpPanel dock;
    private PackageChangeCallback packageCallback;
    /**
     * The runnable that setEdgeScrollStep schedules when a drag rests at a screen edge.
     */
    private final AutoScrollTask autoScroll = new AutoScrollTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences file "s" opened in private mode (0). It holds the "icon" percentage and the
        // saved group "look".
        prefs = getSharedPreferences("s", 0);
        settings = new LayoutPrefs(prefs);
        layoutFile = new File(getFilesDir(), "layout.json");
        // The layout has to exist before any view is built, because Workspace, the dock and
        // refreshViews all read it.
        layout = UiUtil.loadLayout(layoutFile);
        repo = new AppListManager(this);
        // Apps are loaded before the renderer is made, since ElementRenderer takes the repository.
        repo.loadApps();
        File groupIcons = new File(getFilesDir(), "groupicons");
        // The result of mkdirs is ignored; the call only makes sure the directory exists for the
        // renderer.
        groupIcons.mkdirs();
        painter = new ElementRenderer(repo, groupIcons,
                getResources().getDisplayMetrics().density, getResources().getDisplayMetrics().scaledDensity);
        appWidgetManager = AppWidgetManager.getInstance(this);
        // The widget host has to exist before refreshViews, because addItemView creates widget
        // views through it.
        appWidgetHost = new HomeWidgetHost(this, 1024);
        root = new DragOverlayView(this, this);
        workspace = new Workspace(this, this);
        dock = new SwipeUpPanel(this, this);
        root.addView(workspace, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The dock is added after the workspace, so it draws above it, pinned to the bottom edge.
        root.addView(dock, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnApplyWindowInsetsListener(new InsetsListener(this));
        setContentView(root);
        refreshViews();
        // Called after refreshViews so the item views already exist when the saved home page is
        // shown.
        workspace.setCurrentPage(layout.homePage, true);
        packageCallback = new PackageChangeCallback(this);
        // Package changes reach packageCallback from here on; onDestroy unregisters it.
        repo.launcherApps.registerCallback(packageCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host receives widget updates only between onStart and onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shortcuts pinned through AddShortcutActivity wait in shortcuts_pending.json.
        File pending = new File(getFilesDir(), "shortcuts_pending.json");
        // Nothing pending means nothing to place.
        if (!pending.exists()) return;
        try {
            // The file is a JSON array of objects whose keys p, c and u become the AppKey's
            // package, class and user serial. Each one is placed with no hint, so it goes on the
            // current page, searching outward from cell 0,0.
            JSONArray keys = new JSONArray(kotlin.io.FilesKt.readText(pending, kotlin.text.Charsets.UTF_8));
            for (int i = 0; i < keys.length(); i++) {
                JSONObject k = keys.getJSONObject(i);
                placeShortcut(new AppKey(k.getString("p"), k.getString("c"), k.getLong("u")), null);
            }
            // Saved once after every shortcut has been placed, not once per shortcut.
            saveLayout();
        } catch (Exception e) {
            toast("ショートカットを置けませんでした");
        }
        // Deleted whether placing succeeded or failed, so the same file is never read on a later
        // resume.
        pending.delete();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        repo.launcherApps.unregisterCallback(packageCallback);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only the topmost open layer closes, tested in this order: detail card, resize panel,
        // overlay, app menu. super is never called, so back never leaves the home screen.
        if (detailCard != null) hideDetail(true);
        else if (panelView != null) hidePanel();
        else if (overlayView != null) hideOverlay();
        else if (menuOverlay != null) hideMenuOverlay(true);
    }

    public HomeLayout getLayout() { return layout; }
    public AppListManager getRepo() { return repo; }
    public SwipeUpPanel getDock() { return dock; }
    public DragOverlayView getRoot() { return root; }
    public Workspace getWorkspace() { return workspace; }
    public LayoutPrefs getSettings() { return settings; }
    public ElementRenderer getPainter() { return painter; }

    /** Icon size in pixels: 48dp scaled by the "icon" percentage from the settings. */
    public float getIconSize() {
        // Example: 48 dp at density 2 is 96 px, and an "icon" setting of 120 gives 115.2 px.
        return UiUtil.dpToPx(this, 48f) * prefs.getInt("icon", 100) / 100f;
    }

    public float dpToPx(float dp) { return UiUtil.dpToPx(this, dp); }

    public void toast(String s) { Toast.makeText(this, s, Toast.LENGTH_SHORT).show(); }

    public void showMessage(String s) {
        new AlertDialog.Builder(this).setMessage(s).setPositiveButton("OK", null).show();
    }

    /**
     * Writes the whole layout to layoutFile every time, not just the change.
     */
    public void saveLayout() { layout.saveToFile(layoutFile); }

    // ---- views of the layout items

    public void refreshViews() {
        // Rebuilds every item view from scratch, so viewByKey is cleared along with the workspace
        // children.
        workspace.removeAllViews();
        viewByKey.clear();
        // Iterates over a snapshot of layout.items.
        for (HomeItem it : new ArrayList<>(layout.items)) addItemView(it);
        layoutDock();
        // The all-apps panel is refreshed only while it is open.
        if (menuOverlay != null) menuOverlay.refreshApps();
        workspace.requestLayout();
        workspace.invalidate();
    }

    public void addItemView(HomeItem item) {
        // Any old view for this id is removed first, so calling this again replaces the view
        // instead of adding a second one; commitItem relies on this when an item's shape changes.
        removeViewFor(item);
        View v;
        // The view kind is picked from the item: type 2 is a widget view from the host, a group
        // whose display is "panel" becomes a GroupPanelView, and anything else is an icon view
        // that opens on click.
        if (item.type == 2) {
            v = appWidgetHost.createView(this, item.widget, appWidgetManager.getAppWidgetInfo(item.widget));
        } else if (item.folder != null && "panel".equals(item.folder.display)) {
            v = new GroupPanelView(this, this, item);
        } else {
            v = new HomeItemView(this, this, item);
            v.setOnClickListener(new GridClickListener(this, item, 0));
        }
        // The params carry the item, so the workspace can place the view by its cells.
        v.setLayoutParams(new HomeItemParams(item));
        workspace.addView(v);
        viewByKey.put(item.id, v);
        // Widgets get an ItemRunnable through post, so it runs on a later pass of the main loop,
        // after this view has been added.
        if (item.type == 2) workspace.post(new ItemRunnable(this, item, 0));
    }

    public void removeViewFor(HomeItem item) {
        // remove returns null when the item has no view, and then nothing is detached.
        View v = viewByKey.remove(item.id);
        if (v != null) workspace.removeView(v);
    }

    public void refreshItem(HomeItem item) {
        View v = viewByKey.get(item.id);
        // Panel groups rebuild their content; every other view just redraws. An open detail card
        // showing the same item is refreshed as well.
        if (v instanceof GroupPanelView) ((GroupPanelView) v).bind();
        else if (v != null) v.invalidate();
        if (detailCard != null && detailCard.getItem() == item) detailCard.refresh();
    }

    /** Saves an edited item; a changed shape needs a view of the other kind. */
    public void commitItem(HomeItem item, boolean shapeChanged) {
        int cols = workspace.getCols(), rows = workspace.getRows();
        // When the edited size or position overlaps another item, findBestSpot looks for a free
        // spot near the current cell, ignoring the item itself. If there is none, the item stays
        // where it is.
        if (!layout.isAreaFree(item.page, item.x, item.y, item.width, item.height, cols, rows, item)) {
            int[] spot = layout.findBestSpot(item.page, item.width, item.height, item.x, item.y, cols, rows, item);
            if (spot != null) { item.x = spot[0]; item.y = spot[1]; }
        }
        // Whether a group shows as a panel or an icon is decided in addItemView, so a changed
        // shape needs a new view.
        if (shapeChanged) addItemView(item);
        else refreshItem(item);
        workspace.requestLayout();
        saveLayout();
    }

    /** A group shown as a panel takes four columns and a row for every four apps below its title. */
    public void autoSizeItem(HomeItem item) {
        int cols = workspace.getCols(), rows = workspace.getRows();
        item.width = Math.min(4, cols);
        // Example: 9 apps give (9 + 3) / 4 = 3 rows plus 1 title row, so a height of 4. An empty
        // group still gets 1 + 1 = 2. The result is capped at the grid's row count.
        item.height = Math.min(rows, 1 + Math.max(1, (item.folder.apps.size() + 3) / 4));
        // Pulled back so the resized item stays inside the grid.
        item.x = Math.min(item.x, cols - item.width);
        item.y = Math.min(item.y, rows - item.height);
    }

    public void removeItem(HomeItem item) {
        layout.items.remove(item);
        removeViewFor(item);
        // Widget ids are released to the host. This method neither trims pages nor saves;
        // deleteItem does both.
        if (item.type == 2) appWidgetHost.deleteAppWidgetId(item.widget);
    }

    public void deleteItem(HomeItem item) {
        removeItem(item);
        trimEmptyPages();
        saveLayout();
    }

    public void confirmRemove(HomeItem item) {
        new AlertDialog.Builder(this).setMessage("ホームから削除しますか")
                .setPositiveButton("削除", new DialogClickListener(this, item, 0))
                .setNegativeButton("キャンセル", null).show();
    }

    /** Drops trailing empty pages, keeping at least one and the current one. */
    public void trimEmptyPages() {
        // Only trailing pages are removed, and never the current page or any page before it.
        // Example: 4 pages, current page 1, pages 3 and 2 empty, leaves pageCount 2.
        while (layout.pageCount > 1 && layout.pageCount - 1 > workspace.getCur()
                && layout.getItemsOnPage(layout.pageCount - 1).isEmpty()) {
            layout.pageCount--;
        }
        // A home page that was trimmed away falls back to page 0.
        if (layout.homePage >= layout.pageCount) layout.homePage = 0;
        workspace.invalidate();
    }

    public void swapPageIds(int a, int b) {
        for (HomeItem it : layout.items) {
            // else-if keeps an item just moved to page b from being moved back to a. When a equals
            // b, nothing changes.
            if (it.page == a) it.page = b;
            else if (it.page == b) it.page = a;
        }
        if (layout.homePage == a) layout.homePage = b;
        else if (layout.homePage == b) layout.homePage = a;
        workspace.requestLayout();
        saveLayout();
    }

    /** Puts an app on the home screen near hint (its page and cell), else on the current page. */
    public HomeItem placeShortcut(AppKey app, HomeItem hint) {
        // Without a hint, the search starts at cell 0,0 of the current page. Nothing is saved
        // here; callers such as onResume save.
        HomeItem item = placeNew(1, 1, hint != null ? hint.page : workspace.getCur(),
                hint != null ? hint.x : 0, hint != null ? hint.y : 0);
        item.app = app;
        addItemView(item);
        return item;
    }

    public HomeItem placeNewGroup(GroupData group, int col, int row) {
        HomeItem item = placeNew(1, 1, workspace.getCur(), col, row);
        // Type 1 marks a group item, which openItem and findDropTarget treat as a folder.
        item.type = 1;
        item.folder = group;
        addItemView(item);
        saveLayout();
        return item;
    }

    private HomeItem placeNew(int w, int h, int page, int col, int row) {
        int cols = workspace.getCols(), rows = workspace.getRows();
        // null when the page has no free w by h area. Passing null excludes no item.
        int[] spot = layout.findBestSpot(page, w, h, col, row, cols, rows, null);
        // Each following page is tried in turn. Pages past the end are made by raising pageCount,
        // and findFirstSpot takes the first free spot on them.
        while (spot == null) {
            page++;
            if (page >= layout.pageCount) layout.pageCount = page + 1;
            spot = layout.findFirstSpot(page, w, h, cols, rows);
        }
        // allocateId gives the new item its id, the key used in viewByKey.
        HomeItem item = new HomeItem(layout.allocateId(), page, spot[0], spot[1]);
        item.width = w;
        item.height = h;
        layout.items.add(item);
        return item;
    }

    /** Pins an app to the dock; false when it is there already or the dock is full. */
    public boolean addShortcutItem(AppKey app) {
        // Duplicate check goes by AppKey equality, the same rule removeFixedEntry uses to remove.
        if (layout.dockApps.contains(app)) {
            toast("もう下に置いてあります");
            return false;
        }
        if (layout.dockApps.size() >= settings.maxDockSize()) {
            toast("下の段はいっぱいです（" + settings.maxDockSize() + "個まで）");
            return false;
        }
        layout.dockApps.add(app);
        // The app count can change the dock's height, so layoutDock recomputes it and the
        // workspace padding.
        dock.refreshApps();
        layoutDock();
        saveLayout();
        return true;
    }

    public void moveGroupEntry(HomeItem group, int from, int to) {
        ArrayList apps = group.folder.apps;
        if (from < 0 || from >= apps.size()) return;
        // to is a position in the list before the removal. Example: [A,B,C,D] moving 0 to 3
        // removes A, inserts at 2 and gives [B,C,A,D]. The index is clamped to 0..size.
        Object app = apps.remove(from);
        apps.add(Math.max(0, Math.min(to > from ? to - 1 : to, apps.size())), app);
        refreshItem(group);
        saveLayout();
    }

    // ---- dock

    public void layoutDock() {
        boolean on = settings.isDock();
        dock.setVisibility(on ? View.VISIBLE : View.GONE);
        // A hidden dock takes no height.
        int h = on ? dock.computeHeight() : 0;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dock.getLayoutParams();
        lp.height = h;
        // The margin lifts the dock above the bottom inset, and the workspace's bottom padding
        // covers dock and inset, so no cell sits under either.
        lp.bottomMargin = bottomInset;
        dock.setLayoutParams(lp);
        workspace.setPadding(0, topInset, 0, h + bottomInset);
        dock.refreshApps();
    }

    public boolean isPointInDock(float x, float y) {
        if (dock.getVisibility() != View.VISIBLE) return false;
        // Bounds are measured in the root's coordinates, the same ones the drag points use. A
        // hidden dock never contains a point.
        return UiUtil.getBoundsRelativeTo(dock, root).contains((int) x, (int) y);
    }

    public void onTraySwipeUp() { showMenuOverlay(); }

    // ---- launching

    public void launchItem(AppKey app, View from, Rect bounds) {
        // Launch bounds come from the view's screen rectangle when the caller gives none.
        if (bounds == null && from != null) bounds = UiUtil.getScreenRect(from);
        try {
            // The stored user serial becomes the UserHandle the launch needs.
            UserHandle user = repo.userManager.getUserForSerialNumber(app.user);
            if (app.isSpecial()) {
                // For special keys, cls without its first three characters is passed as the
                // shortcut id.
                repo.launcherApps.startShortcut(app.pkg, app.cls.substring(3), bounds, null, user);
            } else {
                repo.launcherApps.startMainActivity(new ComponentName(app.pkg, app.cls), user, bounds, null);
            }
        } catch (Exception e) {
            // Any launch failure ends in a toast instead of an exception.
            toast("起動できませんでした");
        }
    }

    public void openItem(HomeItem item) {
        if (item.folder != null) openGroup(item);
        else launchItem(item.app, viewByKey.get(item.id), null);
    }

    public void openGroup(HomeItem item) { showDetail(item); }

    public void showDetail(HomeItem item) {
        // Any open card is removed at once, so at most one card is attached.
        hideDetail(false);
        detailCard = new GroupCardView(this, this, item);
        root.addView(detailCard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideDetail(boolean animate) {
        GroupCardView card = detailCard;
        if (card == null) return;
        // The field is cleared before the fade, so a new card can open and back moves to the next
        // layer at once. The old card stays attached for the 150 ms fade, and UiTask runs when it
        // ends.
        detailCard = null;
        if (animate) card.animate().alpha(0f).setDuration(150).withEndAction(new UiTask(this, card, 2));
        else root.removeView(card);
    }

    public void showMenuOverlay() {
        // At most one all-apps panel exists at a time.
        if (menuOverlay != null) return;
        menuOverlay = new SearchPanel(this, this);
        root.addView(menuOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Asks for insets again so the newly added panel receives the current window insets.
        menuOverlay.requestApplyInsets();
    }

    public void hideMenuOverlay(boolean animate) {
        SearchPanel p = menuOverlay;
        if (p == null) return;
        menuOverlay = null;
        // Same pattern as hideDetail: the field is cleared first and the view fades out over 150
        // ms.
        if (animate) p.animate().alpha(0f).setDuration(150).withEndAction(new UiTask(this, p, 0));
        else root.removeView(p);
    }

    public void showOverlay(View v) {
        // Only one overlay exists at a time; a new one replaces the old.
        hideOverlay();
        overlayView = v;
        root.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.requestApplyInsets();
    }

    public void hideOverlay() {
        if (overlayView != null) root.removeView(overlayView);
        overlayView = null;
    }

    /** Opens the resize frame over an item. */
    public void showPanel(HomeItem item) {
        hidePanel();
        panelView = new TileResizeView(this, this, item);
        // The tag holds the item, so hidePanel can find it after the view has been built.
        panelView.setTag(item);
        root.addView(panelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hidePanel() {
        if (panelView == null) return;
        HomeItem item = (HomeItem) panelView.getTag();
        root.removeView(panelView);
        panelView = null;
        // After a resize, widgets are told their new size, and the layout is saved every time the
        // panel closes.
        if (item.type == 2) updateWidgetSize(item);
        saveLayout();
    }

    public void onPanelMenu(HomeItem item) { hideDetail(false); }

    /** The group editor for a placed group. */
    public void showGroupEditor(HomeItem item) {
        hideDetail(false);
        showOverlay(new GroupEditPanel(new IconEditor(this, item, false)));
    }

    /** Lets the user tick apps; onDone gets the ticked ones in list order. */
    public void showGroupPicker(ArrayList current, UnaryOperation onDone) {
        List all = (List) repo.apps;
        ArrayList entries = new ArrayList();
        // Index i of checked belongs to index i of repo.apps. Apps already in current start
        // ticked.
        boolean[] checked = new boolean[all.size()];
        for (int i = 0; i < all.size(); i++) {
            AppEntry e = (AppEntry) all.get(i);
            checked[i] = current.contains(e.app);
            entries.add(new ListEntry(e.label, UiUtil.toSearchKey(e.label), new ActionAdapter(this, e, 5)));
        }
        kotlin.Pair p = UiUtil.createSelectionView(this, entries, checked, true, true);
        kotlin.Pair lv = (kotlin.Pair) p.getSecond();
        ((ListView) lv.getFirst()).setOnItemClickListener(new ToggleItemClickListener((EntryAdapter) lv.getSecond(), checked));
        new AlertDialog.Builder(this).setTitle("アプリを選ぶ").setView((View) p.getFirst())
                .setPositiveButton("OK", (d, w) -> {
                    ArrayList chosen = new ArrayList();
                    // Apps already chosen keep their order, unticked ones drop out, and ones
                    // missing from the app list (i < 0) are kept. Newly ticked apps follow in list
                    // order. Example: current [C,A] with A, B and C ticked gives [C,A,B].
                    for (Object o : current) {
                        int i = indexOfApp(all, (AppKey) o);
                        if (i < 0 || checked[i]) chosen.add(o);
                    }
                    for (int i = 0; i < all.size(); i++) {
                        AppKey k = ((AppEntry) all.get(i)).app;
                        if (checked[i] && !chosen.contains(k)) chosen.add(k);
                    }
                    onDone.apply(chosen);
                })
                .setNegativeButton("キャンセル", null).show();
    }

    private static int indexOfApp(List all, AppKey k) {
        // Linear search by AppKey equality; -1 when the app is absent.
        for (int i = 0; i < all.size(); i++) if (((AppEntry) all.get(i)).app.equals(k)) return i;
        return -1;
    }

    // ---- menus

    public PopupMenu createAnchorMenu(float x, float y) {
        View anchor = new View(this);
        // A 1 by 1 invisible view at the touch point gives the popup an anchor. It is removed on
        // dismiss, so anchors do not pile up in the root.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        root.addView(anchor, lp);
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.setOnDismissListener(m -> root.removeView(anchor));
        return menu;
    }

    public void addMenuEntry(PopupMenu menu, String title, NullaryOperation action) {
        menu.getMenu().add(title).setOnMenuItemClickListener(new MenuClickListener(this, action));
    }

    /** Labels of the band shown at the top while a drag of this kind is under way. */
    public static ArrayList buildDragMenu(GridSlot d) {
        ArrayList labels = new ArrayList();
        // Kinds match removeDragSource: 3 is a dock app, 2 an app in a group, 0 a home item.
        // Special keys get no app info or uninstall entries.
        if (d.kind == 3) labels.add("固定から外す");
        if (d.kind == 2) labels.add("グループから外す");
        if (d.kind == 0) labels.add("削除");
        if (d.owner != null && !d.owner.isSpecial()) {
            labels.add("アプリ情報");
            labels.add("アンインストール");
        }
        return labels;
    }

    public static void addSliderRow(MainActivity a, LinearLayout parent, String title, int min, int max, int value,
                                    UnaryOperation format, UnaryOperation onChange) {
        TextView label = new TextView(a);
        label.setText(title + "：" + format.apply(value));
        SeekBar bar = new SeekBar(a);
        // SeekBar ranges start at 0, so values are offset by min. Example: min 50, max 150, value
        // 100 gives max 100 and progress 50.
        bar.setMax(max - min);
        bar.setProgress(value - min);
        bar.setOnSeekBarChangeListener(new SeekBarLabelListener(label, title, format, min, onChange));
        parent.addView(label);
        parent.addView(bar);
    }

    /** A clickable text row that closes the dialog held in dialog before running action. */
    public static void addTextRow(LinearLayout parent, MainActivity a, CallbackHolder dialog, String text, NullaryOperation action) {
        TextView row = new TextView(a);
        row.setText(text);
        row.setTextColor(-7288071);
        int pad = (int) UiUtil.dpToPx(a, 16f);
        row.setPadding(0, pad, 0, pad);
        row.setOnClickListener(new ClickHandler(dialog, action, 1));
        parent.addView(row);
    }

    // ---- drag and drop

    public void startDrag(int kind, AppKey app, AppGrid grid, int index, HomeItem item) {
        android.graphics.Bitmap icon = repo.loadIcon(app);
        float half = getIconSize() / 2f;
        // A 1 by 1 slot grabbed at the icon's centre, since both offsets are half the icon size.
        GridSlot slot = new GridSlot(kind, icon, half, half, 1, 1);
        slot.owner = app;
        slot.targetGrid = grid;
        slot.targetItem = item;
        slot.dropIndex = index;
        // The slot starts at the root's last touch-down point.
        slot.left = slot.right = root.downX;
        slot.top = slot.bottom = root.downY;
        // The source entry is hidden in its grid while its copy is dragged. cleanupDrag shows it
        // again with -1.
        grid.setHidden(index);
        root.setDrag(slot);
    }

    public void handleDragMove(GridSlot slot) {
        int w = root.getWidth();
        float edge = UiUtil.dpToPx(this, 24f);
        boolean onHome = detailCard == null && !isPointInDock(slot.left, slot.top);
        // Within 24 dp of the left or right edge the step is -1 or 1. Over the dock or an open
        // card it is 0, so no page turns there.
        setEdgeScrollStep(!onHome ? 0 : slot.left < edge ? -1 : slot.left > w - edge ? 1 : 0);
        // All markers are cleared first, so at most one target is marked after each move.
        clearDropMarkers();
        if (isPointInDock(slot.left, slot.top)) {
            Rect r = UiUtil.getBoundsRelativeTo(dock.getGrid(), root);
            // The dock shows an insertion index computed from the point relative to its grid.
            dock.getGrid().setDropAt(dock.getGrid().insertionIndex(slot.left - r.left, slot.top - r.top));
            return;
        }
        if (detailCard != null) {
            Rect r = UiUtil.getBoundsRelativeTo(detailCard.getGrid(), root);
            detailCard.getGrid().setDropAt(detailCard.getGrid().insertionIndex(slot.left - r.left, slot.top - r.top));
            return;
        }
        // When the root reports a label under the drag, no cell is highlighted.
        if (root.getHoverLabel(slot) != null) return;
        DropTarget t = findDropTarget(slot);
        // A merge highlights the whole target item. Otherwise the dragged span is highlighted at
        // the chosen cell.
        workspace.setHlMerge(t.mode == dropAddToGroup || t.mode == dropMakeGroup);
        if (t.mode == dropAddToGroup || t.mode == dropMakeGroup) {
            workspace.setHl(workspace.cellRect(t.item.page, t.item.x, t.item.y, t.item.width, t.item.height));
        } else {
            workspace.setHl(workspace.cellRect(workspace.getCur(), t.col, t.row, slot.spanX, slot.spanY));
        }
    }

    public void setEdgeScrollStep(int mode) {
        // An unchanged step returns early, so moving along the edge does not restart the timer;
        // the page turns only after the drag rests for edgeScrollDelay.
        if (mode == edgeScrollStep) return;
        edgeScrollStep = mode;
        // Any pending turn is cancelled whenever the step changes.
        handler.removeCallbacks(autoScroll);
        if (mode != 0) {
            root.startSwipe(mode, edgeScrollDelay);
            handler.postDelayed(autoScroll, edgeScrollDelay);
        } else {
            root.startSwipe(0, 1L);
        }
    }

    public void clearDropMarkers() {
        dock.getGrid().setDropAt(-1);
        if (detailCard != null) detailCard.getGrid().setDropAt(-1);
        workspace.setHl(null);
    }

    /** Cancelled drag: every mark goes and the dragged source shows again. */
    public void cleanupDrag(GridSlot slot) {
        setEdgeScrollStep(0);
        dock.setDragging(false);
        clearDropMarkers();
        workspace.setIns(null);
        root.setMark(null);
        // -1 clears the hidden index, so the source entry draws again.
        if (slot.targetGrid != null) slot.targetGrid.setHidden(-1);
        if (slot.pendingItem != null) {
            View v = viewByKey.get(slot.pendingItem.id);
            // A home item being moved becomes visible again in its old spot.
            if (v != null) v.setVisibility(View.VISIBLE);
        }
        workspace.invalidate();
    }

    /**
     * The cell under the dragged image on the current page and what a drop there does: a single
     * app onto a group joins it, onto an app makes a group with it; an empty area takes the item
     * as it is (mode 0), and anything else pushes the items in the way along.
     */
    public DropTarget findDropTarget(GridSlot slot) {
        Rect wr = UiUtil.getBoundsRelativeTo(workspace, root);
        int cols = workspace.getCols(), rows = workspace.getRows();
        // slot.x and slot.y are taken off the finger point to get the image's corner, then half a
        // cell is added before cellColumn and cellRow map it.
        float x = slot.left - slot.x - wr.left + workspace.getCellW() / 2f;
        float y = slot.top - slot.y - wr.top + workspace.getCellH() / 2f;
        // Clamped so the whole span fits inside the grid.
        int col = Math.max(0, Math.min(workspace.cellColumn(x), cols - slot.spanX));
        int row = Math.max(0, Math.min(workspace.cellRow(y), rows - slot.spanY));
        int page = workspace.getCur();
        HomeItem hit = null;
        // Hit testing uses the finger's own cell, not the image's corner.
        int fc = workspace.cellColumn(slot.left - wr.left), fr = workspace.cellRow(slot.top - wr.top);
        for (HomeItem it : layout.items) {
            // The dragged item and other pages are skipped. When items overlap, the last match
            // wins.
            if (it != slot.pendingItem && it.page == page && fc >= it.x && fc < it.x + it.width
                    && fr >= it.y && fr < it.y + it.height) hit = it;
        }
        // Only a single-cell drag that carries an app can join or make a group.
        if (hit != null && slot.owner != null && slot.isSingleCell()) {
            if (hit.type == 1 && hit.folder != null) return new DropTarget(hit, dropAddToGroup, row, col);
            if (hit.type == 0 && hit.app != null) return new DropTarget(hit, dropMakeGroup, row, col);
        }
        // pendingItem is excluded, so the dragged item's old spot counts as free.
        if (layout.isAreaFree(page, col, row, slot.spanX, slot.spanY, cols, rows, slot.pendingItem)) {
            return new DropTarget(hit, 0, row, col);
        }
        return new DropTarget(hit, dropPush, row, col);
    }

    /** After a drop elsewhere, the dragged app leaves the place it came from. */
    public void removeDragSource(GridSlot slot) {
        // Nothing is saved here; the caller saves.
        if (slot.kind == 0 && slot.pendingItem != null) removeItem(slot.pendingItem);
        else if (slot.kind == 2) removeGroupEntry(slot);
        else if (slot.kind == 3) removeFixedEntry(slot);
    }

    public void removeFixedEntry(GridSlot slot) {
        // Removed by AppKey equality, the same rule addShortcutItem uses for duplicates.
        layout.dockApps.remove(slot.owner);
        dock.refreshApps();
    }

    public void removeGroupEntry(GridSlot slot) {
        HomeItem group = slot.targetItem;
        // Removed by AppKey equality from the group the drag started in.
        group.folder.apps.remove(slot.owner);
        refreshItem(group);
    }

    // ---- group looks

    /** The look saved for all groups, or null. */
    public JSONObject readLookJson() {
        String s = prefs.getString("look", null);
        try {
            // A missing value or malformed JSON both give null.
            return s == null ? null : new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores a look for new groups and gives it to every group there is. */
    public void applyLook(JSONObject look) {
        prefs.edit().putString("look", look.toString()).apply();
        for (HomeItem it : layout.items) {
            if (it.folder != null) it.folder.load(look, false);
        }
        // The cache is cleared so group images are drawn again with the new look.
        painter.bitmapCache.clear();
        saveLayout();
        refreshViews();
    }

    // ---- widgets

    /** Cells a widget needs at its minimum size. */
    public int[] widgetSpan(AppWidgetProviderInfo info) {
        // Cell sizes are at least 1 px, which guards the division before the workspace has been
        // laid out.
        float cw = Math.max(1f, workspace.getCellW()), ch = Math.max(1f, workspace.getCellH());
        // Example: cells 100 px wide and minWidth 250 give ceil(2.5) = 3 columns, capped at the
        // column count and never below 1.
        int w = Math.max(1, Math.min(workspace.getCols(), (int) Math.ceil(info.minWidth / cw)));
        int h = Math.max(1, Math.min(workspace.getRows(), (int) Math.ceil(info.minHeight / ch)));
        return new int[]{w, h};
    }

    public void configureWidget(int id, AppWidgetProviderInfo info) {
        // A provider with a configure activity is started with request code 12, and
        // onActivityResult adds the item when it returns. If starting fails, a toast shows and the
        // widget is added at once.
        if (info.configure != null) {
            try {
                appWidgetHost.startAppWidgetConfigureActivityForResult(this, id, 0, 12, null);
                return;
            } catch (Exception e) {
                toast("設定を開けませんでした");
            }
        }
        addWidgetItem(id, info);
    }

    private void addWidgetItem(int id, AppWidgetProviderInfo info) {
        int[] span = widgetSpan(info);
        // Placed as near the pending page and cell as free space allows.
        HomeItem item = placeNew(span[0], span[1], pendingPage, pendingCol, pendingRow);
        item.type = 2;
        item.widget = id;
        addItemView(item);
        saveLayout();
    }

    public void resizeAllWidgets() {
        for (HomeItem it : layout.items) if (it.type == 2) updateWidgetSize(it);
    }

    /** Tells the widget its size in dp from its cells. */
    public void updateWidgetSize(HomeItem item) {
        View v = viewByKey.get(item.id);
        if (!(v instanceof AppWidgetHostView)) return;
        float d = getResources().getDisplayMetrics().density;
        // Cell pixels are turned into dp. Example: 2 cells of 150 px at density 3 give 100 dp,
        // passed as both the minimum and the maximum size.
        int w = (int) (item.width * workspace.getCellW() / d), h = (int) (item.height * workspace.getCellH() / d);
        ((AppWidgetHostView) v).updateAppWidgetSize(null, w, h, w, h);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean ok = resultCode == RESULT_OK;
        if (requestCode == 11 || requestCode == 12) {
            // A cancelled result releases the widget id. 11 goes on to configuration, and 12 adds
            // the item.
            if (!ok) appWidgetHost.deleteAppWidgetId(pendingWidgetId);
            else if (requestCode == 11) configureWidget(pendingWidgetId, pendingWidgetInfo);
            else addWidgetItem(pendingWidgetId, pendingWidgetInfo);
        } else if (requestCode == 13) {
            WidgetSettingsHandler cb = pendingPickCallback;
            // Cleared before use, so a later result cannot reach the same callback.
            pendingPickCallback = null;
            if (ok && data != null && cb != null) {
                new TaskThread(new ActionTask(this, data.getData(), cb, 1)).start();
            }
        } else if (requestCode == 15 && ok && data != null) {
            // The backup is built on the main thread; only writing to the chosen document runs on
            // TaskThread.
            JSONObject backup = UiUtil.buildBackup(prefs, layout, painter.imageDir, new WidgetCallback(this, 4));
            new TaskThread(new ActionTask(this, data.getData(), backup, 2)).start();
        } else if (requestCode == 16 && ok && data != null) {
            // try-with-resources closes the stream. The whole file is read as UTF-8 and parsed
            // before any confirmation is shown.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                JSONObject backup = new JSONObject(new String(in.readAllBytes(), kotlin.text.Charsets.UTF_8));
                new AlertDialog.Builder(this).setMessage("今のホームを、このファイルの内容で置き換えますか")
                        .setPositiveButton("読み込む", new DialogClickListener(this, backup, 2))
                        .setNegativeButton("キャンセル", null).show();
            } catch (Exception e) {
                // Any read or parse failure ends in a toast and leaves the home screen unchanged.
                toast("読み込めませんでした");
            }
        }
    }
}
