/*
 * Runs on the UI thread for one converted preview frame. Once at least one photo exists, it asks
 * ImageStitcher.trackFrame where the live frame overlaps the stitch bitmap. It then hands the
 * returned points to coincideAreaView, along with scale factors from bitmap size to preview size.
 * The ImageProxy is closed at the end whether or not tracking ran, which returns the frame to
 * CameraX.
 */
package com.dalvonix.stitch.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.camera.core.ImageProxy;

import app.download.ImageStitcher;

import java.util.List;

import org.opencv.core.Point;

final class AnalyzeFrameTask implements Runnable {
    final FrameAnalyzer owner;
    final Bitmap bitmap;
    final ImageProxy proxy;

    AnalyzeFrameTask(FrameAnalyzer owner, Bitmap bitmap, ImageProxy imageProxy) {

        this.owner = owner;
        this.bitmap = bitmap;
        this.proxy = imageProxy;
    }

    @Override
    public final void run() {
        if (owner.activity.photoList.size() > 0){
            boolean changed = false;
            // trackedPhotoCount holds the photo count last tracked against; changed tells
            // trackFrame that a new photo was added since then.
            if (owner.activity.trackedPhotoCount != owner.activity.photoList.size()) {
                owner.activity.trackedPhotoCount = owner.activity.photoList.size();
                changed = true;
            }

            long startTime = System.currentTimeMillis();
            owner.activity.coincideAreaView.setVisibility(View.VISIBLE);
            int previewWidth = owner.activity.previewView.getWidth();
            int previewHeight = owner.activity.previewView.getHeight();

            // stitchBitmap is normally set by FrameAnalyzer from the frame saved at capture time;
            // when it is still null, the newest photo's file is decoded instead.
            if (owner.activity.stitchBitmap == null) {

                owner.activity.stitchBitmap = BitmapFactory.decodeFile(owner.activity.photoList.get(owner.activity.photoList.size() - 1).path);
            }
            List<Point> resultRect = ImageStitcher.trackFrame(owner.activity.getApplicationContext(),owner.activity.stitchBitmap, bitmap,  changed);
            // The factors map bitmap pixels to preview pixels, for example a 1080-wide preview
            // over a 540-wide bitmap gives scaleUtilW 2.0.
            float scaleUtilW = (float) previewWidth / owner.activity.stitchBitmap.getWidth();
            float scaleUtilH = (float) previewHeight / owner.activity.stitchBitmap.getHeight();

            owner.activity.coincideAreaView.setCoincideData(resultRect, previewWidth, previewHeight, scaleUtilW, scaleUtilH);
            owner.activity.coincideAreaView.invalidate();

            System.out.println("coincide totaltime:" + (System.currentTimeMillis() - startTime));
        }

        // This task owns the proxy once FrameAnalyzer posts it, so it must close it on every path,
        // including when there are no photos.
        proxy.close();
    }
}
