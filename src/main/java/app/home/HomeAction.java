/*
 * Runs one of several home-screen commands chosen by the id fixed at construction; each call of
 * a() acts on the held MainActivity and returns kotlin.Unit.INSTANCE. Some ids open overlays or dialogs built
 * on the spot, and others hand work to the system through intents whose results return to the
 * activity under request codes 15 and 16. The settings command builds nested HomeAction instances
 * with ids 7 and 9, so import and export run through this same switch. Saving is left to a
 * SettingsSaveListener, which reads the slider values the dialog collected.
 */
package app.home;

import android.view.ViewGroup;
import intrinsics.CallbackHolder;
import intrinsics.IntHolder;
import app.callback.NullaryOperation;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.matomehome.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class HomeAction implements NullaryOperation {
    /**
     * Selects the branch of a(); 9, or any value outside 0 to 8, reaches the default export
     * branch.
     */
    public final int id;
    public final MainActivity activity;

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.id) {
            case 0: {
                // The binder gets the workspace's current page and the default span from
                // longPressCell, index 0 then 1, the same pair case 1 uses for a new group.
                mainActivity.showOverlay(new WidgetPickerView(mainActivity, mainActivity, new AppWidgetBinder(mainActivity, mainActivity.getWorkspace().getCur(), mainActivity.longPressCell[0], mainActivity.longPressCell[1])));
                return unit;
            }
            case 1: {
                int cc = mainActivity.longPressCell[0];
                int rr = mainActivity.longPressCell[1];
                GroupData gd = new GroupData();
                // Seeds the new group with the saved look, icon settings included, when
                // readLookJson returns one; on null the GroupData defaults stand.
                JSONObject lk = mainActivity.readLookJson();
                if (lk != null) {
                    gd.load(lk, true);
                }
                // The group is placed and the layout saved before the editor opens, so the editor
                // receives an item that is already part of the layout.
                HomeItem it = mainActivity.placeNewGroup(gd, cc, rr);
                mainActivity.saveLayout();
                mainActivity.hideDetail(false);
                IconEditor ed = new IconEditor(mainActivity, it, true);
                mainActivity.showOverlay(new GroupEditPanel(ed));
                return unit;
            }
            case 2: {
                // hd is shared by the search watcher, the checkbox listener, the adapter and the
                // item click handler, so typing, ticking and tapping all act on one state.
                ItemListController hd = new ItemListController(mainActivity);
                LinearLayout col = new LinearLayout(mainActivity);
                col.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) UiUtil.dpToPx(mainActivity, 18.0f);
                EditText search = new EditText(mainActivity);
                search.setHint("さがす");
                search.setSingleLine(true);
                search.addTextChangedListener(new TextChangeWatcher(3, hd));
                LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                slp.leftMargin = pad;
                slp.rightMargin = pad;
                col.addView(search, slp);
                CheckBox only = new CheckBox(mainActivity);
                only.setText("まだグループに入っていないアプリだけ");
                only.setOnCheckedChangeListener(new CheckChangeListener(0, hd));
                LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                clp.leftMargin = pad / 2;
                col.addView(only, clp);
                ListView list = new ListView(mainActivity);
                hd.adapter = new ListItemAdapter(hd);
                list.setAdapter(hd.adapter);
                list.setOnItemClickListener(new ItemClickHandler(0, hd));
                // Height 0 with weight 1 lets the list take whatever vertical space the search
                // field and checkbox leave.
                col.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                AlertDialog d = new AlertDialog.Builder(mainActivity).setTitle("アプリをグループに振り分ける").setView(col).setPositiveButton("閉じる", null).show();
                Window dw = d.getWindow();
                if (dw != null) {
                    // Full width and 85% of screen height; on a 2000-pixel-tall screen that is
                    // 1700 pixels. getWindow can return null, hence the check.
                    dw.setLayout(-1, (int) (mainActivity.getResources().getDisplayMetrics().heightPixels * 0.85f));
                }
                return unit;
            }
            case 3: {
                // Unlike case 1, which passes a placed item and true, this editor starts with a
                // null item and false.
                IconEditor ed2 = new IconEditor(mainActivity, null, false);
                mainActivity.showOverlay(new GroupEditPanel(ed2));
                return unit;
            }
            case 4: {
                mainActivity.showOverlay(new PageEditorView(mainActivity, mainActivity));
                return unit;
            }
            case 5: {
                try {
                    // Any failure to start the chooser, such as no app handling the action, is
                    // swallowed without a message, unlike cases 7 and 9.
                    mainActivity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "壁紙"));
                } catch (Exception e) {
                }
                return unit;
            }
            case 6: {
                final MainActivity ac = this.activity;
                int pad2 = (int) UiUtil.dpToPx(ac, 20.0f);
                LinearLayout col2 = new LinearLayout(ac);
                col2.setOrientation(LinearLayout.VERTICAL);
                col2.setPadding(pad2, pad2 / 2, pad2, 0);
                // Each setting's working value sits in the field a of its own IntHolder, written by
                // that slider's IntValueSetter and read by SettingsSaveListener on OK; Cancel
                // leaves prefs untouched.
                IntHolder vc = new IntHolder();
                // Columns come from getCols, while the others read prefs with defaults of 8 rows,
                // 100 icon size and 5 app-list columns; SettingsSaveListener uses the same rows
                // default when testing for a change.
                vc.value = ac.getSettings().getCols();
                IntHolder vr = new IntHolder();
                vr.value = ac.getSettings().prefs.getInt("rows", 8);
                IntHolder vi = new IntHolder();
                vi.value = ac.getSettings().prefs.getInt("icon", 100);
                IntHolder vd = new IntHolder();
                vd.value = ac.getSettings().prefs.getInt("dcols", 5);
                // Bounds passed are columns 3 to 10, rows 3 to 12, icon size 60 to 160 and
                // app-list columns 3 to 8.
                MainActivity.addSliderRow(ac, col2, "ホームの横のマス", 3, 10, vc.value, new ValueFormatter(5), new IntValueSetter(vc, 0));
                MainActivity.addSliderRow(ac, col2, "ホームの縦のマス", 3, 12, vr.value, new ValueFormatter(6), new IntValueSetter(vr, 1));
                MainActivity.addSliderRow(ac, col2, "アイコンの大きさ", 60, 160, vi.value, new ValueFormatter(7), new IntValueSetter(vi, 2));
                MainActivity.addSliderRow(ac, col2, "アプリ一覧の列", 3, 8, vd.value, new ValueFormatter(8), new IntValueSetter(vd, 3));
                final CheckBox swLabels = new CheckBox(ac);
                swLabels.setText("アイコンの下に名前を出す");
                swLabels.setChecked(ac.getSettings().isLabels());
                col2.addView(swLabels);
                final CheckBox swDock = new CheckBox(ac);
                swDock.setText("一番下に固定のアプリの段を出す");
                swDock.setChecked(ac.getSettings().isDock());
                col2.addView(swDock);
                // filled with the dialog once it is shown, so the rows can close it
                final CallbackHolder dialogRef = new CallbackHolder();
                TextView openPage = new TextView(ac);
                openPage.setText("まとめホームをふだんのホームアプリにする →");
                openPage.setTextColor(-7288071);
                openPage.setPadding(0, (int) UiUtil.viewDpToPx(openPage, 16.0f), 0, (int) UiUtil.viewDpToPx(openPage, 16.0f));
                openPage.setOnClickListener(new ActionClickListener(ac, 1));
                col2.addView(openPage);
                // Id 9 reaches the default export branch and id 7 the import branch. dialogRef is
                // still empty here and is only filled after show() below, so the rows can only use
                // it at click time.
                MainActivity.addTextRow(col2, ac, dialogRef, "設定をすべてファイルに書き出す →", new HomeAction(ac, 9));
                MainActivity.addTextRow(col2, ac, dialogRef, "書き出したファイルから読み込む →", new HomeAction(ac, 7));
                ScrollView scroll = new ScrollView(ac);
                scroll.addView(col2);
                // Cancel has no listener, so the IntHolder values are simply dropped.
                dialogRef.callback = new AlertDialog.Builder(ac).setTitle("設定").setView(scroll).setPositiveButton("OK", new SettingsSaveListener(vc, ac, vr, vi, vd, swLabels, swDock)).setNegativeButton("キャンセル", null).show();
                return unit;
            }
            case 7: {
                // Request code 16 marks the import result; the three MIME types let plain-text and
                // untyped files be picked as well as JSON.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/json", "text/plain", "application/octet-stream"});
                try {
                    mainActivity.startActivityForResult(intent, 16);
                } catch (Exception e) {
                    mainActivity.showMessage("ファイルを選べません");
                }
                return unit;
            }
            case 8: {
                final MainActivity ac2 = this.activity;
                // Posted rather than run now, so PageScheduler mode 0 runs after the current
                // callback returns.
                ac2.handler.post(new PageScheduler(ac2, 0));
                return unit;
            }
            default: {
                final MainActivity ac3 = this.activity;
                // Locale.JAPAN is fixed, so the yyyy-MM-dd stamp in the file name does not follow
                // the device locale.
                String stamp = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(new Date());
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/json").putExtra(Intent.EXTRA_TITLE, "まとめホーム設定-" + stamp + ".json");
                try {
                    // Request code 15 marks the export result, the counterpart of 16 in case 7.
                    ac3.startActivityForResult(intent, 15);
                } catch (Exception e) {
                    ac3.showMessage("保存先を選べません");
                }
                return unit;
            }
        }
    }

    public HomeAction(MainActivity p1, int i) {
        this.id = i;
        this.activity = p1;
    }
}
