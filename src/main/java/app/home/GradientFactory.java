/*
 * Builds the checkerboard tile shown behind translucent colours in the colour swatches.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public final class GradientFactory {
    private static Shader tile;
    private static int tileCell;

    private GradientFactory() {
    }

    /**
     * A repeating grey and white checkerboard with 6 dp squares. Swatches call this from onDraw,
     * so the shader is built once per square size and then reused.
     */
    public static Shader createTileShader(Context context) {
        int cell = Math.max(1, (int) UiUtil.dpToPx(context, 6.0f));
        if (tile != null && tileCell == cell) {
            return tile;
        }
        Bitmap bmp = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(0xFFFFFFFF);
        Paint p = new Paint();
        p.setColor(0xFFCCCCCC);
        c.drawRect(0, 0, cell, cell, p);
        c.drawRect(cell, cell, cell * 2, cell * 2, p);
        tileCell = cell;
        tile = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return tile;
    }
}
