/*
 * Callback that paints one element into the rect it is given through ElementRenderer, choosing its
 * behaviour from kind and casting target and payload to the types that kind needs.
 */
package app.home;

import app.callback.UnaryOperation;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Draws into the given rect. Kind 0 draws the target app at the grid's saturation,
 * kind 1 draws the target app dimmed by the editor's mute level, and any other kind
 * draws the target group or, without one, the item's app.
 */
public final class RectDrawAction implements UnaryOperation {
   public final int kind;
   public final Object target;
   public final ElementRenderer painter;
   public final Canvas canvas;
   public final Object payload;

   /**
    * The caller picks the kind and must pass a matching payload: an AppGrid for 0, an
    * IconEditor for 1.
    */
   public RectDrawAction(ElementRenderer painter, Canvas c, AppKey target, Object s, int kind) {
      this.kind = kind;
      this.painter = painter;
      this.canvas = c;
      this.target = target;
      this.payload = s;
   }

   /**
    * Always kind 2, so a goes to its default branch; target may be null, and then the
    * HomeItemView's app is drawn.
    */
   public RectDrawAction(GroupData target, ElementRenderer painter, Canvas c, HomeItemView s) {
      this.kind = 2;
      this.target = target;
      this.painter = painter;
      this.canvas = c;
      this.payload = s;
   }

   @Override
   public final Object apply(Object rect) {
      switch (this.kind) {
         case 0:
            AppGrid grid = (AppGrid) this.payload;
            this.painter.drawElement(this.canvas, (AppKey) this.target, (RectF) rect, grid.sat);
            return kotlin.Unit.INSTANCE;
         case 1:
            GroupData working = ((IconEditor) this.payload).working;
            // The factor drops only when the working group is both lead and muted; muteLevel 40
            // gives 1 - 40/100 = 0.6, otherwise it is 1.0.
            float f = working.lead && working.mute ? 1.0F - working.muteLevel / 100.0F : 1.0F;
            this.painter.drawElement(this.canvas, (AppKey) this.target, (RectF) rect, f);
            return kotlin.Unit.INSTANCE;
         default:
            ElementRenderer renderer = this.painter;
            GroupData group = (GroupData) this.target;
            if (group != null) {
               renderer.drawPage(this.canvas, group, (RectF) rect);
            } else {
               HomeItemView view = (HomeItemView) this.payload;
               renderer.drawElement(this.canvas, view.item.app, (RectF) rect, 1.0F);
            }

            return kotlin.Unit.INSTANCE;
      }
   }
}
