/*
 * Handles each preview frame in stitch mode and drops frames outside stitch mode or not in
 * YUV_420_888. The first frame after CaptureCallback sets isSaving is converted into stitchBitmap
 * and written to a new pendingPath file. A later frame attaches that path to the newest photo item
 * if it has none. Other frames, when photos exist and no photo is being taken, are converted to an
 * RGB_565 bitmap and posted to AnalyzeFrameTask on the UI thread.
 */
package com.dalvonix.stitch.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import app.download.ErrorLogger;
import app.download.ImageStitcher;
import config.ImageItem;

import java.io.ByteArrayOutputStream;

/**
 * Called on the analysis thread. Early returns close the proxy themselves; the tracking path hands
 * it to AnalyzeFrameTask, which closes it, or closes it itself when the conversion fails.
 */
final class FrameAnalyzer implements androidx.camera.core.ImageAnalysis.Analyzer {
    final StitchingCameraActivity activity;

    FrameAnalyzer(StitchingCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void analyze(@NonNull ImageProxy imageProxy) {
        if (!activity.config.isStitchMode()){
            imageProxy.close();
            return;
        }

        // Only YUV_420_888 frames go on to the NV21 conversion; any other format is dropped.
        if (ImageFormat.YUV_420_888 != imageProxy.getFormat()){
            imageProxy.close();
            return;
        }

        // isSaving is cleared first, so only one frame is saved per capture even if the conversion
        // below throws.
        if (activity.isSaving){
            activity.isSaving = false;
            try {
                int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
                // 将YUV_420_888转换为NV21
                byte[] nv21Data = ImageStitcher.imageProxyToBytes(imageProxy);

                // 创建YuvImage
                YuvImage yuvImage = new YuvImage(nv21Data, ImageFormat.NV21, imageProxy.getWidth(), imageProxy.getHeight(), null);

                // 压缩为JPEG
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, imageProxy.getWidth(), imageProxy.getHeight()), 100, outStream);

                // 转换为byte数组
                byte[] imageBytes = outStream.toByteArray();

                // 解码Bitmap
                BitmapFactory.Options opt = new BitmapFactory.Options();
                //根据屏幕方向旋转图片
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postRotate(rotationDegrees);

                // The copy gives a mutable RGB_565 bitmap. decodeScaled receives targetWidth and
                // the rotation matrix, so stitchBitmap is upright at the analysis scale.
                activity.stitchBitmap = ImageStitcher.decodeScaled(activity, opt,imageBytes, matrix, activity.targetWidth).copy(Bitmap.Config.RGB_565, true);

                // The file name is "a_" plus the current milliseconds, so each capture writes a
                // separate file under rootPath.
                activity.pendingPath = activity.rootPath + "a_" + System.currentTimeMillis() + ".jpg";
                ImageStitcher.saveBitmap(activity.stitchBitmap, activity.pendingPath);
                ErrorLogger.appendLog(activity,"PreviewSize W:" + activity.previewView.getWidth() + " H:" + activity.previewView.getHeight() + "  analysisSize W:" + activity.stitchBitmap.getWidth() + " H:" + activity.stitchBitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The proxy is closed after the catch, so a failed conversion still releases the
            // frame.
            imageProxy.close();
            return;
        }

        // With no photos there is nothing to track against.
        if (activity.photoList.size() == 0) {
            imageProxy.close();
            return;
        }

        // The pending path is assigned only to a newest item whose path is empty. It is then
        // cleared so it is used once. If the newest item already has a path, pendingPath is kept
        // for a later frame.
        if (!TextUtils.isEmpty(activity.pendingPath)) {
            ImageItem image = activity.photoList.get(activity.photoList.size() - 1);
            if (image != null && TextUtils.isEmpty(image.path)) {
                image.path = activity.pendingPath;
                activity.pendingPath = "";
            }
        }

        // Frames are skipped while a capture is in progress.
        if (activity.takingPhoto) {
            imageProxy.close();
            return;
        }

        try {
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            // 将YUV_420_888转换为NV21
            byte[] nv21Data = ImageStitcher.imageProxyToBytes(imageProxy);

            // 创建YuvImage
            YuvImage yuvImage = new YuvImage(nv21Data, ImageFormat.NV21, imageProxy.getWidth(), imageProxy.getHeight(), null);

            // 压缩为JPEG
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, imageProxy.getWidth(), imageProxy.getHeight()), 100, outStream);

            // 转换为byte数组
            byte[] imageBytes = outStream.toByteArray();

            // 解码Bitmap
            BitmapFactory.Options opt = new BitmapFactory.Options();
            //根据屏幕方向旋转图片
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(rotationDegrees);
            Bitmap cameraBitmap = ImageStitcher.decodeScaled(activity, opt, imageBytes, matrix, activity.targetWidth).copy(Bitmap.Config.RGB_565, true);
            // Ownership of imageProxy passes to AnalyzeFrameTask, which closes it after tracking.
            activity.runOnUiThread(new AnalyzeFrameTask(this, cameraBitmap, imageProxy));
        } catch (Exception e) {
            e.printStackTrace();
            // The task was never posted here, so the proxy must be closed on this path.
            imageProxy.close();
        }
    }
}
