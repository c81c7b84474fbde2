/*
 * Keeps the launcher in step with package events from LauncherApps. Added, changed and newly
 * available packages drop their cached icons, and the app list is reloaded. A removed package also
 * has its shortcuts taken off the home layout, its groups and dock redrawn, and the layout saved.
 * Unavailable packages only trigger a reload. Each path ends by refreshing the views.
 */
package app.home;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

import kotlin.collections.CollectionsKt;
import com.example.matomehome.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class PackageChangeCallback extends LauncherApps.Callback {
    public final MainActivity activity;

    public PackageChangeCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackageAdded(String str, UserHandle userHandle) {
        MainActivity mainActivity = this.activity;
        // Cached icons are dropped before the reload so the new icons are loaded fresh.
        mainActivity.getRepo().removeIconsForPackage(str);
        mainActivity.getRepo().loadApps();
        mainActivity.refreshViews();
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackageChanged(String str, UserHandle userHandle) {
        MainActivity mainActivity = this.activity;
        mainActivity.getRepo().removeIconsForPackage(str);
        mainActivity.getRepo().loadApps();
        mainActivity.refreshViews();
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackageRemoved(String str, UserHandle userHandle) {
        MainActivity mainActivity = this.activity;
        mainActivity.getRepo().loadApps();
        // Shortcuts store a user serial number, so the handle is converted to match. The same
        // package under another user is not touched.
        long serialNumberForUser = mainActivity.getRepo().userManager.getSerialNumberForUser(userHandle);
        ArrayList<HomeItem> arrayList = mainActivity.getLayout().items;
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            HomeItem homeItem = (HomeItem) obj;
            // Only type 0 items are checked; these must carry an app key. Matches are first
            // collected so the items list is not changed while it is being iterated.
            if (homeItem.type == 0) {
                AppKey appKey = homeItem.app;
                Objects.requireNonNull(appKey);
                if (appKey.pkg.equals(str)) {
                    AppKey appKey2 = homeItem.app;
                    Objects.requireNonNull(appKey2);
                    if (appKey2.user == serialNumberForUser) {
                        arrayList2.add(obj);
                    }
                }
            }
        }
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            // Views are removed before the items leave the layout list.
            mainActivity.removeViewFor((HomeItem) it.next());
        }
        mainActivity.getLayout().items.removeAll(CollectionsKt.toList(arrayList2));
        // groupItems holds only items with a folder, so the check passes. Groups that still
        // list the removed app are only redrawn; their app lists are not edited here.
        Iterator<HomeItem> it2 = mainActivity.getLayout().groupItems().iterator();
        while (it2.hasNext()) {
            HomeItem next = it2.next();
            GroupData groupData = next.folder;
            Objects.requireNonNull(groupData);
            if (CollectionsKt.any(groupData.apps, new EntryPoint(str, serialNumberForUser, 1))) {
                mainActivity.refreshItem(next);
            }
        }
        // The dock is refreshed only when one of its entries matches the package and user.
        if (CollectionsKt.any(mainActivity.getLayout().dockApps, new EntryPoint(str, serialNumberForUser, 0))) {
            mainActivity.getDock().refreshApps();
        }
        mainActivity.saveLayout();
        mainActivity.refreshViews();
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackagesAvailable(String[] strArr, UserHandle userHandle, boolean z2) {
        // Icons are cleared per package, but the apps are reloaded just once for the whole batch.
        for (String str : strArr) {
            MainActivity mainActivity = this.activity;
            mainActivity.getRepo().removeIconsForPackage(str);
        }
        MainActivity mainActivity2 = this.activity;
        mainActivity2.getRepo().loadApps();
        mainActivity2.refreshViews();
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackagesUnavailable(String[] strArr, UserHandle userHandle, boolean z2) {
        // No icons or layout items are removed, so items for those packages stay in place.
        MainActivity mainActivity = this.activity;
        mainActivity.getRepo().loadApps();
        mainActivity.refreshViews();
    }
}
