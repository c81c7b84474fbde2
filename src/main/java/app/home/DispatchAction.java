/*
 * A one-argument callback whose kind decides what ctx, arg and extra are and how the argument is
 * used. Kinds 0 and 2 draw a group preview into the given RectF, kind 1 applies an opacity value
 * to the editor's working colours, kind 3 handles a pick from a list of groups, and any other kind
 * adds an app to the chosen group. Each branch casts the three objects to the types its kind
 * expects.
 */
package app.home;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.example.matomehome.MainActivity;

import java.util.ArrayList;

import app.callback.UnaryOperation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class DispatchAction implements Function1, UnaryOperation {
    public final int kind;
    public final Object ctx, arg, extra;
    public DispatchAction(Object ctx, Object arg, Object extra, int kind) {
        this.kind = kind; this.ctx = ctx; this.arg = arg; this.extra = extra;
    }
    @Override
    public final Object apply(Object v) {
        return invoke(v);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object v) {
        Unit u = Unit.INSTANCE;
        switch (kind) {
            case 0: { // グループのプレビュー描画
                RectF ir = (RectF) v;
                ((ElementRenderer) ctx).drawPage((Canvas) arg, (GroupData) extra, ir);
                return u;
            }
            case 1: {// 透明度（0〜100）を背景色のアルファに反映
                // Opacity 0–100 maps to alpha 0–255: 50 gives 127 after truncation, and the clamp
                // keeps out-of-range input within a byte.
                int a = RangesKt.coerceIn((int)((float)v * 2.55f), 0, 255);
                IconEditor fe = (IconEditor) ctx;
                GroupData w = fe.working;
                int na = (a << 24);
                // Only the alpha byte changes and RGB is kept; the second colour follows only when
                // a gradient is set, and both colour views are then updated.
                w.bg = (w.bg & 0x00FFFFFF) | na;
                if (w.grad != 0) w.bg2 = (w.bg2 & 0x00FFFFFF) | na;
                ColorSettingView t1 = (ColorSettingView) arg, t2 = (ColorSettingView) extra;
                t1.set(w.bg); t2.set(w.bg2); fe.preview.invalidate();
                return u;
            }
            case 2: { // 編集中グループのプレビュー描画
                RectF ir = (RectF) v;
                // Unlike kind 0, the group is read from the editor when drawing, so edits appear
                // on the next invalidate.
                IconEditor fe = (IconEditor) extra;
                GroupData w = fe.working;
                ((ElementRenderer) ctx).drawPage((Canvas) arg, w, ir);
                return u;
            }
            case 3: {// グループの選択（一覧の次は新規作成、それより後は解除）
                int i = (Integer) v;
                ArrayList<HomeItem> items = (ArrayList<HomeItem>) ctx;
                ItemListController c = (ItemListController) arg;
                AppEntry a = (AppEntry) extra;
                // An index below the list size assigns that existing group, an index equal to the
                // size asks for a new group's name in a dialog, and any larger index clears the
                // assignment with null.
                if (i < items.size()) {
                    c.assignKey(a.app, items.get(i));
                } else if( i == items.size()){
                    MainActivity home = c.activity;
                    EditText nameIn = new EditText(home); nameIn.setSingleLine(true); nameIn.setHint("グループの名前");
                    FrameLayout pad = new FrameLayout(home);
                    pad.setPadding((int)UiUtil.dpToPx(home, 20), (int)UiUtil.dpToPx(home, 8), (int)UiUtil.dpToPx(home, 20),0);
                    pad.addView(nameIn);

                    AlertDialog.Builder builder = new AlertDialog.Builder(home);
                    builder.setTitle("新しいグループ").setView(pad)
                    .setPositiveButton("作る", new ColorDialogClickHandler(c, nameIn, a.app, 1)
                    ).setNegativeButton("キャンセル", null ).show();
                    nameIn.requestFocus();
                }else {
                    c.assignKey(a.app, null);
                }
                return u;
            }
            default: { // 選んだグループにアプリを入れる
                int i = (Integer) v;
                MainActivity host = (MainActivity) extra;
                ArrayList<HomeItem> groups = (ArrayList<HomeItem>) ctx;
                HomeItem chosen = groups.get(i);
                AppKey k = (AppKey) arg;
                // An app already in the group is not added again, which also skips the refresh and
                // save; the toast appears either way.
                if (!chosen.folder.apps.contains(k)) {
                    chosen.folder.apps.add(k);
                    host.refreshItem(chosen);
                    host.saveLayout();
                }
                assert chosen.folder!=null;
                host.toast(chosen.folder.name + " に入れました");
                return u;
            }
        }
    }
}
