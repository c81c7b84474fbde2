/*
 * Custom view that paints a circle filled with the current color over a tiled shader and outlines
 * it with a thin ring.
 */
package app.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Round color swatch drawn over a tiled background; a color of 0 gets a red slash.
 */
public final class ColorCircleView extends View {
   public final Paint paint;
   public int color;
   public boolean none;

   public ColorCircleView(Context ctx) {
      super(ctx);
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int v) {
      this.color = v;
   }

   public final boolean getNone() {
      return this.none;
   }

   public final void setNone(boolean v) {
      this.none = v;
   }

   @Override
   public final void onDraw(Canvas c) {
      RectF r = new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
      // The 1.5 dp inset keeps the 1.2 dp outline, which is centred on the oval's edge, inside the
      // view bounds.
      r.inset(UiUtil.viewDpToPx(this, 1.5F), UiUtil.viewDpToPx(this, 1.5F));
      Paint p = this.paint;
      Context context = this.getContext();
      // The tile fill comes first so that a translucent color lets the pattern show through.
      p.setShader(GradientFactory.createTileShader(context));
      p.setStyle(Paint.Style.FILL);
      c.drawOval(r, p);
      // The shader must be cleared, since while set it replaces the paint color for both the fill
      // and the outline.
      p.setShader(null);
      p.setColor(this.color);
      c.drawOval(r, p);
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeWidth(UiUtil.viewDpToPx(this, 1.2F));
      p.setColor(1442840575);
      c.drawOval(r, p);
      if (this.color == 0) {
         p.setColor(-1739917);
         p.setStrokeWidth(UiUtil.viewDpToPx(this, 2.0F));
         // The slash runs from 20% in at the bottom left to 20% in at the top right; for r
         // spanning 0 to 100 on both axes it goes from (20, 80) to (80, 20).
         c.drawLine(r.left + r.width() * 0.2F, r.bottom - r.height() * 0.2F, r.right - r.width() * 0.2F, r.top + r.height() * 0.2F, p);
      }

   }
}
