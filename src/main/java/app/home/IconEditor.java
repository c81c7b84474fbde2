/*
 * Lets the user edit a group's look on a separate working copy and write it back once. When a
 * source item is given, its folder is copied into `working`; otherwise `working` is seeded from an
 * existing panel group, the first group or the saved look, and apply() installs it as the home
 * look. Option rows register refresh listeners that refreshPreview() runs after redrawing
 * `preview`, so `preview` must be assigned before the first refresh. `iconFiles` collects picked
 * icon files so that apply() or cleanupFiles() can delete the ones that end up unused.
 */
package app.home;

import android.util.TypedValue;
import android.view.Gravity;
import app.callback.NullaryOperation;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import java.util.Objects;

public final class IconEditor {
    public final MainActivity activity;
    public final HomeItem sourceItem;
    public final boolean isNewItem;
    public final boolean isNew;
    /**
     * The folder of the source item, which apply() changes in place; null when no source item was
     * given.
     */
    public final GroupData original;
    /**
     * The copy that every option and picker edits; `original` is untouched until apply().
     */
    public final GroupData working;
    public final ArrayList iconFiles;
    public final ArrayList refreshListeners;
    public final ArrayList pendingList;
    /**
     * Has to be set by the caller before refreshPreview(), which throws otherwise.
     */
    public AppGroupView preview;
    /**
     * Set by the first apply() so later calls return at once and never write back or delete files
     * twice.
     */
    public boolean applied;

    public IconEditor(MainActivity home, HomeItem sourceItem, boolean isNewItem) {
        this.activity = home;
        this.sourceItem = sourceItem;
        this.isNewItem = isNewItem;
        // Depends only on whether sourceItem is null, not on isNewItem.
        this.isNew = sourceItem == null;
        this.original = sourceItem != null ? sourceItem.folder : null;
        GroupData copy = original;
        if (copy == null) {
            // No source group: take the look of the first "panel" group, else the first group, else the saved look
            GroupData gd = new GroupData();
            Iterator iterator = home.getLayout().groupItems().iterator();
            Object v;
            // Stops at the first item whose folder has display "panel"; when none matches, v
            // ends as null and the fallbacks below run.
            while (true) {
                if (!iterator.hasNext()) { v = null; break; }
                v = iterator.next();
                HomeItem e = (HomeItem) v;
                GroupData g = e.folder;
                Objects.requireNonNull(g);
                if (Objects.equals(g.display, "panel")) break;
            }
            HomeItem panel = (HomeItem) v;
            JSONObject json;
            if (panel != null && panel.folder != null) {
                json = panel.folder.toJson();
                gd.load(json, true);
            } else {
                ArrayList array = home.getLayout().groupItems();
                HomeItem item = array.isEmpty() ? null : ((HomeItem) array.get(0));
                GroupData data = item != null ? item.folder : null;
                if (data != null) {
                    json = data.toJson();
                    gd.load(json, true);
                } else {
                    json = home.readLookJson();
                    if (json != null) {
                        gd.load(json, true);
                    }
                }
            }
            // Whichever source supplied the look, the sample is always shown in the panel shape
            // under a fixed name.
            gd.display = "panel";
            gd.name = "見本";
            this.working = gd;
        } else {
            GroupData gd = new GroupData();
            gd.name = copy.name;
            kotlin.collections.CollectionsKt.addAll(gd.apps, copy.apps);
            // The working copy gets its own AppSettings instance, so editing working.icon before
            // apply() leaves original.icon unchanged.
            AppSettings appSettings = new AppSettings();
            appSettings.theme = copy.icon.theme;
            appSettings.accentColor = copy.icon.accentColor;
            appSettings.note = copy.icon.note;
            appSettings.shape = copy.icon.shape;
            appSettings.key = copy.icon.key;
            appSettings.label = copy.icon.label;
            gd.icon = appSettings;
            gd.display = copy.display;
            // Loaded after the icon fields are copied, with the same flag of true that the
            // new-look branch uses.
            gd.load(copy.toJson(), true);
            this.working = gd;
        }
        this.iconFiles = new ArrayList();
        this.refreshListeners = new ArrayList();
        this.pendingList = new ArrayList();
    }

