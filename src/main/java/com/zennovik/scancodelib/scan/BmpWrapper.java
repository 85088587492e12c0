/*
 * Carries a bitmap together with a preview size, and exposes the bitmap's raw pixel bytes and
 * dimensions in the form GLLib.initCamera takes.
 */
package com.zennovik.scancodelib.scan;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BmpWrapper {
    private Bitmap bitmap;
    private final int previewWidth, previewHeight;

    public BmpWrapper(Bitmap bitmap, int previewWidth, int previewHeight) {
        this.bitmap = bitmap;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    // 生成Bitmap中的数据
    public byte[] getByteArray() {
        // Returns null after release or when built without a bitmap.
        if (bitmap == null) {
            return null;
        }
        // 1. 创建适当大小的ByteBuffer
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());

        // 2. 将Bitmap像素复制到Buffer
        bitmap.copyPixelsToBuffer(buffer);
        ((Buffer) buffer).rewind(); // 重置Buffer位置

        // 3. 获取字节数组
        return buffer.array();
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * After recycling, the bitmap is dropped, so getByteArray returns null and the size getters
     * return 0; the preview size is kept.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
