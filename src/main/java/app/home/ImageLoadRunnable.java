/*
 * A Runnable that passes its stored image path to a WidgetSettingsHandler; a null path first shows
 * a toast through the activity and is still passed on as null.
 */
package app.home;

import com.example.matomehome.MainActivity;

public final class ImageLoadRunnable implements Runnable {
  public final MainActivity activity;
  public final WidgetSettingsHandler callback;
  public final String imagePath;

  public ImageLoadRunnable(String str, MainActivity ctx, WidgetSettingsHandler cb) {
    this.imagePath = str;
    this.activity = ctx;
    this.callback = cb;
  }

  @Override
  public final void run() {
    String path = this.imagePath;
    if (path == null) {
      this.activity.toast("画像を読めませんでした");
    }
    this.callback.apply(path);
  }
}