    public static final void updateCountLabel(TextView text, IconEditor editor) {
        // The count is read from working.apps, so it reflects unsaved edits.
        text.setText("中のアプリ　" + editor.working.apps.size() + "個");
    }

    /**
     * Redraws the preview, then runs every listener from addRefreshListener in the order it was
     * registered.
     */
    public final void refreshPreview() {
        AppGroupView preview = this.preview;
        preview.invalidate();
        for (Object listener : refreshListeners) {
            ((NullaryOperation) listener).invoke();
        }
    }

    /**
     * Deletes each collected icon file except the one j.a_2.a pairs with the original's icon
     * label, then forgets all of them; with no original, the label compared against is null.
     */
    public final void cleanupFiles() {
        ArrayList keep = new ArrayList();
        String label = null;
        if (original != null) {
            AppSettings icon = original.icon;
            label = icon != null ? icon.label : null;
        }
        for (Object icons : iconFiles) {
            if (!Objects.equals((String) icons, label)) {
                keep.add(icons);
            }
        }
        // Despite its name, `keep` holds the files that get deleted.
        Iterator iterator = keep.iterator();
        while (iterator.hasNext()) {
            String icons = (String) iterator.next();
            MainActivity home = activity;
            home.getPainter().fileFor(icons).delete();
        }
        iconFiles.clear();
    }

    /**
     * Adds a switch for working.mute and a 0–100 slider in steps of 5 for working.muteLevel; the
     * slider sits in `section`, nested inside `panel0`.
     */
    public final void buildOptions(LinearLayout parent) {
        LinearLayout panel0 = new LinearLayout(activity);
        panel0.setOrientation(LinearLayout.VERTICAL);
        LinearLayout section = new LinearLayout(activity);
        section.setOrientation(LinearLayout.VERTICAL);

        ViewFactory.INSTANCE.addSwitch(activity, panel0, "続くアイコンの色をおさえる", working.mute, new WidgetSettingsHandler(this, 21));

        ViewFactory.INSTANCE.addSlider(activity, section, "おさえ具合", 0.0f, 100.0f, 5.0f, working.muteLevel, new ValueFormatter(4), new WidgetSettingsHandler(this, 22));

        panel0.addView(section);
        parent.addView(panel0);
        // Both containers are re-evaluated through their conditions on every refreshPreview().
        addRefreshListener(panel0, new WidgetConditions(this, 13));
        addRefreshListener(section, new WidgetConditions(this, 14));
    }

    /**
     * Adds a titled section and registers refresh conditions both for it and for the view just
     * before the last child of parent.
     */
    public final LinearLayout addRow(LinearLayout parent, String text) {
        LinearLayout addSection = ViewFactory.INSTANCE.addSection(activity, parent, text);

        int idx = parent.getChildCount();
        // Needs at least two children after addSection; with fewer, getChildAt returns null and
        // getClass() fails with a NullPointerException.
        View button = parent.getChildAt(idx - 2);
        button.getClass();
        addRefreshListener(button, new WidgetConditions(this, 11));

        addRefreshListener(addSection, new WidgetConditions(this, 12));
        return addSection;
    }

