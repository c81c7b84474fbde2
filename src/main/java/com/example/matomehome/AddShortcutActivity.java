/*
 * Handles an incoming shortcut pin request: it reads the request from the launching intent,
 * accepts it, and records the shortcut in ShortcutCache. It then shows a toast with the shortcut's
 * short label. The activity has no UI of its own and closes itself whether the request succeeded,
 * was ignored or threw.
 */
package com.example.matomehome;

import app.home.ShortcutCache;

import android.app.Activity;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * ショートカットのピン留め要求を受け付け、まとめホームに登録する。
 */
public final class AddShortcutActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LauncherApps la = getSystemService(LauncherApps.class);
            // getPinItemRequest gives null when the intent carries no pin request, so req and info
            // are both checked for null before use.
            LauncherApps.PinItemRequest req = la.getPinItemRequest(getIntent());
            ShortcutInfo info = req != null ? req.getShortcutInfo() : null;
            // Only valid shortcut-type requests go further; any other request type is dropped
            // without accepting it.
            if (req != null && req.isValid() && req.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT && info != null) {
                if (req.accept()) {
                    // ピン留めに失敗したら登録せず、成功トーストも出さずに finish() へ進む。
                    ShortcutCache.INSTANCE.addShortcut(this, la, info);
                    CharSequence label = info.getShortLabel();
                    // A null short label is shown as an empty string inside the brackets rather
                    // than as "null".
                    Toast.makeText(this, "まとめホームに「" + (label != null ? label : "") + "」を置きました", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception from the system service or the cache ends up here: it is logged and a
            // failure toast is shown instead of the success one.
            Log.e("MatomeHome", "pin shortcut", e);
            Toast.makeText(this, "ショートカットを追加できませんでした", Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, so the activity never stays open.
        finish();
    }
}
