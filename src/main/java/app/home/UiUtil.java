/*
 * Gathers static helpers for the home screen: building small views (text, buttons, rounded
 * backgrounds, a searchable list and the dialog around it), dp conversion, view rectangles,
 * keeping the color picker's views in step, search-key normalization, and JSON backup. buildBackup
 * combines the typed preferences, the layout from HomeLayout.toJson and the folder images it names
 * into one JSON object. restoreBackup checks that object, drops widgets that cannot be bound
 * again, writes the images, replaces every preference and saves the layout through parseLayout,
 * which loadLayout also uses for the saved layout file. Failures in both backup methods leave
 * through sneakyThrow unchanged, so checked I/O and JSON exceptions escape without being declared.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.NullaryOperation;
import app.callback.UnaryOperation;
import kotlin.Pair;
import intrinsics.BooleanHolder;
import intrinsics.CallbackHolder;
import intrinsics.IntHolder;
import stream.ExposedByteStream;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

/**
 * 雑多なUIヘルパーをまとめたユーティリティ。クラス階層に属さない小関数群。
 */
public abstract class UiUtil {

  /**
   * Fully opaque ARGB values (top byte 0xFF), exposed as one shared array.
   */
  public static final int[] palette = {
  0xFFFFFFFF,
  0xFF000000,
  0xFF7C9CFF,
  0xFF00E5FF,
  0xFF64FFDA,
  0xFFB2FF59,
  0xFFFFD740,
  0xFFFF9100,
  0xFFFF5252,
  0xFFFF4081,
  0xFFE040FB,
  0xFF7C4DFF,
  0xFF8D6E63,
  0xFF90A4AE };

