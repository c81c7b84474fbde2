/*
 * Downscales decoded images so their shorter side is at most 256 pixels and forces a software
 * bitmap; images already that small keep their size.
 */
package app.home;

import android.graphics.ImageDecoder;
import android.util.Size;

public final class ThumbnailDecoder implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder dec, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        Size size = info.getSize();
        // For 1024x768, sc is 256/768, about 0.33, giving roughly 341x256; for 200x300, sc is
        // above 1 and no target is set.
        float sc = ((float) 256) / ((float) Math.min(size.getWidth(), size.getHeight()));
        if (sc < 1.0f) {
            dec.setTargetSize(Math.max(1, kotlin.math.MathKt.roundToInt(((float) size.getWidth()) * sc)), Math.max(1, kotlin.math.MathKt.roundToInt(((float) size.getHeight()) * sc)));
        }
        // 1 is ImageDecoder.ALLOCATOR_SOFTWARE, so the result is never a hardware bitmap.
        dec.setAllocator(1);
    }
}
