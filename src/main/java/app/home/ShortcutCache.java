/*
 * Keeps a process-wide map from shortcut keys to a label and an icon file name, saved as
 * shortcuts.json in the app's files directory, with icon PNGs in a shortcuts folder. loadShortcuts
 * fills the map once per process, and both addShortcut and getIcon call it first so entries on
 * disk are present before the map is changed or read. addShortcut renders the shortcut's icon to a
 * PNG, replaces any earlier entry for the same key, rewrites shortcuts.json and appends the key to
 * shortcuts_pending.json. getIcon decodes an icon file on first request and keeps the bitmap in a
 * second map.
 */
package app.home;

import android.app.Activity;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.UserManager;
import android.util.Log;

import com.example.matomehome.AddShortcutActivity;
import com.example.matomehome.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Caches home-screen shortcut labels and icons on disk. */
public final class ShortcutCache {
   /**
    * Static and set at the start of loadShortcuts, before any reading, so a missing or unparsable
    * file is not read again later.
    */
   public static boolean loaded;
   public static final ShortcutCache INSTANCE = new ShortcutCache();
   /**
    * Keyed by AppKey.toKeyString, holding LabelIcon values; saveShortcuts writes exactly this map.
    */
   public static final HashMap shortcuts = new HashMap();
   /**
    * Decoded bitmaps, using the same keys as shortcuts.
    */
   public static final HashMap icons = new HashMap();

   public ShortcutCache() {
   }

   /**
    * Rewrites the whole file as an object of key to {label, icon}; it does not load first, so call
    * it after loadShortcuts, as addShortcut does, or entries that exist only on disk are left out.
    */
   public static void saveShortcuts(AddShortcutActivity activity) throws JSONException {
      JSONObject object = new JSONObject();
      for (Map.Entry entry : (Set<Map.Entry>) shortcuts.entrySet()) {
         String key = (String) entry.getKey();
         LabelIcon value = (LabelIcon) entry.getValue();
         object.put(key, new JSONObject().put("label", value.label).put("icon", value.icon));
      }
      File file = new File(activity.getFilesDir(), "shortcuts.json");
      kotlin.io.FilesKt.writeText(file, object.toString(), kotlin.text.Charsets.UTF_8);
   }

   public final synchronized void addShortcut(AddShortcutActivity activity, LauncherApps la, ShortcutInfo sc) throws JSONException {
      loadShortcuts(activity);
      UserManager userManager = activity.getSystemService(UserManager.class);
      String pkg = sc.getPackage();
      String id = "#s:" + sc.getId();
      // The user's serial number goes into the key, so the same shortcut id under another user
      // profile gets its own entry.
      long serial = userManager.getSerialNumberForUser(sc.getUserHandle());
      AppKey key = new AppKey(pkg, id, serial);
      CharSequence label = sc.getShortLabel();
      // Label falls back from short label to long label to the package name, so labelText is never
      // built from null.
      if (label == null) {
         label = sc.getLongLabel();
         if (label == null) {
            label = sc.getPackage();
         }
      }
      String labelText = label.toString();
      // A timestamp in the name gives every add a new file instead of overwriting one getIcon may
      // already have decoded; the old file is deleted below.
      String iconName = "s" + Integer.toHexString(key.toKeyString().hashCode()) + "_" + System.currentTimeMillis() + ".png";
      float iconDp = 72;
      try {
         // 72 dp becomes pixels by screen density; at density 2.0 the bitmap is 144 by 144.
         int size = (int) (iconDp * activity.getResources().getDisplayMetrics().density);
         Drawable drawable = la.getShortcutIconDrawable(sc, activity.getResources().getDisplayMetrics().densityDpi);
         if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(bitmap));
            File dir = new File(activity.getFilesDir(), "shortcuts");
            dir.mkdirs();
            try (FileOutputStream stream = new FileOutputStream(new File(dir, iconName))) {
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
         }
      } catch (Exception e) {
         Log.e("MatomeHome", "shortcut icon", e);
      }

      // Replace an earlier entry for the same key and drop its old icon file.
      LabelIcon old = (LabelIcon) shortcuts.get(key.toKeyString());
      if (old != null) {
         File dir = new File(activity.getFilesDir(), "shortcuts");
         dir.mkdirs();
         new File(dir, old.icon).delete();
      }
      shortcuts.put(key.toKeyString(), new LabelIcon(labelText, iconName));
      // Removing the cached bitmap makes the next getIcon decode the new file.
      icons.remove(key.toKeyString());
      saveShortcuts(activity);

      File pendingFile = new File(activity.getFilesDir(), "shortcuts_pending.json");
      JSONArray pending;
      try {
         if (pendingFile.exists()) {
            // If this file cannot be read or parsed, a fresh array replaces it, so earlier pending
            // keys are lost; adding the same shortcut twice appends its key twice.
            pending = new JSONArray(kotlin.io.FilesKt.readText(pendingFile, kotlin.text.Charsets.UTF_8));
         } else {
            pending = new JSONArray();
         }
      } catch (Exception e) {
         pending = new JSONArray();
      }
      pending.put(key.toJson());
      kotlin.io.FilesKt.writeText(pendingFile, pending.toString(), kotlin.text.Charsets.UTF_8);
   }

   public final synchronized void loadShortcuts(Activity activity) {
      if (loaded) {
         return;
      }
      loaded = true;
      try {
         File file = new File(activity.getFilesDir(), "shortcuts.json");
         if (file.exists()) {
            // An error partway through leaves earlier entries in the map, and loaded stays true.
            JSONObject object = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
               String key = iterator.next();
               JSONObject entry = object.getJSONObject(key);
               String label = entry.getString("label");
               String icon = entry.getString("icon");
               shortcuts.put(key, new LabelIcon(label, icon));
            }
         }
      } catch (Exception e) {
         Log.e("MatomeHome", "shortcuts load", e);
      }
   }

   /**
    * Returns null when the key has no entry; otherwise the icon file is decoded on first request
    * and served from icons afterwards.
    */
   public final synchronized Bitmap getIcon(MainActivity activity, AppKey k) {
      loadShortcuts(activity);
      LabelIcon pr = (LabelIcon) shortcuts.get(k.toKeyString());
      Bitmap bitmap = null;
      if (pr == null) {
         return null;
      }
      String key = k.toKeyString();
      Object cached = icons.get(key);
      if (cached == null) {
         try {
            File dir = new File(activity.getFilesDir(), "shortcuts");
            dir.mkdirs();
            bitmap = BitmapFactory.decodeFile(new File(dir, pr.icon).getPath());
         } catch (Exception e) {
            // An unreadable icon is cached as null.
         }
         icons.put(key, bitmap);
         cached = bitmap;
      }
      return (Bitmap) cached;
   }
}
