/*
 * Read-only provider that lists the home screen's folders. Each query reloads layout.json from the
 * app's files directory and returns one row per folder item with its id, name and package names.
 * Callers must be this app or an app with a matching signature. Insert, update and delete do
 * nothing.
 */
package com.example.matomehome;

import app.home.AppKey;
import app.home.GroupData;
import app.home.HomeItem;
import app.home.UiUtil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class GroupsProvider extends ContentProvider {
    /**
     * No setup is done here; the layout is read on every query instead.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    // 自アプリ、または同じ署名のアプリからの呼び出しだけを許可する。
    private static boolean accessAllowed(Context context, String callingPkg) {
        return callingPkg.equals(context.getPackageName())
                || context.getPackageManager().checkSignatures(callingPkg, context.getPackageName()) == PackageManager.SIGNATURE_MATCH;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Context ctx = getContext();
        // Without a context the layout file cannot be located, so the query returns no cursor.
        if (ctx == null) return null;
        String caller = getCallingPackage();
        // A missing or unrecognised calling package gets null instead of a cursor.
        if (caller == null || !accessAllowed(ctx, caller)) return null;
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "name", "pkgs"});
        // The file is parsed again on each call, so a query always reflects the layout as last
        // saved.
        for (HomeItem item : UiUtil.loadLayout(new File(ctx.getFilesDir(), "layout.json")).items) {
            GroupData g = item.folder;
            // Items that are not folders produce no row.
            if (g == null) continue;
            ArrayList<AppKey> apps = g.apps;
            ArrayList<AppKey> notSpecial = new ArrayList<>();
            for (AppKey a : apps) {
                // Special entries are left out and never appear in the pkgs column.
                if (!a.isSpecial()) notSpecial.add(a);
            }
            ArrayList<String> pkgs = new ArrayList<>(notSpecial.size());
            for (AppKey a : notSpecial) {
                pkgs.add(a.pkg);
            }
            // 重複を除いたパッケージ名を改行区切りで連結する。
            StringBuilder joined = new StringBuilder();
            int count = 0;
            // LinkedHashSet drops repeated packages and keeps first-seen order, e.g. apps with
            // packages a, b, a give "a\nb".
            for (String pkg : new LinkedHashSet<>(pkgs)) {
                // A newline goes before every package except the first, so there is no trailing
                // separator, and an empty folder gives "".
                if (++count > 1) joined.append("\n");
                joined.append(pkg);
            }
            cursor.addRow(new Object[]{item.id, g.name, joined.toString()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are not supported: insert returns null and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