  /**
   * Returns Pair(root, Pair(list, adapter)) so callers can reach the ListView and its
   * EntryAdapter as well as the container to show; ck is passed to the adapter unchanged and may
   * be null, as showSelectionDialog does.
   */
  public static Pair createSelectionView(Context ctx, ArrayList items, boolean[] ck, boolean sb, boolean isb) {
    LinearLayout root = new LinearLayout(ctx);
    root.setOrientation(LinearLayout.VERTICAL);

    ListView list = new ListView(ctx);
    final EntryAdapter ad = new EntryAdapter(ctx, items, ck);
    list.setAdapter(ad);

    // When sb is set, a single-line search field with 18dp side margins is placed above the list,
    // and its TextChangeWatcher is tied to the same adapter.
    if (sb) {
      int pad = (int) dpToPx(ctx, 18);
      EditText search = new EditText(ctx);
      search.setHint("さがす");
      search.setSingleLine(true);
      search.addTextChangedListener(new TextChangeWatcher(0, ad));
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.leftMargin = pad;
      lp.rightMargin = pad;
      root.addView(search, lp);
    }
    // With isb the list gets height 0 and weight 1, so it takes whatever height the container has
    // left instead of wrapping its content.
    LinearLayout.LayoutParams lp2 =
      isb
            ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)
            : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    root.addView(list, lp2);
    Pair pp = new Pair(list, ad);
    return new Pair(root, pp);
  }

  /** 中央寄せ・パディング・角丸背景・クリックを当てたボタン。 */
  public static final TextView createButton(Context ctx, String t, NullaryOperation cl) {
    // m = 12 sets the 4 and 8 bits of createTextView, so the text is forced to white and not bold
    // while keeping 14sp.
    TextView b = createTextView(ctx, t, 14f, 0, false, 12);
    b.setGravity(Gravity.CENTER);
    // Vertical padding is 10dp and horizontal padding 1.5 times that; at density 2.0 that is 20px
    // and 30px.
    int pa = (int) viewDpToPx(b, 10f), pb = (int) (pa * 1.5f);
    b.setPadding(pb, pa, pb, pa);
    b.setBackground(createRoundedDrawable(0x26FFFFFF, viewDpToPx(b, 18f)));
    b.setOnClickListener(new ClickAction(cl, 1));
    return b;
  }

  /**
   * Scales by the display density; for example 18dp at density 3.0 gives 54px.
   */
  public static final float dpToPx(Context ctx, float dp) {
    return dp * ctx.getResources().getDisplayMetrics().density;
  }

  public static final float viewDpToPx(View v, float dp) {
    Context c = v.getContext();
    return dpToPx(c, dp);
  }


  /** バックアップJSONを構築 */
  public static JSONObject buildBackup(
    SharedPreferences prefs,
    HomeLayout lay,
    File imgDir,
    WidgetCallback wh) {
    try {
      // prefs（型付きで保存して復元時に元の型で戻す）
      JSONObject po = new JSONObject();
      // Each value is stored as {"t": tag, "v": value} so restoreBackup can put it back with the
      // same typed setter.
      for (Map.Entry<String, ?> e1 : prefs.getAll().entrySet()) {
        String k = e1.getKey();
        Object v = e1.getValue();
        String t;
        if (v instanceof Boolean) t = "b";
         else if (v instanceof Integer) t = "i";
         else if (v instanceof Long) t = "l";
         else if (v instanceof Float) t = "f";
         else if (v instanceof String) t = "s";
         else continue;
        po.put(k, new JSONObject().put("t", t).put("v", v));
      }
      // layout
      JSONObject lo = lay.toJson();
      JSONArray items = lo.optJSONArray("items");
      if (items != null) {
        for (int i3 = 0, n2 = items.length(); i3 < n2; i3++) {
          JSONObject ei = items.getJSONObject(i3);
          // Type 2 items are widgets; the provider name looked up for the widget id is stored next
          // to it so restoreBackup can decide whether the widget can be bound again.
          if (ei.optInt("type") == 2) {
            int wid = ei.optInt("widget", -1);
            String prov = (String) wh.apply(wid);
            if (prov != null) ei.put("provider", prov);
          }
        }
      }
      // images
      JSONObject imgs = new JSONObject();
      // A set, so an image shared by several folder icons is read and encoded only once.
      Set<String> names = new HashSet<>();
      for (HomeItem it3 : lay.getWidgetItems()) {
        if (it3.folder != null && it3.folder.icon != null && it3.folder.icon.label != null)
          names.add(it3.folder.icon.label);
      }
      for (Iterator i4 = names.iterator(); i4.hasNext(); ) {
        String nm = (String) i4.next();
        File f = new File(imgDir, nm);
        // Names without a matching regular file in imgDir are skipped without error.
        if (f.isFile()) {
          FileInputStream in = new FileInputStream(f);
          byte[] bytes;
          try {
            long len = f.length();
            // Files longer than an int can index cannot go into one byte array.
            if (len > Integer.MAX_VALUE) {
              throw new OutOfMemoryError("File " + f + " is too big (" + len + " bytes) to fit in memory.");
            }
            int size = (int) len;
            bytes = new byte[size];
            int remaining = size;
            int offset = 0;
            // read may return fewer bytes than asked for, so it is repeated until the expected
            // length is filled or the stream ends.
            while (remaining > 0) {
              int read = in.read(bytes, offset, remaining);
              if (read < 0) break;
              remaining -= read;
              offset += read;
            }
            // If the file turned out shorter than its reported length, the array is cut to the
            // bytes actually read.
            if (remaining > 0) {
              bytes = Arrays.copyOf(bytes, offset);
            } else {
              // 長さより多く読めたときは残りを追加で読み足す
              int extra = in.read();
              if (extra != -1) {
                ExposedByteStream rest = new ExposedByteStream(8193);
                rest.write(extra);
                ByteStreamsKt.copyTo(in, rest, 8192);
                int total = rest.size() + size;
                // A negative total means the int sum overflowed.
                if (total < 0) {
                  throw new OutOfMemoryError("File " + f + " is too big to fit in memory.");
                }
                byte[] restBytes = rest.getBuffer();
                bytes = Arrays.copyOf(bytes, total);
                System.arraycopy(restBytes, 0, bytes, size, rest.size());
              }
            }
          } catch (Throwable t) {
            try {
              throw t;
            } finally {
              CloseableKt.closeFinally(in, t);
            }
          }
          in.close();
          imgs.put(nm, Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
      }
      // The "kind" marker is what restoreBackup checks first; "v" is the backup format number and
      // "time" the creation time in milliseconds.
      JSONObject root =
        new JSONObject()
          .put("kind", "matomehome-backup")
          .put("v", 1)
          .put("time", System.currentTimeMillis())
          .put("prefs", po)
          .put("layout", lo)
          .put("images", imgs);
      return root;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /** 書き出しのレイアウト部分を実際の HomeLayout に復元（widget は cid を保持して返す） */
  public static HomeLayout parseLayout(JSONObject o) throws JSONException {
    HomeLayout h = new HomeLayout();
    // At least one page is kept even if "pages" is missing or below 1.
    h.pageCount = Math.max(1, o.optInt("pages", 1));
    // homePage is held inside the page range; with 3 pages a stored 5 becomes 2 and a stored -1
    // becomes 0.
    h.homePage = RangesKt.coerceIn(o.optInt("home", 0), 0, h.pageCount - 1);
    h.nextId = o.optLong("nextId", 1);
    JSONArray items = o.optJSONArray("items");
    if (items != null) {
      for (int i = 0, n = items.length(); i < n; i++) {
        JSONObject e = items.getJSONObject(i);
        // id, type, page, x and y are required and throw JSONException when absent, while w and h
        // default to 1.
        long id = e.getLong("id");
        int type = e.getInt("type");
        int pg = e.getInt("page");
        int x = e.getInt("x"), y = e.getInt("y");
        int w = e.optInt("w", 1), hh = e.optInt("h", 1);
        HomeItem it = new HomeItem(id, type, pg, x, y, w, hh);
        JSONObject a = e.optJSONObject("app");
        it.app =
          (a != null)
            ? new AppKey(a.getString("p"), a.getString("c"), a.optLong("u", 0))
            : null;
        JSONObject g = e.optJSONObject("group");
        if (g != null) {
          GroupData f = new GroupData();
          f.name = g.optString("name", "グループ");
          JSONArray ga = g.optJSONArray("apps");
          if (ga != null)
            for (int j = 0, m = ga.length(); j < m; j++) {
              JSONObject ca = ga.getJSONObject(j);
              f.apps.add(
                new AppKey(ca.getString("p"), ca.getString("c"), ca.optLong("u", 0)));
            }
          JSONObject ic = g.optJSONObject("icon");
          AppSettings gi = new AppSettings();
          if (ic != null) {
            gi.theme = ic.optString("style", "auto");
            gi.accentColor = ic.optInt("color", 0x55FFFFFF);
            gi.note = ic.optString("text", "");
            gi.shape = ic.optString("shape", "round");
            JSONObject ac = ic.optJSONObject("app");
            gi.key =
              (ac != null)
                ? new AppKey(
                  ac.getString("p"), ac.getString("c"), ac.optLong("u", 0))
                : null;
            // An explicit JSON null for "image" gives null rather than the text "null".
            gi.label = ic.isNull("image") ? null : ic.optString("image");
          }
          f.icon = gi;
          f.display = g.optString("mode", "icon");
          // edgeW が無いときは borderStyle から枠幅を決める
          if (!g.has("edgeW")) {
            String bs = g.optString("borderStyle", "line");
            f.edgeWidth = "glow".equals(bs) ? 14f : ("glow2".equals(bs) ? 30f : 2f);
          }
          f.load(g, false);
          it.folder = f;
        }
        // -1 marks an item with no widget id.
        it.widget = e.optInt("widget", -1);
        h.items.add(it);
      }
    }
    JSONArray d = o.optJSONArray("dock");
    if (d != null) {
      for (int i = 0, n = d.length(); i < n; i++) {
        JSONObject a = d.getJSONObject(i);
        h.dockApps.add(
          new AppKey(a.getString("p"), a.getString("c"), a.optLong("u", 0)));
      }
    }
    // nextId 補正
    Long max = null;
    for (HomeItem i : h.items) {
      if (max == null || max < i.id) max = i.id;
    }
    h.nextId = Math.max(h.nextId, (max != null ? max : 0L) + 1);
    return h;
  }

  /** バックアップを復元し、prefs と layout を書き込む */
  public static RestoreResult restoreBackup(
    JSONObject root,
    SharedPreferences prefs,
    File layoutFile,
    File imgDir,
    ActionAdapter wh) {
    try {
      // Anything without the kind marker written by buildBackup is refused before anything is
      // written.
      if (!"matomehome-backup".equals(root.optString("kind")))
        throw new IllegalArgumentException("まとめホームの書き出しファイルではありません");
      JSONObject lo = root.getJSONObject("layout");
      // Parsing the layout once first means a malformed layout throws here, before images,
      // preferences or the layout file are touched.
      parseLayout(lo);
      // 復元できないウィジェットを除いてから保存
      JSONArray items = lo.optJSONArray("items");
      if (items == null) items = new JSONArray();
      JSONArray kept = new JSONArray();
      int skipped = 0;
      for (int i = 0, n = items.length(); i < n; i++) {
        JSONObject it = items.getJSONObject(i);
        if (it.optInt("type") == 2) {
          Integer cid = it.optInt("widget", -1);
          String prov = it.optString("provider", "");
          if (prov.length() == 0) prov = null;
          // For each widget item wh.combine receives the widget id and the stored provider (null
          // when absent or empty); a false result drops the item and counts it in skipped.
          if (!(Boolean) wh.combine(cid, prov)) {
            skipped++;
            continue;
          }
        }
        kept.put(it);
      }
      lo.put("items", kept);
      // images
      JSONObject imgs = root.optJSONObject("images");
      if (imgs != null) {
        imgDir.mkdirs();
        for (Iterator i3 = imgs.keys(); i3.hasNext(); ) {
          String nm = (String) i3.next();
          // Names containing a slash or ".." are skipped, so every file written stays directly
          // inside imgDir.
          if (nm.indexOf('/') >= 0 || nm.contains("..")) continue;
          File f = new File(imgDir, nm);
          byte[] data = Base64.decode(imgs.getString(nm), Base64.NO_WRAP);
          // Existing files with the same name are overwritten.
          FileOutputStream out = new FileOutputStream(f);
          try {
            out.write(data);
          } catch (Throwable t) {
            try {
              throw t;
            } finally {
              CloseableKt.closeFinally(out, t);
            }
          }
          out.close();
        }
      }
      // prefs
      SharedPreferences.Editor e = prefs.edit().clear();
      JSONObject po = root.optJSONObject("prefs");
      if (po != null) {
        for (Iterator i2 = po.keys(); i2.hasNext(); ) {
          String k = (String) i2.next();
          JSONObject pv = po.getJSONObject(k);
          // Entries with an unknown type tag are ignored.
          switch (pv.optString("t")) {
            case "b":
              e.putBoolean(k, pv.getBoolean("v"));
              break;
            case "i":
              e.putInt(k, pv.getInt("v"));
              break;
            case "l":
              e.putLong(k, pv.getLong("v"));
              break;
            case "f":
              // JSON keeps numbers without a float type, so the value is read as a double and
              // narrowed.
              e.putFloat(k, (float) pv.getDouble("v"));
              break;
            case "s":
              e.putString(k, pv.getString("v"));
              break;
          }
        }
      }
      // commit writes synchronously, so the preferences are stored before the layout file is
      // written.
      e.commit();
      // layout 保存
      parseLayout(lo).saveToFile(layoutFile);
      return new RestoreResult(skipped);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static TextView createTextView(Context ctx, String t, float sp, int c, boolean b, int m) {
    // Bits in m override arguments: 2 forces 15sp, 4 forces white text, 8 turns bold off.
    if ((m & 2) != 0) sp = 15f;
    if ((m & 4) != 0) c = Color.WHITE;
    if ((m & 8) != 0) b = false;
    TextView v = new TextView(ctx);
    v.setText(t);
    v.setTextColor(c);
    // 既定sp15
    v.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    if (b) v.setTypeface(v.getTypeface(), Typeface.BOLD);
    return v;
  }

  /**
   * A missing file, unreadable text or invalid layout all give a new empty HomeLayout; only
   * exceptions are logged.
   */
  public static HomeLayout loadLayout(File f) {
    try {
      if (f.exists()) return parseLayout(new JSONObject(FilesKt.readText(f, Charsets.UTF_8)));
    } catch (Exception e) { Log.e("MatomeHome", "layout load", e); }
    return new HomeLayout();
  }

  /** 検索用に正規化：全角/半角(NFKC)＋小文字＋カタカナ→ひらがな */
  public static String toSearchKey(String s) {
    String n = Normalizer.normalize(s, Normalizer.Form.NFKC)
      .toLowerCase(Locale.ROOT);
    StringBuilder sb = new StringBuilder(n.length());
    for (int i = 0; i < n.length(); i++) {
      char c = n.charAt(i);
      // Full-width katakana from ァ to ヶ sit 0x60 above the matching hiragana, so for example カ
      // (U+30AB) becomes か (U+304B) and both scripts match the same key.
      if (c >= 'ァ' && c <= 'ヶ') c -= 0x60;
      sb.append(c);
    }
    return sb.toString();
  }

  /** view の位置を surface からの相対座標の矩形で返す */
  public static final Rect getBoundsRelativeTo(View v, DragOverlayView surface) {
    int[] vl = new int[2], sl = new int[2];
    v.getLocationInWindow(vl);
    surface.getLocationInWindow(sl);
    // Both positions are in window coordinates, so their difference is the view's offset from the
    // surface; a view at (100, 300) over a surface at (0, 80) gives a rect whose top is 220.
    int x = vl[0] - sl[0], y = vl[1] - sl[1];
    return new Rect(x, y, x + v.getWidth(), y + v.getHeight());
  }

  public static final GradientDrawable createRoundedDrawable(int color, float radius) {
    GradientDrawable d = new GradientDrawable();
    d.setColor(color);
    d.setCornerRadius(radius);
    return d;
  }

  /** このviewの画面上の矩形（フルスクリーン座標系） */
  public static final Rect getScreenRect(View v) {
    int[] loc = new int[2];
    v.getLocationOnScreen(loc);
    return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
  }

  /** HSV→描画・SV四角・色相バー・Αバー・#入力を矛盾なく同期 */

  public static final void updateColorPicker(ColorCircleView circle, CallbackHolder svr, float[] hsv, CallbackHolder h, CallbackHolder al, IntHolder a, BooleanHolder fl, EditText hx, boolean fromHex) {
    int col = Color.HSVToColor(hsv);
    // The RGB part of the HSV color is kept and the alpha from a.value replaces the top byte; with
    // col 0xFFFF0000 and alpha 0x80 this gives 0x80FF0000.
    int pcol = (col & 0xFFFFFF) | (a.value << 24);
    circle.setColor(pcol);
    circle.invalidate();
    // SV四角も同じ hsv に追従（色相が変われば四角の右端＝純色が変わる）
    SaturationValueView sv = (SaturationValueView) svr.callback;
    sv.hue = hsv[0];
    sv.saturation = hsv[1];
    sv.value = hsv[2];
    sv.invalidate();
    // 色相バーのつまみを色相の位置へ
    HueBarView hb = (HueBarView) h.callback;
    // Hue runs 0 to 360 and the bar position 0 to 1, so a hue of 180 puts the thumb at 0.5.
    hb.fraction = hsv[0] / 360f;
    hb.invalidate();
    // アルファバーのつまみをαの位置へ＋背景を現在色へ
    HueBarView ab = (HueBarView) al.callback;
    // The alpha bar is also a HueBarView; its thumb uses alpha/255 and its color is the opaque
    // current color.
    ab.fraction = a.value / 255f;
    ab.color = col;
    ab.invalidate();
    // When the change came from the hex field its text is left alone; otherwise fl stays true
    // while setText runs, so text-change listeners of hx that read fl see the update as coming
    // from here.
    if (!fromHex) {
      fl.value = true;
      hx.setText(String.format("#%08X", pcol));
      fl.value = false;
    }
  }

  /** 一覧から選ぶダイアログを表示 */
  public static void showSelectionDialog(Context ctx, String title, ArrayList entries, UnaryOperation onSel) {
    // More than 12 entries adds the search field; more than 8 makes the list fill the space left.
    Pair p =
      createSelectionView(
        ctx, entries, null, entries.size() > 12, entries.size() > 8);
    View v = (View) p.getFirst();
    Pair pp = (Pair) p.getSecond();
    ListView lv = (ListView) pp.getFirst();
    EntryAdapter ad = (EntryAdapter) pp.getSecond();
    AlertDialog dlg =
      new AlertDialog.Builder(ctx)
        .setTitle(title)
        .setView(v)
        .setNegativeButton("キャンセル", null)
        .create();
    lv.setOnItemClickListener(new DialogItemClickListener(dlg, onSel, ad));
    dlg.show();
    // 多いときだけ画面高さの8割にする
    if (entries.size() > 8) {
      Window win = dlg.getWindow();
      if (win != null) {
        win.setLayout(-1, (int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.8f));
      }
    }
  }

  /** チェック例外を包まずにそのまま投げ直す */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure makes the cast to T unchecked, so any Throwable leaves unchanged through a
    // method that declares nothing.
    throw (T) thrown;
  }
}
