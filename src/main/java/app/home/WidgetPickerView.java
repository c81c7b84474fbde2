/*
 * Full-screen panel that lists every app widget provider from all profiles the launcher can see.
 * The constructor builds a header with a title and a close button, then collects each provider
 * with its widget label and owning app name. It sorts them by app name, then by label, with a
 * Japanese collator, and shows them in a ListView backed by AppWidgetAdapter. When nothing is
 * found, a message is added below the empty list. System bar insets become top and bottom padding.
 */
package app.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class WidgetPickerView extends LinearLayout {

    public final MainActivity home;

    public final AppWidgetBinder listener;

    public final HashMap<Integer, android.graphics.drawable.Drawable> labelCache;

    public final ArrayList<WidgetInfo> widgets;

    public WidgetPickerView(Context ctx, MainActivity home, AppWidgetBinder lsnr) {
        super(ctx);
        this.home = home;
        listener = lsnr;
        labelCache = new HashMap();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(-99478504);
        // Clickable, so touches on the panel are consumed here rather than passing to views behind
        // it.
        setClickable(true);
        LinearLayout head = new LinearLayout(ctx);
        head.setGravity(Gravity.CENTER_VERTICAL);
        int padStart = (int) UiUtil.viewDpToPx(this, 16.0f);
        int padTop = (int) UiUtil.viewDpToPx(this, 8.0f);
        int padEnd = (int) UiUtil.viewDpToPx(this, 12.0f);
        head.setPadding(padStart, padTop, padEnd, (int) UiUtil.viewDpToPx(this, 8.0f));
        TextView title = UiUtil.createTextView(ctx, "ウィジェットを追加", 19.0f, 0, true, 4);
        // Zero width with weight 1 gives the title all leftover space, which pushes the close
        // button to the end.
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        head.addView(title, titleLp);
        View closeBtn = UiUtil.createButton(ctx, "閉じる", new CallbackAction(this, 1));
        head.addView(closeBtn);
        addView(head);
        MainActivity homeCtx = home;
        PackageManager pm = ctx.getPackageManager();
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        ArrayList collected = new ArrayList();
        Iterator profileIter = homeCtx.getRepo().launcherApps.getProfiles().iterator();
        while (profileIter.hasNext()) {
            UserHandle user = (UserHandle) profileIter.next();
            for (AppWidgetProviderInfo prov : mgr.getInstalledProvidersForProfile(user)) {
                String app;
                // If the package's application info can't be read, the raw package name is used as
                // the app name, so one failing package never aborts the scan.
                try {
                    app = pm.getApplicationLabel(pm.getApplicationInfo(prov.provider.getPackageName(), 0)).toString();
                } catch (Exception e) {
                    app = prov.provider.getPackageName();
                }
                String label = prov.loadLabel(pm);
                // A null widget label becomes empty, so the comparator always has a string to
                // compare.
                if (label == null) {
                    label = "";
                }
                collected.add(new WidgetInfo(prov, label, app));
            }
        }
        Collator collator = Collator.getInstance(Locale.JAPANESE);
        EntryComparator primary = new EntryComparator(collator, 1);
        // EntryComparator kind 1 orders by appName and then by label; ChainComparator kind 1 only
        // unboxes that result for the sort.
        kotlin.collections.CollectionsKt.sortWith(collected, new ChainComparator(1, primary));
        widgets = collected;
        ListView list = new ListView(ctx);
        list.setDivider(null);
        list.setAdapter(new AppWidgetAdapter(this, ctx));
        list.setOnItemClickListener(new ItemClickHandler(1, this));
        // Zero height with weight 1 lets the list fill whatever space the header leaves.
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        addView(list, listLp);
        ArrayList widgets2 = widgets;
        if (widgets2.isEmpty()) {
            TextView empty = UiUtil.createTextView(ctx, "ウィジェットのあるアプリがありません", 0.0f, 0, false, 14);
            empty.setPadding((int) UiUtil.viewDpToPx(empty, 16.0f), 0, 0, (int) UiUtil.viewDpToPx(empty, 16.0f));
            addView(empty);
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        // Left and right padding are reset to 0; the insets are returned unconsumed, so children
        // still receive them.
        setPadding(0, bars.top, 0, bars.bottom);
        return insets;
    }
}
