/*
 * Replaces Robolectric's canvas under legacy graphics, where drawing a bitmap onto a bitmap-backed
 * canvas would leave the target's pixels unchanged. drawBitmap first does the legacy recording,
 * then reads the canvas's target bitmap by reflection and fills the destination rectangle by
 * nearest-pixel sampling. The Picker tells Robolectric which of the two shadow classes to use for
 * the active graphics mode.
 */
package com.dalvonix.stitch.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNativeCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the renderer under Robolectric's legacy graphics (native graphics has no
 * linux-arm64 build): drawBitmap(bitmap, src, dst, paint) copies the pixels, scaled to the nearest
 * pixel, into the canvas's bitmap, so the activity's 224x224 copy of a photo shows the photo.
 * Its picker chooses it only under legacy graphics; native graphics keeps its own canvas.
 */
@Implements(value = Canvas.class, isInAndroidSdk = false, shadowPicker = PixelCanvasShadow.Picker.class)
public class PixelCanvasShadow extends ShadowLegacyCanvas {
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            // The first class is used under legacy graphics, the second under native graphics.
            super(PixelCanvasShadow.class, ShadowNativeCanvas.class);
        }
    }

    @Implementation
    @Override
    protected void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        // The parent call comes first, so the legacy canvas still records the draw as before.
        super.drawBitmap(bitmap, src, dst, paint);
        // Null when the canvas has no bitmap to draw into, and then there are no pixels to copy.
        Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
        if (target == null) return;
        // A null source means the whole bitmap.
        Rect from = src != null ? src : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The destination is clipped to the target's bounds and truncated to whole pixels, so a
        // rectangle partly outside the target copies only its inside part.
        for (int y = Math.max(0, (int) dst.top); y < Math.min(target.getHeight(), (int) dst.bottom); y++) {
            for (int x = Math.max(0, (int) dst.left); x < Math.min(target.getWidth(), (int) dst.right); x++) {
                // Samples at the pixel centre. A 360-wide source drawn 224 wide from 0 maps x 0 to
                // (0.5 * 360 / 224) = 0 and x 223 to 359.
                int sx = from.left + (int) ((x + 0.5f - dst.left) * from.width() / dst.width());
                int sy = from.top + (int) ((y + 0.5f - dst.top) * from.height() / dst.height());
                // The min calls keep a sample that rounds past the last row or column inside the
                // bitmap.
                target.setPixel(x, y, bitmap.getPixel(Math.min(sx, bitmap.getWidth() - 1), Math.min(sy, bitmap.getHeight() - 1)));
            }
        }
    }
}
