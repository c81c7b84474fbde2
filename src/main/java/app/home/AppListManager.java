/*
 * Keeps the launcher's view of installed apps. loadApps scans every profile into a sorted list and
 * a key-to-entry map, and the other methods look apps up by AppKey key to draw icons, resolve
 * labels, open app details or request an uninstall. Icons are drawn once at a fixed pixel size and
 * cached by key. The synchronized cache methods keep icon loading and package-wide eviction from
 * interleaving. References marked special bypass the map and go to ShortcutCache.
 */
package app.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;

import com.example.matomehome.MainActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class AppListManager {

    public AppListManager(MainActivity mainActivity) {
        this.activity = mainActivity;
        Object systemService = mainActivity.getSystemService(LauncherApps.class);
        this.launcherApps = (LauncherApps) systemService;
        Object systemService2 = mainActivity.getSystemService(UserManager.class);
        this.userManager = (UserManager) systemService2;
        this.apps = kotlin.collections.CollectionsKt.emptyList();
        this.appsByKey = new HashMap();
        this.iconCache = new HashMap();
        // This is 72 dp in pixels: at density 2.0, icons are 144x144.
        this.iconSize = (int) (72 * mainActivity.getResources().getDisplayMetrics().density);
    }


    public final MainActivity activity;

    public final LauncherApps launcherApps;

    public final UserManager userManager;

    /**
     * Starts as kotlin.collections.CollectionsKt.emptyList() and is replaced, not mutated, by loadApps.
     */
    public Object apps;

    /**
     * This map is empty until loadApps runs, so lookups before then return null or fall back.
     */
    public HashMap appsByKey;

    public final HashMap iconCache;

    public final int iconSize;

    public final void openAppInfo(AppKey appRef) {
        UserHandle userHandle;
        // Special refs and user serials with no matching profile are ignored, and a failed launch
        // is swallowed.
        if (!appRef.isSpecial() && (userHandle = this.userManager.getUserForSerialNumber(appRef.user)) != null) {
            try {
                this.launcherApps.startAppDetailsActivity(new ComponentName(appRef.pkg, appRef.cls), userHandle, null, null);
            } catch (Exception e) {
            }
        }
    }

    public final synchronized void removeIconsForPackage(String str) {
        Iterator it = this.iconCache.keySet().iterator();
        while (it.hasNext()) {
            // Each cache key is tested against the package name plus "/" through m.h_2.q.
            if (kotlin.text.StringsKt.startsWith((String) it.next(), str + "/", false)) {
                it.remove();
            }
        }
    }

    public final synchronized Bitmap loadIcon(AppKey appRef) {
        if (appRef.isSpecial()) {
            return ShortcutCache.INSTANCE.getIcon(this.activity, appRef);
        }
        Bitmap bitmap = (Bitmap) this.iconCache.get(appRef.toKeyString());
        if (bitmap != null) {
            return bitmap;
        }
        AppEntry appEntry = (AppEntry) this.appsByKey.get(appRef.toKeyString());
        if (appEntry == null) {
            return null;
        }
        Drawable drawableLoadIcon = null;
        try {
            // A failure leaves the drawable null, so nothing is cached and the next call tries
            // again.
            drawableLoadIcon = appEntry.info.getBadgedIcon(this.activity.getResources().getDisplayMetrics().densityDpi);
        } catch (Exception e) {
        }
        if (drawableLoadIcon == null) {
            return null;
        }
        // Every icon is drawn into an iconSize square, whatever the drawable's own size.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(this.iconSize, this.iconSize, Bitmap.Config.ARGB_8888);
        drawableLoadIcon.setBounds(0, 0, this.iconSize, this.iconSize);
        drawableLoadIcon.draw(new Canvas(bitmapCreateBitmap));
        this.iconCache.put(appRef.toKeyString(), bitmapCreateBitmap);
        return bitmapCreateBitmap;
    }

    public final String getAppLabel(AppKey k) {
        String string;
        AppEntry appEntry = (AppEntry) this.appsByKey.get(k.toKeyString());
        if (appEntry != null) {
            string = appEntry.label;
        } else {
            string = null;
            if (k.isSpecial()) {
                ShortcutCache.INSTANCE.loadShortcuts(this.activity);
                LabelIcon labelIcon = (LabelIcon) ShortcutCache.shortcuts.get(k.toKeyString());
                if (labelIcon != null) {
                    string = labelIcon.label;
                }
            }
            // Example: an unknown ref for com.example.notes yields notes, and a package name with
            // no dot is returned whole.
            if (string == null) {
                // Fall back to the last segment of the package name
                string = k.pkg;
                int lastDot = string.lastIndexOf('.', string.length() - 1);
                if (lastDot != -1) {
                    string = string.substring(lastDot + 1, string.length());
                }
            }
        }
        return string;
    }

    public final void loadApps() {
        ArrayList arrayList = new ArrayList();
        LauncherApps launcherApps = this.launcherApps;
        // Every profile that LauncherApps reports is scanned. Each entry stores the profile's
        // serial number, which openAppInfo and uninstallApp turn back into a UserHandle.
        for (UserHandle userHandle : launcherApps.getProfiles()) {
            long serialNumberForUser = this.userManager.getSerialNumberForUser(userHandle);
            Iterator<LauncherActivityInfo> it = launcherApps.getActivityList(null, userHandle).iterator();
            while (it.hasNext()) {
                LauncherActivityInfo next = it.next();
                ComponentName componentName = next.getComponentName();
                // The launcher's own activities are left out of the list.
                if (!Objects.equals(componentName.getPackageName(), this.activity.getPackageName())) {
                    CharSequence label = next.getLabel();
                    String string = label != null ? label.toString() : null;
                    if (string == null) {
                        string = componentName.getPackageName();
                    }
                    String packageName = componentName.getPackageName();
                    String className = componentName.getClassName();
                    arrayList.add(new AppEntry(new AppKey(packageName, className, serialNumberForUser), string, UiUtil.toSearchKey(string), next));
                }
            }
        }
        Collator collator = Collator.getInstance(Locale.JAPANESE);
        EntryComparator collatorComparator = new EntryComparator(collator, 0);
        // The list and a comparator built from a Japanese-locale Collator are handed to c.g_2.q
        // before the list is published.
        kotlin.collections.CollectionsKt.sortWith(arrayList, new ChainComparator(0, collatorComparator));
        this.apps = arrayList;
        // If two entries share a key, the later one in the list wins.
        HashMap map = new HashMap();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            AppEntry entry = (AppEntry) it2.next();
            map.put(entry.app.toKeyString(), entry);
        }
        this.appsByKey = map;
    }

    public final void uninstallApp(AppKey appRef) {
        if (appRef.isSpecial()) {
            return;
        }
        // The package URI names the app, and the extra carries the user resolved from the stored
        // serial. A failed launch is swallowed.
        Intent intentAddFlags = new Intent(Intent.ACTION_DELETE, Uri.parse("package:".concat(appRef.pkg))).putExtra(Intent.EXTRA_USER, this.userManager.getUserForSerialNumber(appRef.user)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.activity.startActivity(intentAddFlags);
        } catch (Exception e) {
        }
    }
}