    /**
     * Lists only the apps already in the group, each as an entry with its repo info, a search key
     * and its own ActionAdapter; an empty group gets a toast and no dialog.
     */
    public final void pickApps() {
        if (working.apps.isEmpty()) {
            MainActivity home = this.activity;
            final String str = "先にアプリを入れてください";
            home.toast(str);
        } else {
            MainActivity home = this.activity;
            ArrayList appList = working.apps;
            ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(appList, 10));

            for (Object node : appList) {
                AppKey app = (AppKey) node;
                ListEntry entry = new ListEntry(home.getRepo().getAppLabel(app), UiUtil.toSearchKey(home.getRepo().getAppLabel(app)), new ActionAdapter(this, app, 1));
                list.add(entry);
            }

            UiUtil.showSelectionDialog(home, "アイコンに使うアプリ", list, new WidgetSettingsHandler(this, 19));
        }
    }

    public final void pickImage() {
        MainActivity home = this.activity;
        // The callback is stored before launching, so the result handler can find it; if the
        // launch throws, it is cleared so no stale callback lingers.
        home.pendingPickCallback = new WidgetSettingsHandler(this, 20);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        try {
            home.startActivityForResult(intent, 13);
        } catch (Exception e) {
            home.pendingPickCallback = null;
            home.toast("画像を選べません");
        }
    }

    /**
     * Builds a pill-shaped, centered text button: 14.5sp medium sans-serif, 16dp by 9dp padding,
     * at least 44dp wide and a 20dp corner radius; pixel sizes are truncated to int.
     */
    public final TextView createButton(String text, int bgColor, int textColor, NullaryOperation listener) {
        MainActivity home = this.activity;
        TextView button = new TextView(home);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
        button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        button.setGravity(Gravity.CENTER);
        float horizontal = UiUtil.dpToPx(home, 16.0f);
        float vertical = UiUtil.dpToPx(home, 9.0f);
        int intHorizontal = (int) horizontal;
        int intVertical = (int) vertical;
        button.setPadding(intHorizontal, intVertical, intHorizontal, intVertical);
        float min = UiUtil.dpToPx(home, 44.0f);
        int minWidth = (int) min;
        button.setMinWidth(minWidth);
        button.setBackground(UiUtil.createRoundedDrawable(bgColor, UiUtil.dpToPx(home, 20.0f)));
        button.setOnClickListener(new ClickAction(listener, 0));
        return button;
    }

    /**
     * For a new look, hides the overlay and applies the working JSON as the home look; otherwise
     * it writes `working` back into `original`, deletes the icon files no longer used and commits
     * the source item.
     */
    public final void apply() {
        if (applied) {
            return;
        }
        applied = true;
        MainActivity home = this.activity;
        if (this.isNew) {
            home.hideOverlay();
            home.applyLook(this.working.toJson());
        } else {
            HomeItem source = this.sourceItem;
            Objects.requireNonNull(source);
            String oldIconFile = null;
            GroupData original = this.original;
            Objects.requireNonNull(original);
            AppSettings icon = original.icon;
            oldIconFile = icon.label;
            String name = working.name;
            // When m.h_2.o accepts the name, the fixed default group name is stored instead.
            if (kotlin.text.StringsKt.isBlank(name)) {
                name = "グループ";
            }
            original.name = name;
            original.apps.clear();
            kotlin.collections.CollectionsKt.addAll(original.apps, working.apps);
            // The AppSettings object itself is handed over, so original and working share it from
            // here on.
            original.icon = working.icon;
            JSONObject json = working.toJson();
            original.load(json, false);
            // Has to be computed before the next line overwrites original.display, or it would
            // always be false.
            boolean shapeChanged = !Objects.equals(original.display, working.display);
            original.display = working.display;

            // Picked icon files plus the previous one, minus the icon now in use, are deleted
            ArrayList keep = (ArrayList) kotlin.collections.CollectionsKt.plus(iconFiles, oldIconFile != null ? kotlin.collections.CollectionsKt.listOf(oldIconFile) : kotlin.collections.CollectionsKt.emptyList());

            // Example: iconFiles [x, y], old label o, current label y gives candidates x, y, o, of
            // which x and o are deleted.
            ArrayList orphans = new ArrayList();
            Iterator iterator = keep.iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                Object node = iterator.next();
                String file = (String) node;
                if (!Objects.equals(file, original.icon.label)) {
                    orphans.add(node);
                }
            }

            Iterator iterator2 = orphans.iterator();
            while (true) {
                if (!iterator2.hasNext()) break;
                String filename = (String) iterator2.next();
                MainActivity painterHome = activity;
                painterHome.getPainter().fileFor(filename).delete();
            }

            activity.getPainter().bitmapCache.clear();
            home.hideOverlay();
            // shapeChanged tells commitItem whether the icon shape differs from the one before.
            home.commitItem(source, shapeChanged);
        }
    }

    /**
     * The view and its condition are wrapped in a ViewUpdater, which refreshPreview() then runs
     * each time.
     */
    public final void addRefreshListener(View view, NullaryOperation callback) {
        ViewUpdater lambda = new ViewUpdater(view, callback, 1);
        refreshListeners.add(lambda);
    }
}
