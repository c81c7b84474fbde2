/*
 * Drives the launcher's MainActivity end to end under Robolectric: apps are registered with the
 * shadowed LauncherApps, touches and menu picks are dispatched on the root view, and most tests
 * read the outcome back from a second MainActivity from start(), whose layout can only show what
 * the first one persisted. The helpers at the top fake launcher activities, synthesise drags,
 * search the view tree by text or type, and answer dialogs and file pickers. The main looper is
 * idled after each UI step because placing, saving and dialogs post work to it. Two tests also
 * poll with Thread.sleep for a toast or a file, since that result does not show up after one idle.
 */
package com.example.matomehome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.home.*;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Registers a launcher activity for pkg with the shadowed LauncherApps and returns the AppKey
     * built from the package, the activity name pkg + ".Main" and the current user's serial
     * number. The LauncherActivityInfo is made through getDeclaredConstructor with setAccessible,
     * which is what reaching a non-public constructor takes.
     */
    static AppKey install(String pkg, String label) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(ai, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle());
        Constructor<LauncherActivityInfo> c = LauncherActivityInfo.class.getDeclaredConstructor(Context.class, LauncherActivityInfoInternal.class);
        c.setAccessible(true);
        shadowOf(ctx.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), c.newInstance(ctx, internal));
        return new AppKey(pkg, ai.name, ctx.getSystemService(android.os.UserManager.class).getSerialNumberForUser(Process.myUserHandle()));
    }

    /**
     * Builds, creates, starts and resumes a new MainActivity each time; a second call after some
     * action checks what the first instance saved.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Down time and event time are both now, and the event is recycled after dispatch because
     * obtain() takes it from a pool; a gesture is a run of these calls on one view.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Looks the view up in viewByKey by item.id and converts its bounds to root coordinates, which
     * is what touch on the root expects; callers idle the looper after placing so the view exists
     * and has bounds.
     */
    static float[] center(MainActivity home, HomeItem item) {
        android.graphics.Rect r = UiUtil.getBoundsRelativeTo(home.viewByKey.get(item.id), home.getRoot());
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    /** Views under v in tree order that match. */
    static java.util.List<View> collect(View v, java.util.function.Predicate<View> match, java.util.List<View> out) {
        // Preorder and depth-first: v is tested before its children, and the one list out is
        // filled and returned through every level of the recursion.
        if (match.test(v)) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), match, out);
        }
        return out;
    }

    static java.util.List<View> withText(View v, String text) {
        // contentEquals compares with any CharSequence, so styled text still matches, but only on
        // exact text: a half-width + would not match a full-width ＋ label.
        return collect(v, c -> c instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) c).getText()), new java.util.ArrayList<>());
    }

    static View find(View v, String text) {
        java.util.List<View> found = withText(v, text);
        // A missing label comes back as null, which surfaces as a NullPointerException at the
        // caller's performClick.
        return found.isEmpty() ? null : found.get(0);
    }

    static View findType(View v, Class<?> type) {
        // isInstance also accepts subclasses, so the first view of the type or any subtype in tree
        // order is returned.
        java.util.List<View> found = collect(v, type::isInstance, new java.util.ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    static android.app.AlertDialog latestDialog() {
        // ShadowDialog keeps the most recently shown dialog, and the cast expects it to be an
        // android.app.AlertDialog.
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static void pressOk(android.app.AlertDialog d) {
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets whatever the button's listener posts run before the caller
        // checks results.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Simulates a long-press drag: after DOWN the looper is advanced a full second so the press
     * lasts long enough to start a drag, then a midpoint MOVE and a MOVE to the target give two
     * steps before UP drops it. With from equal to to it is a stationary long press.
     */
    static void drag(MainActivity home, float[] from, float[] to) {
        View root = home.getRoot();
        touch(root, MotionEvent.ACTION_DOWN, from[0], from[1]);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(root, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
        touch(root, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(root, MotionEvent.ACTION_UP, to[0], to[1]);
        ShadowLooper.idleMainLooper();
    }

    /** Places g at column 0, row 4 and taps it, which opens its card. */
    static HomeItem openCard(MainActivity home, GroupData g) {
        // The first idle lets the new view be created and registered in viewByKey before it is
        // clicked; the second lets the card open before the caller looks at detailCard.
        HomeItem item = home.placeNewGroup(g, 0, 4);
        ShadowLooper.idleMainLooper();
        home.viewByKey.get(item.id).performClick();
        ShadowLooper.idleMainLooper();
        return item;
    }

    /** Answers the file picker that home opened last with file. */
    static void answerPicker(MainActivity home, java.io.File file) {
        // getNextStartedActivity takes the intent home started most recently, so this must run
        // right after the action that launched the picker; receiveResult then delivers RESULT_OK
        // with file's Uri as the data.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Long-presses an empty cell and picks an entry of the menu that opens. */
    static void homeMenu(MainActivity home, String entry) {
        // Start and end at the same point (150, 300), so drag performs a long press without
        // movement.
        drag(home, new float[]{150, 300}, new float[]{150, 300});
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Titles are compared exactly and each entry that matches is run through
        // performItemAction; an unknown title runs nothing, and the test then fails later on a
        // null lookup.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (entry.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                ((com.android.internal.view.menu.MenuBuilder) menu.getMenu()).performItemAction(menu.getMenu().getItem(i), 0);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draggingAnAppOntoAnotherMakesAGroupThatIsSaved() throws Exception {
        AppKey a = install("com.alpha", "Alpha"), b = install("com.beta", "Beta");
        MainActivity home = start();
        // a sits at column 0 and b at column 1, both on row 4 of page 0.
        HomeItem ia = home.placeShortcut(a, new HomeItem(0, 0, 0, 4)), ib = home.placeShortcut(b, new HomeItem(0, 0, 1, 4));
        ShadowLooper.idleMainLooper();
        // Dropping a's icon onto b's centre merges the two into one group, so only one item is
        // saved.
        drag(home, center(home, ia), center(home, ib));
        HomeLayout saved = start().getLayout();
        assertEquals(1, saved.items.size());
        HomeItem group = (HomeItem) saved.items.get(0);
        // The target b comes first and a is appended after it, and the group keeps b's column 1.
        assertEquals(java.util.Arrays.asList(b, a), group.folder.apps);
        assertEquals(1, group.x);
    }

    @Test
    public void droppingOnTheDeleteBandRemovesTheIcon() throws Exception {
        AppKey a = install("com.alpha", "Alpha");
        MainActivity home = start();
        HomeItem ia = home.placeShortcut(a, new HomeItem(0, 0, 0, 4));
        ShadowLooper.idleMainLooper();
        float[] from = center(home, ia);
        // Only the vertical position changes: y = 20 near the top of the root is where the delete
        // band is reached.
        drag(home, from, new float[]{from[0], 20});
        // Reads the live layout of the same instance rather than a reloaded one.
        assertTrue(home.getLayout().items.isEmpty());
    }

    @Test
    public void searchNarrowsTheAllAppsPanel() throws Exception {
        install("com.alpha", "Alpha");
        install("com.beta", "Beta");
        MainActivity home = start();
        // Swiping up opens the all-apps panel, which first lists both installed apps.
        home.onTraySwipeUp();
        assertEquals(2, home.menuOverlay.getGrid().getApps().size());
        // setText filters at once, since the next lines read the grid without idling the looper;
        // only Beta contains "bet".
        home.menuOverlay.getSearch().setText("bet");
        assertEquals("com.beta", home.menuOverlay.getGrid().getApps().get(0).pkg);
        assertEquals(1, home.menuOverlay.getGrid().getApps().size());
    }

    @Test
    public void pageEditorAddsAPage() {
        MainActivity home = start();
        // Menu entries are found by their exact Japanese titles, so a changed string makes
        // homeMenu pick nothing.
        homeMenu(home, "ページの編集");
        find(home.overlayView, "＋ ページを追加").performClick();
        // A fresh layout has one page, so one tap of the add button makes 2.
        assertEquals(2, home.getLayout().pageCount);
    }

    @Test
    public void newGroupIsNamedInTheEditorAndSaved() {
        MainActivity home = start();
        homeMenu(home, "グループを作る");
        ((android.widget.EditText) findType(home.overlayView, android.widget.EditText.class)).setText("仕事");
        // Each toggle is clicked once; the assertions below expect that to leave showTitle false
        // and lead true, so these rows start in the opposite states.
        find(home.overlayView, "名前を出す").performClick();
        find(home.overlayView, "先頭にグループのアイコンを出す").performClick();
        find(home.overlayView, "保存").performClick();
        ShadowLooper.idleMainLooper();
        // The new group is the only item, so it is item 0 of the reloaded layout.
        GroupData saved = ((HomeItem) start().getLayout().items.get(0)).folder;
        assertEquals("仕事", saved.name);
        assertFalse(saved.showTitle);
        assertTrue(saved.lead);
    }

    @Test
    public void settingsHideTheDock() {
        MainActivity home = start();
        homeMenu(home, "設定");
        android.app.AlertDialog d = latestDialog();
        ((android.widget.CheckBox) find(d.getWindow().getDecorView(), "一番下に固定のアプリの段を出す")).setChecked(false);
        pressOk(d);
        // Both the stored setting and the dock view's visibility change at once, without a
        // restart.
        assertFalse(home.getSettings().isDock());
        assertEquals(View.GONE, home.getDock().getVisibility());
    }

    /**
     * Calls ContentProvider's hidden setCallingAttributionSource through reflection with this
     * process's uid and pkg, so the provider's next query treats pkg as its caller.
     */
    static void callAs(android.content.ContentProvider provider, String pkg) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.content.ContentProvider.class, provider, "setCallingAttributionSource",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.AttributionSource.class,
                        new android.content.AttributionSource.Builder(Process.myUid()).setPackageName(pkg).build()));
    }

    @Test
    public void groupsProviderListsSavedGroups() throws Exception {
        AppKey a = install("com.alpha", "Alpha");
        MainActivity home = start();
        GroupData g = new GroupData();
        g.name = "遊び";
        g.apps.add(a);
        // a is added twice; only the first row is checked, so the test says nothing about
        // duplicates.
        g.apps.add(a);
        home.placeNewGroup(g, 0, 0);
        GroupsProvider provider = Robolectric.setupContentProvider(GroupsProvider.class, "com.example.matomehome.groups");
        android.net.Uri uri = android.net.Uri.parse("content://com.example.matomehome.groups/groups");
        // With no calling package set, query returns null; rows only come back once the caller is
        // the launcher's own package.
        assertNull(provider.query(uri, null, null, null, null));
        callAs(provider, home.getPackageName());
        android.database.Cursor c = provider.query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        // Column 1 holds the group name and column 2 the package of its app.
        assertEquals("遊び", c.getString(1));
        assertEquals("com.alpha", c.getString(2));
    }

    @Test
    public void pickedWidgetIsBoundAndPlaced() {
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName("com.clock", "com.clock.Widget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.nonLocalizedLabel = "Clock";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.minWidth = 100;
        info.minHeight = 40;
        android.appwidget.AppWidgetManager awm = android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(awm).addInstalledProvidersForProfile(Process.myUserHandle(), info);
        shadowOf(awm).setAllowedToBindAppWidgets(true);
        MainActivity home = start();
        homeMenu(home, "ウィジェットを追加");
        android.widget.ListView list = (android.widget.ListView) findType(home.overlayView, android.widget.ListView.class);
        // Clicking the first widget entry makes home start the system bind intent that the next
        // lines read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // the system's bind prompt, accepted
        android.content.Intent bind = shadowOf(home).getNextStartedActivity();
        // The id comes from the intent's appWidgetId extra, so it is the one the launcher
        // allocated; binding it and returning RESULT_OK makes the launcher place the widget.
        shadowOf(awm).bindAppWidgetId(bind.getIntExtra("appWidgetId", -1), info.provider);
        shadowOf(home).receiveResult(bind, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        HomeItem placed = (HomeItem) start().getLayout().items.get(0);
        assertEquals(2, placed.type);
        // The bind intent carries the picked provider, and the saved item stores the same widget
        // id that was sent.
        assertEquals(info.provider, bind.getParcelableExtra("appWidgetProvider"));
        assertEquals(bind.getIntExtra("appWidgetId", -1), placed.widget);
    }

    @Test
    public void colourPickedForAGroupIsSaved() {
        MainActivity home = start();
        homeMenu(home, "グループを作る");
        View colour = find(home.overlayView, "色");
        while (!(colour instanceof ColorSettingView)) colour = (View) colour.getParent();
        colour.performClick();
        android.app.AlertDialog d = latestDialog();
        ((android.widget.EditText) findType(d.getWindow().getDecorView(), android.widget.EditText.class)).setText("#80112233");
        pressOk(d);
        find(home.overlayView, "保存").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0x80112233, ((HomeItem) start().getLayout().items.get(0)).folder.bg);
    }

    @Test
    public void pinnedShortcutAppearsOnHome() {
        Context ctx = RuntimeEnvironment.getApplication();
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        android.content.pm.ShortcutInfo info = new android.content.pm.ShortcutInfo.Builder(ctx, "inbox")
                .setShortLabel("Inbox").setIntent(new android.content.Intent("android.intent.action.VIEW"))
                .setIcon(android.graphics.drawable.Icon.createWithBitmap(red)).build();
        // Default answers every call with defaults; overriding isValid, accept and getShortcutInfo
        // makes the request valid, acceptable and carrying info.
        android.content.pm.IPinItemRequest inner = new android.content.pm.IPinItemRequest.Default() {
            @Override public boolean isValid() { return true; }
            @Override public boolean accept(android.os.Bundle b) { return true; }
            @Override public android.content.pm.ShortcutInfo getShortcutInfo() { return info; }
        };
        android.content.Intent pin = new android.content.Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(inner, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
        // Running AddShortcutActivity on the confirm-pin intent stores the shortcut before home
        // starts, so the new home finds it as item 0.
        Robolectric.buildActivity(AddShortcutActivity.class, pin).setup();
        MainActivity home = start();
        HomeItem placed = (HomeItem) home.getLayout().items.get(0);
        // A pinned shortcut is saved as a special AppKey under the launcher's own package rather
        // than the sender's.
        assertTrue(placed.app.isSpecial());
        assertEquals(ctx.getPackageName(), placed.app.pkg);
        // The stored icon must be the pinned bitmap: pixel (4, 4) is the middle of the 8x8 red
        // image.
        assertEquals(android.graphics.Color.RED, home.getRepo().loadIcon(placed.app).getPixel(4, 4));
    }

    @Test
    public void tappingAGroupOpensItsCardAndTheAppInsideLaunches() throws Exception {
        AppKey a = install("com.alpha", "Alpha");
        MainActivity home = start();
        GroupData g = new GroupData();
        g.apps.add(a);
        HomeItem item = openCard(home, g);
        // assertSame requires the card to hold the very HomeItem placed, not an equal copy.
        assertSame(item, home.detailCard.getItem());
        assertEquals(java.util.Arrays.asList(a), home.detailCard.getGrid().getApps());
        home.launchItem(home.detailCard.getGrid().getApps().get(0), home.detailCard, null);
        // A launch from inside the card must show no toast.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void stylePresetIsTakenByTheGroup() {
        MainActivity home = start();
        homeMenu(home, "グループを作る");
        // The first PageTileView in tree order is expected to be the first preset, whose bg and
        // title colour the saved group must copy.
        findType(home.overlayView, PageTileView.class).performClick();
        find(home.overlayView, "保存").performClick();
        ShadowLooper.idleMainLooper();
        StyleUpdate glass = StylePresets.styles.get(0).style;
        GroupData saved = ((HomeItem) start().getLayout().items.get(0)).folder;
        assertEquals(glass.bg, saved.bg);
        assertEquals(glass.titleColor, saved.titleColor);
    }

    @Test
    public void pageEditorMovesAndDeletesPages() throws Exception {
        AppKey a = install("com.alpha", "Alpha"), b = install("com.beta", "Beta");
        MainActivity home = start();
        // pageCount is set directly to give three pages; a goes on page 1 and b on page 2, both at
        // column 0, row 0.
        home.getLayout().pageCount = 3;
        HomeItem ia = home.placeShortcut(a, new HomeItem(0, 1, 0, 0)), ib = home.placeShortcut(b, new HomeItem(0, 2, 0, 0));
        homeMenu(home, "ページの編集");
        // The first "▼ 後へ" in tree order moves page 0 one step later, swapping pages 0 and 1: a
        // goes from page 1 to 0 and the home page index from 0 to 1.
        find(home.overlayView, "▼ 後へ").performClick();
        assertEquals(0, ia.page);
        assertEquals(1, start().getLayout().homePage);
        // The first delete button now removes page 0, which holds a, so a is gone, b moves from
        // page 2 to 1 and three pages become two.
        withText(home.overlayView, "削除").get(0).performClick();
        pressOk(latestDialog());
        assertEquals(2, home.getLayout().pageCount);
        assertEquals(java.util.Arrays.asList(ib), home.getLayout().items);
        assertEquals(1, ib.page);
    }

    @Test
    public void draggingAnIconIntoTheDockPinsItThere() throws Exception {
        AppKey a = install("com.alpha", "Alpha");
        MainActivity home = start();
        HomeItem ia = home.placeShortcut(a, new HomeItem(0, 0, 0, 4));
        ShadowLooper.idleMainLooper();
        android.graphics.Rect dock = UiUtil.getBoundsRelativeTo(home.getDock(), home.getRoot());
        // Dropping on the dock's centre moves the app into dockApps and takes its icon off the
        // grid.
        drag(home, center(home, ia), new float[]{dock.exactCenterX(), dock.exactCenterY()});
        HomeLayout saved = start().getLayout();
        assertEquals(java.util.Arrays.asList(a), saved.dockApps);
        assertTrue(saved.items.isEmpty());
    }

    @Test
    public void holdingADragAtTheEdgeTurnsThePageAndDropsThere() throws Exception {
        AppKey a = install("com.alpha", "Alpha"), b = install("com.beta", "Beta");
        MainActivity home = start();
        HomeItem ia = home.placeShortcut(a, new HomeItem(0, 0, 0, 4));
        home.placeShortcut(b, new HomeItem(0, 0, 2, 4));
        ShadowLooper.idleMainLooper();
        float[] from = center(home, ia);
        View root = home.getRoot();
        touch(root, MotionEvent.ACTION_DOWN, from[0], from[1]);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Holding the drag two pixels from the right edge for 600 ms turns to the next page; as
        // the assertions show, the layout then has a second page.
        touch(root, MotionEvent.ACTION_MOVE, root.getWidth() - 2, from[1]);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Moving back to mid-width before UP drops a on the newly shown page 1.
        touch(root, MotionEvent.ACTION_MOVE, root.getWidth() / 2f, from[1]);
        touch(root, MotionEvent.ACTION_UP, root.getWidth() / 2f, from[1]);
        ShadowLooper.idleMainLooper();
        assertEquals(1, home.getWorkspace().getCur());
        assertEquals(1, ia.page);
        assertEquals(2, home.getLayout().pageCount);
    }

    @Test
    public void aTapDuringAPageAnimationStillSettlesOnAPage() {
        MainActivity home = start();
        home.getLayout().pageCount = 2;
        app.home.Workspace ws = home.getWorkspace();
        // The canvas only gives draw() a target; drawing runs computeScroll, which advances the
        // page scroll animation.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ws.getWidth(), ws.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        ws.setCurrentPage(1, false);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        home.getRoot().draw(frame);
        // After 100 ms the scroll towards page 1 is partway, with scrollX strictly between the two
        // pages.
        assertTrue(ws.getScrollX() > 0 && ws.getScrollX() < ws.getWidth());
        touch(home.getRoot(), MotionEvent.ACTION_DOWN, ws.getWidth() / 2f, 100);
        touch(home.getRoot(), MotionEvent.ACTION_UP, ws.getWidth() / 2f, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        home.getRoot().draw(frame);
        // A tap during the animation must not leave the workspace between pages: after a second
        // and another draw, scrollX equals cur times width, whichever page cur settles on.
        assertEquals(ws.getCur() * ws.getWidth(), ws.getScrollX());
    }

    @Test
    public void resizeFrameWidensAnItemAndSavesOnTapOutside() {
        MainActivity home = start();
        HomeItem item = home.placeNewGroup(new GroupData(), 0, 4);
        ShadowLooper.idleMainLooper();
        home.showPanel(item);
        View frame = home.panelView;
        // cellRect gives the item's box in frame coordinates; pressing 2 px inside its right edge
        // and moving one cell width right widens it from 1 to 2 cells.
        android.graphics.RectF b = ((TileResizeView) frame).cellRect();
        touch(frame, MotionEvent.ACTION_DOWN, b.right - 2, b.centerY());
        touch(frame, MotionEvent.ACTION_MOVE, b.right - 2 + home.getWorkspace().getCellW(), b.centerY());
        touch(frame, MotionEvent.ACTION_UP, b.right - 2 + home.getWorkspace().getCellW(), b.centerY());
        // A DOWN at the frame's top-right corner, outside the item, closes the frame and saves,
        // leaving panelView null.
        touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() - 1, 1);
        assertNull(home.panelView);
        HomeItem saved = (HomeItem) start().getLayout().items.get(0);
        assertEquals(2, saved.width);
        assertEquals(1, saved.height);
    }

    /** Opens the settings dialog, taps one of its rows and answers the file picker with file. */
    static void settingsFileRow(MainActivity home, String row, java.io.File file) {
        homeMenu(home, "設定");
        find(latestDialog().getWindow().getDecorView(), row).performClick();
        ShadowLooper.idleMainLooper();
        answerPicker(home, file);
    }

    @Test
    public void exportedSettingsFileRestoresTheHomeScreen() throws Exception {
        AppKey a = install("com.alpha", "Alpha");
        MainActivity home = start();
        home.placeShortcut(a, new HomeItem(0, 0, 2, 3));
        GroupData g = new GroupData();
        g.icon.label = "pic.png";
        home.placeNewGroup(g, 0, 0);
        java.io.File pic = new java.io.File(home.getFilesDir(), "groupicons/pic.png");
        pic.getParentFile().mkdirs();
        java.nio.file.Files.write(pic.toPath(), new byte[]{1, 2, 3});
        java.io.File file = java.io.File.createTempFile("backup", ".json");
        // createTempFile creates the file, so it is deleted to keep just a unique path for the
        // export to write.
        file.delete();
        settingsFileRow(home, "設定をすべてファイルに書き出す →", file);
        // The export does not finish within one idle, so the test polls up to 100 times at 50 ms,
        // about five seconds, idling each time, until a toast appears.
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("書き出しました"));
        // Removing the shortcut, item 0, and the icon picture means the checks below pass only if
        // the import brings both back.
        home.deleteItem((HomeItem) home.getLayout().items.get(0));
        pic.delete();
        settingsFileRow(home, "書き出したファイルから読み込む →", file);
        // The import asks for confirmation before it replaces the home screen.
        pressOk(latestDialog());
        HomeItem restored = (HomeItem) start().getLayout().items.get(0);
        assertEquals(a, restored.app);
        assertEquals(2, restored.x);
        assertArrayEquals(new byte[]{1, 2, 3}, java.nio.file.Files.readAllBytes(pic.toPath()));
    }

    @Test
    public void removingAnAppTakesItsIconOffAndSaves() throws Exception {
        AppKey a = install("com.alpha", "Alpha"), b = install("com.beta", "Beta");
        MainActivity home = start();
        HomeItem ib = home.placeShortcut(b, new HomeItem(0, 0, 0, 4));
        home.placeShortcut(a, new HomeItem(0, 0, 1, 4));
        GroupData g = new GroupData();
        g.apps.add(a);
        HomeItem group = home.placeNewGroup(g, 0, 0);
        home.getLayout().dockApps.add(a);
        // Removing com.alpha must drop a's shortcut; b's icon and the group, whose only app was a,
        // stay.
        shadowOf(home.getSystemService(LauncherApps.class)).notifyPackageRemoved("com.alpha");
        ShadowLooper.idleMainLooper();
        HomeLayout saved = start().getLayout();
        assertEquals(2, saved.items.size());
        // Items are compared by id because the reloaded layout holds new objects.
        assertEquals(ib.id, ((HomeItem) saved.items.get(0)).id);
        assertEquals(group.id, ((HomeItem) saved.items.get(1)).id);
    }

    @Test
    public void sortingAnAppIntoAGroupSavesIt() throws Exception {
        AppKey a = install("com.alpha", "Alpha");
        MainActivity home = start();
        home.placeShortcut(a, new HomeItem(0, 0, 0, 4));
        GroupData g = new GroupData();
        g.name = "仕事";
        home.placeNewGroup(g, 0, 0);
        homeMenu(home, "アプリをグループに振り分ける");
        android.widget.ListView apps = (android.widget.ListView) findType(latestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        // Picking app 0 in the first dialog opens a second dialog listing groups, where entry 0 is
        // the only group.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        android.widget.ListView groups = (android.widget.ListView) findType(latestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList(a), start().getLayout().groupItems().get(0).folder.apps);
    }

    @Test
    public void appPickerGivesTheGroupTheTickedApps() throws Exception {
        AppKey a = install("com.alpha", "Alpha"), b = install("com.beta", "Beta"), c = install("com.gamma", "Gamma");
        MainActivity home = start();
        GroupData g = new GroupData();
        g.apps.add(a);
        openCard(home, g);
        find(home.detailCard, "＋").performClick();
        View picker = latestDialog().getWindow().getDecorView();
        android.widget.ListView list = (android.widget.ListView) findType(picker, android.widget.ListView.class);
        android.widget.EditText search = (android.widget.EditText) findType(picker, android.widget.EditText.class);
        search.setText("gam");
        // With "gam" typed only Gamma is listed, so position 0 ticks c.
        list.performItemClick(null, 0, 0);
        search.setText("");
        // With the filter cleared, positions 0 and 1 untick a and tick b, so ticks survive
        // filtering and the result is [b, c].
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        pressOk(latestDialog());
        assertEquals(java.util.Arrays.asList(b, c), start().getLayout().groupItems().get(0).folder.apps);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickedPictureBecomesTheGroupIcon() throws Exception {
        MainActivity home = start();
        openCard(home, new GroupData());
        find(home.detailCard, "編集").performClick();
        find(home.overlayView, "画像").performClick();
        find(home.overlayView, "画像を選ぶ").performClick();
        java.io.File png = java.io.File.createTempFile("pic", ".png");
        android.graphics.Bitmap blue = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        blue.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) { blue.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        answerPicker(home, png);
        java.io.File dir = new java.io.File(home.getFilesDir(), "groupicons");
        // Waits up to about five seconds for a toast or for a file to appear in groupicons, where
        // the picked picture is copied.
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null && (dir.list() == null || dir.list().length == 0); i++) Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        find(home.overlayView, "保存").performClick();
        ShadowLooper.idleMainLooper();
        AppSettings icon = start().getLayout().groupItems().get(0).folder.icon;
        // Theme "image" with a label naming a file in groupicons shows the copied picture became
        // the icon.
        assertEquals("image", icon.theme);
        assertTrue(new java.io.File(dir, icon.label).isFile());
    }

    @Test
    public void closingTheEditorOfAPlacedGroupKeepsIt() {
        MainActivity home = start();
        openCard(home, new GroupData());
        find(home.detailCard, "編集").performClick();
        // Closing with × instead of saving must not remove a group that was already placed.
        find(home.overlayView, "×").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, start().getLayout().groupItems().size());
    }

    @Test
    public void anAppInsideAPanelGroupIsDraggedAloneAndDropsLandWhereTheyFall() throws Exception {
        AppKey a = install("com.alpha", "Alpha"), b = install("com.beta", "Beta"), c = install("com.gamma", "Gamma");
        MainActivity home = start();
        GroupData g = new GroupData();
        g.display = "panel";
        g.apps.addAll(java.util.Arrays.asList(a, b));
        HomeItem panel = home.placeNewGroup(g, 0, 2);
        // The panel is widened to 4 by 2 at row 2, and refreshItem rebuilds its view for that
        // size.
        panel.width = 4;
        panel.height = 2;
        HomeItem ic = home.placeShortcut(c, new HomeItem(0, 0, 0, 4));
        home.refreshItem(panel);
        ShadowLooper.idleMainLooper();
        AppGrid grid = ((GroupPanelView) home.viewByKey.get(panel.id)).getGrid();
        android.graphics.Rect at = UiUtil.getBoundsRelativeTo(grid, home.getRoot());
        // When lead is set cell 0 shows the group's own icon, so the first app sits in cell 1.
        android.graphics.RectF first = grid.cellRect(g.lead ? 1 : 0);
        // Dropping c 2 px inside the first app cell's left edge inserts it before a.
        drag(home, center(home, ic), new float[]{at.left + first.left + 2, at.top + first.centerY()});
        assertEquals(java.util.Arrays.asList(c, a, b), g.apps);
        ShadowLooper.idleMainLooper();
        android.graphics.RectF second = grid.cellRect(g.lead ? 2 : 1);
        // The second app cell now holds a; dragging it to (150, 300) removes only a, and the panel
        // stays at row 2.
        drag(home, new float[]{at.left + second.centerX(), at.top + second.centerY()}, new float[]{150, 300});
        assertEquals(java.util.Arrays.asList(c, b), g.apps);
        assertEquals(2, panel.y);
    }

}
