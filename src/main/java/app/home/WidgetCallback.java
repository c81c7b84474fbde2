/*
 * One callback object whose behavior is chosen by kind, with target cast to the matching class for
 * that kind. As an ItemCallback it forwards an item tap to the host's launchItem. As a
 * UnaryOperation, kind 4 turns a widget id into a provider name, which is what buildBackup stores,
 * and any other kind sets a ColorSettingView and reports the value through its feedback. A kind
 * that does not match the target's class fails with ClassCastException.
 */
package app.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.example.matomehome.MainActivity;

import app.callback.ItemCallback;
import app.callback.UnaryOperation;
import kotlin.Unit;

public final class WidgetCallback implements ItemCallback, UnaryOperation {
  public final KeyEvent.Callback target;
  public final int kind;

  public WidgetCallback(KeyEvent.Callback target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void accept(Integer index, Object obj, AppGrid panel, Rect bounds) {
    int mode = this.kind;
    AppKey ref = (AppKey) obj;
    switch (mode) {
      case 0: // SwipeUpPanel
        ((SwipeUpPanel) this.target).host.launchItem(ref, panel, bounds);
        break;
      case 1: // SearchPanel
        ((SearchPanel) this.target).host.launchItem(ref, panel, bounds);
        break;
      // Only this kind also closes the detail view after launching.
      case 2: // GroupCardView（launch後にhideDetail）
        GroupCardView card = (GroupCardView) this.target;
        card.home.launchItem(ref, panel, bounds);
        card.home.hideDetail(true);
        break;
      // Every kind other than 0, 1 and 2 treats target as GroupPanelView.
      default: // GroupPanelView
        ((GroupPanelView) this.target).home.launchItem(ref, panel, bounds);
        break;
    }
  }

  @Override
  public Object apply(Object obj) {
    int mode = this.kind;
    Integer id = (Integer) obj;
    switch (mode) {
      case 4: {
        // ウィジェットIDからプロバイダ名を引く
        int cid = id;
        AppWidgetManager awm = ((MainActivity) this.target).appWidgetManager;
        AppWidgetProviderInfo info = awm.getAppWidgetInfo(cid);
        // A widget id the manager does not know gives null provider info, and then the method
        // returns null.
        ComponentName cn = info != null ? info.provider : null;
        return cn != null ? cn.flattenToString() : null;
      }
      // For every kind other than 4 the int is applied to the view, then the same value goes to
      // feedback, and Unit.INSTANCE is returned.
      default: {
        int e = id;
        ColorSettingView view = (ColorSettingView) this.target;
        view.set(e);
        view.listener.apply(id);
        return Unit.INSTANCE;
      }
    }
  }

}
