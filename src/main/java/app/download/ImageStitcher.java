/*
 * Collects the helpers behind camera stitching: live frame tracking, stitching several photos into
 * one panorama with OpenCV, decoding, scaling, rotating and saving bitmaps, camera zoom and focus
 * gestures, and server authorization. trackFrame keeps static state (prevGray, prevPoints,
 * prevCorners, totalDx, totalDy) between calls. That lets cheap optical flow between consecutive
 * frames reuse the outline found by the costlier SIFT matching in calculateCoincidePoints until
 * the accumulated drift grows too large. stitchImages chains pairwise homographies toward a middle
 * reference image with multiplyHomography, checks each chain with isValidHomography and warps
 * every photo onto one canvas. Every Mat-based method depends on the static initializer having
 * loaded the OpenCV native library.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.dalvonix.stitch.client.R;
import com.dalvonix.stitch.client.StitchingCameraActivity;
import com.dalvonix.stitch.client.view.FocusImageView;

import api.AuthorizeRequest;
import app.ui.AlertMessageDialog;
import config.BoundingBox;
import config.ImageItem;
import request.RequestThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.video.Video;

public final class ImageStitcher {
    /**
     * Outline last returned by calculateCoincidePoints: four corner points in full-bitmap
     * coordinates. trackFrame returns it unchanged while the tracked drift stays small, and null
     * means no outline is held.
     */
    static List prevCorners;
    /**
     * Sub-pixel feature positions in prevGray, used as start points for the next optical-flow step
     * and replaced by their tracked positions after each step.
     */
    static MatOfPoint2f prevPoints;
    /**
     * Half-scale grayscale copy of the last tracked frame; null sends trackFrame down its
     * first-tracking path.
     */
    static Mat prevGray;
    /**
     * Sum of the mean feature displacement (previous minus current, in half-scale pixels) since
     * the outline was last recomputed; it is reset to zero whenever the outline is.
     */
    static double totalDx = 0;
    static double totalDy = 0;
    /**
     * Scale factor from the previous pinch event; applyPinchZoom compares against it to pick the
     * zoom direction and then overwrites it.
     */
    public static float lastScaleFactor = 1.0f;
    static AlertMessageDialog callback;

    static {
        // Must run before any OpenCV class is used, otherwise the native methods behind Mat,
        // Imgproc and the others cannot be resolved.
        System.loadLibrary("opencv_java4");
    }

    /**
     * opencv跟踪
     * @param bitmap1
     * @param bitmap2
     * @return
     */
    public static List trackFrame(Context context,Bitmap bitmap1,Bitmap bitmap2,boolean isTakePhoto) {
        // Returns the four corners of bitmap1's frame as found in bitmap2, in full-bitmap
        // coordinates, or null when no reliable match exists. bitmap1 is the reference and bitmap2
        // the current frame. Later calls with the same reference track new frames by optical flow
        // and rerun calculateCoincidePoints only when tracking is lost or drifts too far. A null
        // bitmap2 returns null and leaves the cached state as it was.
        if(bitmap2==null){
            return null;
        }
        // A new capture clears every cached tracking value, so this call takes the first-tracking
        // path.
        if(isTakePhoto){
            prevGray = null;
            prevPoints = null;
            prevCorners = null;
            totalDx = 0;
            totalDy = 0;
        }

        if (prevGray == null) {
            //首次跟踪
            Mat mat1 = bitmapToSmallGray(bitmap1);
            Mat mat2 = bitmapToSmallGray(bitmap2);
            // The current frame is cached as the start of optical-flow tracking only when SIFT
            // matching succeeds, so a failed match leaves prevGray null and the next call retries
            // from scratch.
            List corners = calculateCoincidePoints(context,mat1,mat2);
            if (corners != null) {
                prevGray = mat2;
                TermCriteria TERMINATION_CRITERIA = new TermCriteria(TermCriteria.COUNT + TermCriteria.EPS, 30, 0.01);
                MatOfPoint features2 = new MatOfPoint();
                // Finds up to 300 Shi-Tomasi corners at least 7 px apart, then refines them in 7x7
                // windows for at most 30 iterations or until they move less than 0.01 px.
                Imgproc.goodFeaturesToTrack(mat2, features2, 300, 0.01, 7);
                MatOfPoint2f points2 = new MatOfPoint2f(features2.toArray());
                Imgproc.cornerSubPix(mat2, points2, new Size(7, 7), new Size(-1, -1), TERMINATION_CRITERIA);
                prevPoints = points2;
                prevCorners = corners;
                totalDx = 0;
                totalDy = 0;
            }
            return corners;
        } else {
            // With prevGray set, the new frame is only tracked against the last one; SIFT does not
            // run on this path unless tracking fails.
            Mat gray2 = bitmapToSmallGray(bitmap2);
            MatOfByte status = new MatOfByte();
            MatOfFloat err = new MatOfFloat();
            TermCriteria TERMINATION_CRITERIA = new TermCriteria(TermCriteria.COUNT + TermCriteria.EPS, 30, 0.01);
            MatOfPoint features2 = new MatOfPoint();
            Imgproc.goodFeaturesToTrack(gray2, features2, 300, 0.01, 7);
            MatOfPoint2f points2 = new MatOfPoint2f(features2.toArray());
            Imgproc.cornerSubPix(gray2, points2, new Size(7, 7), new Size(-1, -1), TERMINATION_CRITERIA);

            // Fills points2 with the tracked location in gray2 of each prevPoints entry, and
            // status with 1 where the point was found, so index i means the same feature in both
            // arrays.
            Video.calcOpticalFlowPyrLK(prevGray, gray2, prevPoints, points2, status, err);

             byte[] statusArray = status.toArray();
             Point[] previousPoints = prevPoints.toArray();
             Point[] currentPoints = points2.toArray();
             double dx = 0;
             double dy = 0;
             int validPoints = 0;

            // 计算平移向量
            for (int i = 0; i < statusArray.length; i++) {
                if (statusArray[i] == 1) {
                    dx += previousPoints[i].x - currentPoints[i].x;
                    dy += previousPoints[i].y - currentPoints[i].y;
                    validPoints++;
                }
            }
            // No feature survived tracking, so the cached outline cannot be carried forward. A
            // fresh SIFT match decides whether tracking restarts from this frame or all state is
            // cleared.
            if (validPoints == 0) {
                List corners = calculateCoincidePoints(context,bitmapToSmallGray(bitmap1), gray2);
                totalDx = 0;
                totalDy = 0;
                if (corners != null) {
                    prevGray = gray2;
                    prevPoints = points2;
                    prevCorners = corners;
                    return corners;
                } else {
                    prevGray = null;
                    prevPoints = null;
                    prevCorners = null;
                }
                return null;
            }

            // 更新总位移
            totalDx += dx / validPoints;
            totalDy += dy / validPoints;



            // The limit is in half-scale pixels, so about 20 px in the bitmap. Below it the old
            // outline is returned as is, and only the tracking frame and points move on.
            if (Math.abs(totalDx) < 10 && Math.abs(totalDy) < 10) {
                prevGray = gray2;
                prevPoints = points2;
                return prevCorners;
            } else {
                // The drift is too large, so the outline is recomputed, and the accumulated shift
                // restarts at zero whether or not matching succeeds.
                List corners = calculateCoincidePoints(context,bitmapToSmallGray(bitmap1), gray2);
                totalDx = 0;
                totalDy = 0;
                if (corners != null) {
                    prevGray = gray2;
                    prevPoints = points2;
                    prevCorners = corners;
                    return corners;
                } else {
                    prevGray = null;
                    prevPoints = null;
                    prevCorners = null;
                }
            }
            return null;
        }
    }

    /**
     * 按照设定的最大宽度等比例缩放图片
     */
    public static Bitmap scaleBitmapByWidth(Bitmap bmp){
        // Returns a reduced copy of bmp, subsampled by an integer factor derived from 300 px; bmp
        // itself is neither changed nor recycled, and the elapsed time is printed.
        long startTime = System.currentTimeMillis();

        int wdp = 300;

        // Encoding to JPEG at quality 100 gives BitmapFactory bytes whose bounds it can read and
        // which it can subsample while decoding.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 将位图压缩为JPEG格式，并写入输出流
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os); // 100 表示压缩质量，0-100 之间的值，数值越大质量越好
        BitmapFactory.Options optf = new BitmapFactory.Options();

        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        optf.inJustDecodeBounds = true;
        Bitmap bmpf = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.toByteArray().length, optf);
        int cbitmapwidth = optf.outWidth; // 图片原始宽度
        int cbitmapheight = optf.outHeight; // 图片原始高度

        //缩放比例
        int wscale = (int) Math.ceil(cbitmapwidth / (float) wdp); // 计算水平方向的缩放比例
        // Each factor is the side divided by 300, rounded up. For a 1200x900 bitmap wscale is 4
        // and hscale 3, so inSampleSize becomes 4 and the result is about 300x225. When both
        // factors are 1, the default sample size keeps full size.
        int hscale = (int) Math.ceil(cbitmapheight / (float) wdp); // 计算垂直方向的缩放比例

        //采样率必须大于，表示缩放大小，例如 2 表示 1/2
        if (wscale > 1 || hscale > 1) {
            // 选择较大的缩放比例

            if (wscale > hscale) {
                optf.inSampleSize = wscale; // 设置水平缩放比例
            } else {
                optf.inSampleSize = hscale; // 设置垂直缩放比例
            }
        }

        // Second pass decodes the pixels with the chosen sample size.
        optf.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.toByteArray().length, optf);

        if (bmpf != null && !bmpf.isRecycled()) {
            bmpf.recycle(); // 释放旧 Bitmap 的内存
            System.gc();
        }

       System.out.println("testsss:scaleBitmapByWidth_time=" + (System.currentTimeMillis()-startTime));
        return scaledBitmap;
    }

    /**
     * Returns a mutable ARGB_8888 copy of source with the strings in text drawn in white at the
     * bottom left, each wrapped to the width; source is left untouched, and a null source gives
     * null. Text size is one thirtieth and the line gap one forty-fifth of the shorter side, so a
     * 1080x1920 bitmap gets 36 px text and a 24 px gap.
     */
    public static Bitmap drawWrappedText(Bitmap source, ArrayList text) {
        if (source == null) {
            return null;
        }

        // 创建一个可变的 Bitmap 副本
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true); // 获取位图的可变副本
        Canvas canvas = new Canvas(bitmap);

        // 设置文本样式
        float textSize = Math.min(canvas.getWidth(), canvas.getHeight()) / 30f;
        float lineSpace = Math.min(canvas.getWidth(), canvas.getHeight()) / 45f;

        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        // 计算文本分行
        ArrayList lines = new ArrayList();
        for (int i=0;i<text.size();i++) {
            String t = (String) text.get(i);
            // Lines may use the width minus one text size on each side, which matches the left
            // margin of textSize used when drawing.
            float maxWidth = canvas.getWidth() - (2 * (textSize));
            ArrayList lines2 = new ArrayList();

            // A null entry adds no lines, and a string that fits is kept whole.
            if (t != null && paint.measureText(t) <= maxWidth) {
                // 文本短于最大宽度，单行绘制
                lines2.add(t);
            } else {
                // 文本过长，需要分行
                int start = 0;
                // Grows the current piece one character at a time. Once it measures wider than
                // maxWidth, a line is cut ending before index i2-1 and the next piece starts at
                // i2-1; whatever remains after the loop becomes the last line.
                for (int i2 = 0; t != null && i2 < t.length(); i2++) {
                    if ((paint.measureText(t.substring(start, i2 + 1))) > maxWidth) {
                        lines2.add(t.substring(start, i2 - 1));
                        start = i2 - 1;
                    }
                }
                if (t != null) {
                    lines2.add(t.substring(start));
                }
            }
            lines.addAll(lines2);
        }


        // 配置画笔
       Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
       textPaint.setColor(Color.WHITE);
       textPaint.setTextSize(textSize);
       textPaint.setAlpha(255);

        // Lines stack upward from the bottom edge: the last baseline sits one text size above the
        // bottom, and each earlier line one text size plus one gap higher. With 3 lines, 36 px
        // text and a 24 px gap on height 1920, the baselines are 1764, 1824 and 1884.
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText((String) lines.get(i), 0,
                    ((String) lines.get(i)).length(),
                    textSize ,
                    canvas.getHeight() - (lines.size() - i) * textSize - (lines.size() - i - 1) * lineSpace,
                    textPaint);
        }
        return bitmap;
    }

    /**
     * Decodes encoded image bytes into a bitmap whose shorter side is brought down to pwidth when
     * larger, then applies matrix m. The caller's opts is reused for both decodes, with its bounds
     * flag cleared before pixels are decoded. If the bytes cannot be sized directly, they are
     * written to a temp file in the stitch directory and decoded from that file instead.
     */
    public static Bitmap decodeScaled(Context context, BitmapFactory.Options opts, byte[] data, Matrix m, int pwidth) {
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int bpwidth = opts.outWidth;
        int bpheight = opts.outHeight;
        opts.inJustDecodeBounds = false;
        String path = FileUtils.getStitchDir(context)+"tmp/temp.jpg";
        boolean isDecodeFile = false;
        // A non-positive width means the bounds decode from the byte array failed, so the same
        // bytes are tried again through a file.
        if (bpwidth <= 0) {
            try (FileOutputStream fOut = new FileOutputStream(new File(path))) {
                fOut.write(data, 0, data.length);
                fOut.flush();
            }  catch (Exception e) {
                e.printStackTrace();
            }

            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts2);
            opts2.inJustDecodeBounds = false;
            bpwidth = opts2.outWidth;
            bpheight = opts2.outHeight;
            isDecodeFile = true;
            System.out.println("通过文件方式处理得到宽高");
        }

        System.out.println("pwidth="+pwidth);
        System.out.println("bpwidth bpheight="+bpwidth+"--"+bpheight);

        int dstw;
        int dsth;
        Bitmap bm;

        int targetW = bpwidth;
        int targetH = bpheight;

        // Scaling follows the shorter side: a 4000x3000 image with pwidth 1080 gives bw 3000, dstw
        // 1440 and dsth 1080. A non-positive pwidth skips scaling.
        int bw = Math.min(targetW, targetH);
        if(bw > pwidth && pwidth>0){
            dstw = (int) (targetW * (double) pwidth / (double) bw);
            dsth = (int) (targetH * (double) pwidth / (double) bw);
            if(isDecodeFile){
                bm = BitmapFactory.decodeFile(path, opts);
            }else{
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }

            bm = Bitmap.createScaledBitmap(bm, dstw, dsth, true);
        }else{
            if(isDecodeFile){
                bm = BitmapFactory.decodeFile(path, opts);
            }else {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }
            // When the size is still unknown, the region falls back to a pwidth square.
            if (targetW <= 0 || targetH <= 0){
                System.out.println("dstw dsth =" + pwidth + "--" + pwidth);
                dstw = pwidth;
                dsth = pwidth;
            }else{
                dstw = targetW;
                dsth = targetH;
            }

        }

        System.out.println("dstw dsth 2=" + dstw + "--" + dsth);

        // Takes the region from 0,0 of size dstw by dsth and applies m with filtering, so any
        // rotation in m sets the final orientation; dstw and dsth must fit inside the decoded
        // bitmap.
        bm = Bitmap.createBitmap(bm, 0, 0, dstw, dsth, m, true);
        return bm;
    }

    /**
     * 读取图片的角度
     *
     * @param bytes
     * @return
     */
    public static int readRotationDegrees(Context context, byte[] bytes) {

        // Returns the rotation recorded in the EXIF orientation tag of the encoded bytes: 90, 180
        // or 270. It returns 0 for normal orientation, for any other value such as the mirrored
        // ones, and on any failure. Both failures and timing go to the error log.
        long startTime = System.currentTimeMillis();

        int rotationDegrees = 0;
        try {
            ExifInterface exif = null;
            // On API levels above M, ExifInterface reads the bytes from a stream; on older ones
            // the bytes are first written to a temp file and read by path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                InputStream inputStream = new ByteArrayInputStream(bytes);
                exif = new ExifInterface(inputStream);
            } else {
                String imageFile = String.format("%s%s", FileUtils.getStitchDir(context), "tmp/orientation.jpg");
                if (!TextUtils.isEmpty(imageFile) && FileUtils.createFile(imageFile))
                    try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                        outputStream.write(bytes);
                        outputStream.flush();
                    }

                exif = new ExifInterface(imageFile);
            }

            // A missing tag reads as ORIENTATION_NORMAL, which yields 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (Exception e) {

          ErrorLogger.appendLog(context,"rotationDegrees exception" + e.getMessage());
        }

        long time = System.currentTimeMillis() - startTime;

        ErrorLogger.appendLog(context, "rotationDegrees&&time:" + rotationDegrees+"&&"+time);

        return rotationDegrees;
    }




    /**
     * Writes bmp to the path image at quality 100, choosing the codec from the lowercased name:
     * JPEG for .jpg or a jpeg ending, PNG for .png, WEBP for .webp, and JPEG otherwise. Returns
     * false for a null bitmap, when FileUtils.createFile fails, or on an I/O error; otherwise it
     * returns what compress returns.
     */
    public static boolean saveBitmap(Bitmap bmp, String image) {
        if (null == bmp) {
            return false;
        }

        if (!FileUtils.createFile(image)) {
            return false;
        }

        try (FileOutputStream fout = new FileOutputStream(image)) {
            String imagename = image.toLowerCase();
            Bitmap.CompressFormat format;
            if (imagename.endsWith(".jpg") || imagename.endsWith("jpeg")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (imagename.endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
            } else if (imagename.endsWith(".webp")) {
                format = Bitmap.CompressFormat.WEBP;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
            boolean ret = bmp.compress(format, 100, fout);
            fout.flush();
            return ret;
        } catch (IOException e) {
            return false;
        }
    }



    /**
     * opencv图片拼接
     * @param context
     * @param urls
     * @return
     */
    public static int stitchImages(Context context, ArrayList<ImageItem> urls, String photoPath) {

        // Stitches the images in urls, in list order, into one picture written to photoPath;
        // returns 0 on success and 1 on failure, and every failure path deletes photoPath. Each
        // image is matched only with its neighbours, so consecutive items must overlap. Warping
        // runs at 0.4 of the source size, and the written result is at most 1920 px wide.
        int result = 0;
        int referenceIndex = 0;
        try {

            long startTime = System.currentTimeMillis();
            // Working scale for warped images and descriptors; corners are found at 0.5 scale and
            // converted to this one.
            float scale2 = 0.4f;

            ArrayList<Mat> matList = new ArrayList<>();
            ArrayList<MatOfKeyPoint> keypointsList = new ArrayList<>();
            ArrayList<Mat> descriptorsList = new ArrayList<>();
            Feature2D sift = SIFT.create();
            TermCriteria TERMINATION_CRITERIA = new TermCriteria(TermCriteria.COUNT + TermCriteria.EPS, 30, 0.01);
            DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE);

            for (int i = 0; i < urls.size(); i++) {
                // imread gives BGR, hence the COLOR_BGR2GRAY conversions. An unreadable path
                // yields an empty Mat, the resize then throws, and the outer catch turns that into
                // result 1.
                Mat dst = Imgcodecs.imread(urls.get(i).filePath);
                int w = dst.width();
                int h = dst.height();

                Mat mat = new Mat();
                Imgproc.resize(dst, mat, new Size(w * 0.5f, h * 0.5f));


                Mat gray2 = new Mat();
                Imgproc.cvtColor(mat, gray2, Imgproc.COLOR_BGR2GRAY);


                MatOfPoint features2 = new MatOfPoint();
                // Up to 1000 corners, quality level 0.01, at least 7 px apart, found on the
                // half-size gray image.
                Imgproc.goodFeaturesToTrack(gray2, features2, 1000, 0.01, 7);

                Point[] pp = features2.toArray();
                MatOfPoint2f points2 = new MatOfPoint2f(pp);
                Imgproc.cornerSubPix(gray2, points2, new Size(7, 7), new Size(-1, -1), TERMINATION_CRITERIA);

                Point[] pp2 = points2.toArray();

                KeyPoint[] keypoints2 = new KeyPoint[pp2.length];
                for (int j = 0; j < pp2.length; j++) {
                    // Converts from 0.5 to 0.4 scale, so a corner at x 500 in the half-size image
                    // becomes 400 in dst2, where the SIFT descriptors are computed.
                    float x = (float) pp2[j].x * scale2 / 0.5f;
                    float y = (float) pp2[j].y * scale2 / 0.5f;
                    keypoints2[j] = new KeyPoint(x, y, 3);
                }

                MatOfKeyPoint keypoint = new MatOfKeyPoint(keypoints2);
                keypointsList.add(keypoint);

                Mat dst2 = new Mat();
                Imgproc.resize(dst, dst2, new Size(w * scale2, h * scale2));
                matList.add(dst2);

                Mat gray = new Mat();

                Imgproc.cvtColor(dst2, gray, Imgproc.COLOR_BGR2GRAY);

                // 计算特征描述符
                Mat descriptors = new Mat();
                sift.compute(gray, keypoint, descriptors);

                descriptorsList.add(descriptors);
            }

            long endTime = System.currentTimeMillis();

            long timeDetect = endTime - startTime;

            ArrayList<Mat> homographyMatrices = new ArrayList<>();

            /// 计算每两张相邻图像之间的变换矩阵
            for (int i = 0; i < urls.size() - 1; i++) {
                // 匹配相邻两张图像的特征描述符
                ArrayList<MatOfDMatch> matches = new ArrayList<MatOfDMatch>();
                // For each neighbouring pair, the two nearest descriptors in image i+1 are found
                // for every descriptor of image i by brute force.
                Mat descriptors1 = descriptorsList.get(i);
                Mat descriptors2 = descriptorsList.get(i + 1);
                matcher.knnMatch(descriptors1, descriptors2, matches, 2);

                MatOfPoint2f points1 = new MatOfPoint2f();
                MatOfPoint2f points2 = new MatOfPoint2f();
                ArrayList<Point> pt1 = new ArrayList<>();
                ArrayList<Point> pt2 = new ArrayList<>();

                int matchCount = 0;
                for (int j = 0; j < matches.size(); j++) {
                    DMatch[] m = matches.get(j).toArray();

                    // Ratio test: a match is kept only when its best distance is at most 0.7 times
                    // the second best, so 70 against 100 passes and 80 against 100 fails.
                    if (m[0].distance <= 0.7 * m[1].distance) {
                        matchCount++;
                        Point p1 = keypointsList.get(i).toArray()[m[0].queryIdx].pt;
                        Point p2 = keypointsList.get(i + 1).toArray()[m[0].trainIdx].pt;

                        pt1.add(p1);
                        pt2.add(p2);
                    }
                }

                // A homography needs at least four point pairs, so one pair with fewer matches
                // aborts the whole stitch.
                if (matchCount < 4) {
                    ErrorLogger.appendLog(context,"stitchMulPics fail: path1= " + urls.get(i).filePath + " path2=" + urls.get(i+1).filePath + " matchCount=" + matchCount);
                    new File(photoPath).delete();
                    return 1;
                }

                points1.fromList(pt1);
                points2.fromList(pt2);

                // 计算特征点之间的变换矩阵
                Mat homographyMat = Calib3d.findHomography(points1, points2, Calib3d.RANSAC, 5.0);

                Mat homographyMat2 = Calib3d.findHomography(points2, points1, Calib3d.RANSAC, 5.0);

                homographyMatrices.add(homographyMat);
                homographyMatrices.add(homographyMat2);


            }

            // 计算每张图像的全局变换矩阵
            referenceIndex = urls.size()/2;
            ArrayList<Mat> globalHomographies = new ArrayList<>();

            // 3x3 double identity, used as the start of each chain and as the base of the canvas
            // offset.
            Mat identityMat = new Mat(3, 3, CvType.CV_64F);
            identityMat.put(0, 0, 1.0);
            identityMat.put(0, 1, 0.0);
            identityMat.put(0, 2, 0.0);
            identityMat.put(1, 0, 0.0);
            identityMat.put(1, 1, 1.0);
            identityMat.put(1, 2, 0.0);
            identityMat.put(2, 0, 0.0);
            identityMat.put(2, 1, 0.0);
            identityMat.put(2, 2, 1.0);

            for (int i = 0; i < urls.size(); i++) {
                Mat globalHomography;
                if (i == referenceIndex) {
                    // 参考图像的全局变换矩阵为单位矩阵
                    globalHomography = new Mat();
                    identityMat.copyTo(globalHomography);
                }else if(i < referenceIndex){
                    //referenceIndex之前的序列号
                    Mat finalMat = new Mat();
                    identityMat.copyTo(finalMat);
                    // Below the reference, forward maps are multiplied from the reference side
                    // down. With reference 2 and i 0 the result is H(1→2)·H(0→1), which moves
                    // image 0 into image 1 and then into image 2.
                    for(int j = referenceIndex-1; j >= i; j--){
                        Mat mat = homographyMatrices.get(j * 2);
                        finalMat = multiplyHomography(finalMat, mat);

                    }

                    // A chain with a negative diagonal entry or a large h01 term is rejected and
                    // aborts the stitch.
                    if(!isValidHomography(finalMat)){
                        ErrorLogger.appendLog(context,"stitchMulPics fail1: "+"finalMat not valid");
                        new File(photoPath).delete();
                        return 1;
                    }
                    globalHomography = finalMat;
                }else if(i > referenceIndex) {
                    //referenceIndex之后的序列号
                    Mat finalMat2 = new Mat();
                    identityMat.copyTo(finalMat2);
                    // Above the reference, the reverse maps at index 2(j-1)+1 are chained the same
                    // way. With reference 1 and i 3 the result is H(2→1)·H(3→2).
                    for(int j = referenceIndex+1;  j<= i; j++){
                        Mat mat = homographyMatrices.get((j-1) * 2+1);
                        finalMat2 = multiplyHomography(finalMat2, mat);
                    }

                    if(!isValidHomography(finalMat2)){
                        ErrorLogger.appendLog(context,"stitchMulPics fail2: "+"finalMat not valid");

                        new File(photoPath).delete();
                        return 1;
                    }

                    globalHomography = finalMat2;

                }else {
                    continue;
                }

                // globalHomographies ends up indexed like urls and matList, which the loops below
                // rely on.
                globalHomographies.add(globalHomography);
            }

            Mat offset = new Mat();
            identityMat.copyTo(offset);

            BoundingBox boundingBox = new BoundingBox();
            // Projects the four corners of every 0.4-scale image through its global homography and
            // grows one bounding box over all of them; the first corner of the first image seeds
            // the box.
            for (int i = 0; i < urls.size(); i++) {
                Point[] corners_src_arr = new Point[4];

                corners_src_arr[0] = new Point(0,0);
                corners_src_arr[1] = new Point(matList.get(i).width(),0);
                double matW = matList.get(i).width();
                double matH = matList.get(i).height();

                corners_src_arr[2] = new Point(matW,matH);
                corners_src_arr[3] = new Point(0,matList.get(i).height());

                MatOfPoint2f corners_src = new MatOfPoint2f(corners_src_arr);
                MatOfPoint2f corners_dst = new MatOfPoint2f(new Point[0]);

                Core.perspectiveTransform(corners_src, corners_dst, globalHomographies.get(i));
                Point[] cornerarr = corners_dst.toArray();

                //判断perspective是否合理
                for(int k=0;k<cornerarr.length;k++){
                    if(k==0 && i==0){
                        boundingBox.minX = cornerarr[0].x;
                        boundingBox.maxX  = cornerarr[0].x;
                        boundingBox.minY = cornerarr[0].y;
                        boundingBox.maxY = cornerarr[0].y;
                    }else{
                        boundingBox.minX = Math.min(boundingBox.minX, cornerarr[k].x);
                        boundingBox.maxX = Math.max(boundingBox.maxX, cornerarr[k].x);
                        boundingBox.minY = Math.min(boundingBox.minY, cornerarr[k].y);
                        boundingBox.maxY = Math.max(boundingBox.maxY, cornerarr[k].y);

                        // A canvas wider than 4320 or taller than 7680 px is refused, which also
                        // catches homographies that throw corners far out.
                        if(Math.abs(boundingBox.maxX - boundingBox.minX) > 4320|| Math.abs(boundingBox.maxY - boundingBox.minY)>7680){
                            String errorMsg = "stitchMulPics  fail3:W="+ Math.abs(boundingBox.maxX - boundingBox.minX)+" H="+Math.abs(boundingBox.maxY - boundingBox.minY)+"  index:"+k;
                            ErrorLogger.appendLog(context,errorMsg);
                            new File(photoPath).delete();
                            return 1;
                        }
                    }
                }
            }


            //计算仿射位移
            if (boundingBox.minX < 0) {
                // A negative minimum shifts everything by its magnitude so the extreme corner
                // lands at 0; for example, minX -250 gives a translation of 250.
                offset.put(0, 2, new double[]{-boundingBox.minX});
            }
            if (boundingBox.minY < 0) {
                offset.put(1, 2, new double[]{-boundingBox.minY});
            }

            // The canvas is exactly as large as the bounding box.
            double perspectiveW = boundingBox.maxX - boundingBox.minX;
            double perspectiveH = boundingBox.maxY - boundingBox.minY;

            ErrorLogger.appendLog(context, "stitchMulPics  persepectiveW:"+perspectiveW+" persepectiveH:"+perspectiveH);

            long endHomography = System.currentTimeMillis();

            // 创建融合图像
            if (matList.size() > 0) {
                // The offset is applied after each global homography. warpPerspective fills canvas
                // pixels outside the first image with black.
                Mat finalImage = new Mat((int)perspectiveH, (int)perspectiveW, matList.get(0).type());
                Imgproc.warpPerspective(matList.get(0), finalImage, multiplyHomography(offset,globalHomographies.get(0)), new Size(perspectiveW, perspectiveH));
                for(int i=1;i<globalHomographies.size();i++){
                    Mat warped = new Mat((int)perspectiveH, (int)perspectiveW, matList.get(0).type());
                    Imgproc.warpPerspective(matList.get(i), warped, multiplyHomography(offset,globalHomographies.get(i)), new Size(perspectiveW, perspectiveH));
                    Mat grayWarped = new Mat();
                    // Each later image is pasted over the canvas. The outer contours of its
                    // non-black warped area are filled white into a mask, so copyTo copies only
                    // inside that outline and overlaps take the newer image.
                    Imgproc.cvtColor(warped, grayWarped, Imgproc.COLOR_BGR2GRAY);

                    List<MatOfPoint> contours = new ArrayList<>();
                    Imgproc.findContours(grayWarped, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

                    // 填充轮廓
                    Mat mask = new Mat((int)perspectiveH, (int)perspectiveW,CvType.CV_8UC3, new Scalar(0, 0, 0));

                    Imgproc.fillPoly(mask, contours, new Scalar(255, 255, 255));

                    // 只复制掩码中有效的像素
                    warped.copyTo(finalImage, mask);
                }

                // A wide result is resized to 1920 px with its aspect ratio kept, so 3840x2000
                // becomes 1920x1000; a narrower one is written at canvas size.
                if (perspectiveW > 1920) {
                    // 创建缩放后的图像 Mat 并调整大小
                    Mat scaledImage = new Mat();
                    double ratio = perspectiveH*1920 / perspectiveW;
                    Imgproc.resize(finalImage, scaledImage, new Size(1920, ratio));
                    // 保存缩放后的图像
                    Imgcodecs.imwrite(photoPath, scaledImage);
                }else {
                    Imgcodecs.imwrite(photoPath, finalImage);
                }


            }

            long endTime2 = System.currentTimeMillis();

            long perspectiveTime = endHomography - endTime;
            long writeTime = endTime2 - endHomography;


            String resultMsg = "stitchMulPics suc"+" time: read= "+timeDetect+" homography="+perspectiveTime+" write="+writeTime+" total="+(endTime2 - startTime);
            ErrorLogger.appendLog(context, resultMsg);

        }  catch (Exception e) {
            // OpenCV errors arrive here as exceptions. They and out-of-memory errors both give
            // result 1 and remove photoPath.
            result = 1;
           ErrorLogger.appendLog(context,"stitchMulPics exception: "+e.getMessage());
           new File(photoPath).delete();
        }  catch (OutOfMemoryError e) {
            result = 1;
           ErrorLogger.appendLog(context,"stitchMulPics outexception: "+e.getMessage());
           new File(photoPath).delete();
        }


        return result;
    }

    /**
     * Matches two half-scale grayscale frames using SIFT descriptors computed at Shi-Tomasi
     * corners. Returns where mat1's full-size outline falls in mat2's full-size coordinates, as
     * top-left, top-right, bottom-right and bottom-left points. Returns null when fewer than four
     * matches pass the ratio test, or on any exception, which is logged.
     */
    public static List calculateCoincidePoints(Context context, Mat mat1, Mat mat2) {
        try {

            ArrayList<MatOfKeyPoint> keypointsList = new ArrayList<>();
            ArrayList<Mat> descriptorsList = new ArrayList<>();
            Feature2D sift = SIFT.create();
            DescriptorMatcher matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE);

            ArrayList<Mat> matList = new ArrayList<>();
            matList.add(mat1);
            matList.add(mat2);

            Mat downMat;
            for(int i=0;i<matList.size();i++){
                downMat = matList.get(i);
                MatOfPoint corners = new MatOfPoint();

                // Up to 500 corners at least 13 px apart, with quality level 0.01.
                int maxCorners = 500;
                double qualityLevel = 0.01;
                double minDistance = 13;

                // 使用Shi-Tomasi角点检测器检测角点
                Imgproc.goodFeaturesToTrack(downMat, corners, maxCorners, qualityLevel, minDistance);

                // 将检测到的角点添加到关键点列表中
                Point[] keyPoints = new Point[corners.toArray().length];

                for (int j = 0; j < keyPoints.length; j++) {
                    keyPoints[j] = corners.toArray()[j];
                }
                KeyPoint[] keypoints2 = new KeyPoint[keyPoints.length];
                for (int j = 0; j < keyPoints.length; j++) {
                    float x = (float)keyPoints[j].x;
                    float y = (float)keyPoints[j].y;
                    keypoints2[j] = new KeyPoint(x, y, 3);
                }
                MatOfKeyPoint keypoint = new MatOfKeyPoint(keypoints2);
                keypointsList.add(keypoint);

                // 计算特征描述符
                Mat descriptors = new Mat();
                sift.compute(downMat, keypoint, descriptors);

                descriptorsList.add(descriptors);

            }

            ArrayList<MatOfDMatch> matches = new ArrayList<MatOfDMatch>();
            Mat descriptors1 = descriptorsList.get(0);
            Mat descriptors2 = descriptorsList.get(1);
            matcher.knnMatch(descriptors1, descriptors2, matches, 2);

            MatOfPoint2f points1 = new MatOfPoint2f();
            MatOfPoint2f points2 = new MatOfPoint2f();
            ArrayList<Point> pt1 = new ArrayList<>();
            ArrayList<Point> pt2 = new ArrayList<>();

            int matchCount = 0;
            for (int j = 0; j < matches.size(); j++) {
                DMatch[] m = matches.get(j).toArray();

                // Same 0.7 ratio test as in stitchImages. Coordinates are divided by 0.5 to undo
                // the halving in bitmapToSmallGray, so a corner at 120 becomes 240.
                if (m[0].distance <= 0.7 * m[1].distance) {
                    matchCount++;
                    Point p1 = keypointsList.get(0).toArray()[m[0].queryIdx].pt;
                    Point p2 = keypointsList.get(1).toArray()[m[0].trainIdx].pt;

                    p1.x = p1.x /0.5f;
                    p1.y = p1.y /0.5f;
                    pt1.add(p1);

                    p2.x = p2.x /0.5f;
                    p2.y = p2.y /0.5f;
                    pt2.add(p2);
                }
            }

            if (matchCount < 4) {
                System.out.println("calculateCoincidePoint matchCount: " + matchCount);
                return null;
            }

            points1.fromList(pt1);
            points2.fromList(pt2);

            // 计算特征点之间的变换矩阵
            Mat homography = Calib3d.findHomography(points1, points2, Calib3d.RANSAC, 5.0);

            // 转换四个角点
            Point[] cornersSrc = new Point[4];
            // The outline uses mat1's size doubled to match the doubled match coordinates; a
            // 640x360 half-scale frame gives corners from 0,0 to 1280,720.
            double width = (double) (matList.get(0).width())/0.5f;
            double height = (double) (matList.get(0).height())/0.5f;
            cornersSrc[0] = new Point(0, 0);
            cornersSrc[1] = new Point(width, 0);
            cornersSrc[2] = new Point(width, height);
            cornersSrc[3] = new Point(0, height);

            MatOfPoint2f srcCornersMat = new MatOfPoint2f(cornersSrc);
            MatOfPoint2f dstCornersMat = new MatOfPoint2f(new Point[0]);
            Core.perspectiveTransform(srcCornersMat, dstCornersMat, homography);

            return dstCornersMat.toList();
        }catch (Exception e){
         ErrorLogger.appendLog(context,"stitchMulPics exception: "+e.getMessage());
        }
        return null;

    }

    /**
     * Turns a Bitmap into a single-channel gray Mat at half width and height. Callers double any
     * coordinates found in it to get back to bitmap pixels.
     */
    private static Mat bitmapToSmallGray(Bitmap bitmap) {
        Mat mat0 = new Mat();
        Utils.bitmapToMat(bitmap, mat0);
        int w = mat0.width();
        int h = mat0.height();
        Mat downMat2 = new Mat();
        Imgproc.resize(mat0,  downMat2, new Size(w * 0.5f, h * 0.5f));
        Mat gray2 = new Mat();
        Imgproc.cvtColor(downMat2, gray2, Imgproc.COLOR_BGR2GRAY);
        return gray2;
    }

    /**
     * Returns the 3x3 product mat1·mat2, built element by element from the first channel of each
     * entry, so a point moved by the result goes through mat2 first and mat1 second; offset·H, for
     * example, applies H and then the canvas shift. Both inputs must be at least 3x3, and the
     * result takes mat1's type.
     */
    public static Mat multiplyHomography(Mat mat1, Mat mat2) {
        Mat result = new Mat(3, 3, mat1.type());
        result.put(0, 0, mat1.get(0, 0)[0] * mat2.get(0, 0)[0] + mat1.get(0, 1)[0] * mat2.get(1, 0)[0] + mat1.get(0, 2)[0] * mat2.get(2, 0)[0]);
        result.put(0, 1, mat1.get(0, 0)[0] * mat2.get(0, 1)[0] + mat1.get(0, 1)[0] * mat2.get(1, 1)[0] + mat1.get(0, 2)[0] * mat2.get(2, 1)[0]);
        result.put(0, 2, mat1.get(0, 0)[0] * mat2.get(0, 2)[0] + mat1.get(0, 1)[0] * mat2.get(1, 2)[0] + mat1.get(0, 2)[0] * mat2.get(2, 2)[0]);

        result.put(1, 0, mat1.get(1, 0)[0] * mat2.get(0, 0)[0] + mat1.get(1, 1)[0] * mat2.get(1, 0)[0] + mat1.get(1, 2)[0] * mat2.get(2, 0)[0]);
        result.put(1, 1, mat1.get(1, 0)[0] * mat2.get(0, 1)[0] + mat1.get(1, 1)[0] * mat2.get(1, 1)[0] + mat1.get(1, 2)[0] * mat2.get(2, 1)[0]);
        result.put(1, 2, mat1.get(1, 0)[0] * mat2.get(0, 2)[0] + mat1.get(1, 1)[0] * mat2.get(1, 2)[0] + mat1.get(1, 2)[0] * mat2.get(2, 2)[0]);

        result.put(2, 0, mat1.get(2, 0)[0] * mat2.get(0, 0)[0] + mat1.get(2, 1)[0] * mat2.get(1, 0)[0] + mat1.get(2, 2)[0] * mat2.get(2, 0)[0]);
        result.put(2, 1, mat1.get(2, 0)[0] * mat2.get(0, 1)[0] + mat1.get(2, 1)[0] * mat2.get(1, 1)[0] + mat1.get(2, 2)[0] * mat2.get(2, 1)[0]);
        result.put(2, 2, mat1.get(2, 0)[0] * mat2.get(0, 2)[0] + mat1.get(2, 1)[0] * mat2.get(1, 2)[0] + mat1.get(2, 2)[0] * mat2.get(2, 2)[0]);
        return result;
    }

    /**
     * While the ImageView is visible, shows a 100x100 centre-cropped thumbnail of myBitmap rotated
     * by minus rotationDegrees; otherwise nothing happens.
     */
    public static void setRotatedThumbnail(int rotationDegrees, Bitmap myBitmap, ImageView iv) {
        // 根据屏幕方向和摄像头传感器的方向旋转图像
        if (iv.getVisibility() == View.VISIBLE) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-rotationDegrees);
            // 调整位图大小
            Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(myBitmap, 100, 100);
            // 应用旋转变换
            iv.setImageBitmap(Bitmap.createBitmap(thumbnailBitmap, 0, 0,
                    thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight(), matrix, true));
        }
    }


    /**
     * Picks the on, off or auto flash icon from flashMode, showing auto for anything other than
     * FLASH_MODE_ON or FLASH_MODE_OFF, and rotates it by minus rotationDegrees like the thumbnail.
     */
    public static void setFlashIcon(Context context, int rotationDegrees, int flashMode, ImageView ivFlash){
        final Resources resources = context.getResources();

        Matrix matrix = new Matrix();
        matrix.postRotate(-rotationDegrees);

        // 根据闪光灯模式选择图标
        Bitmap flashIcon = BitmapFactory.decodeResource(
                resources, flashMode == ImageCapture.FLASH_MODE_ON ? R.drawable.camera_flash_switch_on :
                        (flashMode == ImageCapture.FLASH_MODE_OFF ? R.drawable.camera_flash_switch_off : R.drawable.camera_flash_switch_auto));

        Bitmap flashIconBitmap = Bitmap.createBitmap(flashIcon, 0, 0,
                flashIcon.getWidth(), flashIcon.getHeight(), matrix, true);
        ivFlash.setImageBitmap(flashIconBitmap);
    }

    /**
     * Sets one DualGestureTouchListener built from both detectors as the preview's touch listener;
     * the detectors are created with the application context rather than the given one.
     */
    public static void bindTouchGestures(Context context, PreviewView pv, SimpleScaleListener simpleScaleListener, SimpleGestureListener simpleGestureListener) {
        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context.getApplicationContext(), simpleScaleListener);
        final GestureDetector gestureDetector = new GestureDetector(context.getApplicationContext(), simpleGestureListener);
        pv.setOnTouchListener(new DualGestureTouchListener(gestureDetector, scaleGestureDetector));
    }

    /**
     * Zooms in fixed steps of 0.05 per scale event: in when the scale factor rose since the last
     * event, out otherwise, whatever the size of the change. The new ratio is clamped to the
     * camera's zoom range, so ratio 1.0 with minimum 1.0 stays 1.0 on a zoom-out step.
     */
    public static void applyPinchZoom(ScaleGestureDetector detector, Camera camera) {
        float scaleFactor = detector.getScaleFactor();
        float delta = (scaleFactor > lastScaleFactor) ? 0.05f : -0.05f;
        float newZoomRatio = camera.getCameraInfo().getZoomState().getValue().getZoomRatio() + delta;

        newZoomRatio = Math.max(camera.getCameraInfo().getZoomState().getValue().getMinZoomRatio(), Math.min(camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio(), newZoomRatio));
        CameraControl cameraControl = camera.getCameraControl();
        cameraControl.setZoomRatio(newZoomRatio);
        lastScaleFactor = scaleFactor;
    }
    /**
     * Requests autofocus at the touched point and draws the focus indicator there at once; the
     * outcome is shown on the indicator when the camera answers. Metering cancels after 3 seconds,
     * and any exception while building or sending the request is ignored.
     */
    public static void manualFocus(StitchingCameraActivity activity, Camera camera, FocusImageView focusImageView, MotionEvent event) {
        try {
            final MeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(
                    1.0f, 1.0f);
            final MeteringPoint autoFocusPoint = factory.createPoint(event.getX(),
                    event.getY());
            final FocusMeteringAction focusMeteringAction = new FocusMeteringAction
                    .Builder(autoFocusPoint, FocusMeteringAction.FLAG_AF)
                    .setAutoCancelDuration(3, TimeUnit.SECONDS) //取消用于自动聚焦的测光, 并在3s后恢复连续自动AF
                    .build();
            final CameraControl cameraControl = camera.getCameraControl();
            focusImageView.showFocusAt(new android.graphics.Point((int) event.getX(), (int) event.getY()));
            ListenableFuture<FocusMeteringResult> future = cameraControl.startFocusAndMetering(focusMeteringAction);
            // The listener runs on the main executor, so FocusImageView changes happen on the UI
            // thread. future.get() returns without waiting because the listener fires only after
            // the future completes.
            future.addListener(() -> {
                try {
                    FocusMeteringResult result = future.get();
                    if(result.isFocusSuccessful()){
                        focusImageView.showSuccess();
                    }else {
                        focusImageView.showFail();
                    }
                } catch (Exception e) {
                   ErrorLogger.appendLog(activity,"manualFocus ex:"+e.getMessage());
                }
            }, ContextCompat.getMainExecutor(activity));

        } catch (Exception ignore) {
        }
    }

    /**
     * Recursively deletes a directory's contents, and the directory itself when deleteSelf is
     * true; subdirectories are always removed. For a plain file, deleteSelf alone decides. Failed
     * deletes are not reported.
     */
    public static void deleteFiles(File file, boolean deleteSelf) {
        if (file.isFile()) {
            if(deleteSelf){
                file.delete();
            }
            return;
        }
        File[] files = file.listFiles();
        // listFiles gives null for a path it cannot list, in which case only the deleteSelf step
        // runs.
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFiles(f, true);
                } else {
                    f.delete();
                }
            }
        }
        if(deleteSelf){
            file.delete();
        }

    }

    /**
     * 距上次授权未满15分钟则跳过；否则清空缓存的授权信息，加密授权参数后发起授权请求
     *
     * @param activity
     * @param clientId
     * @param secret_key
     */
    public static void authorize(StitchingCameraActivity activity, String clientId, String secret_key) {
        // Sends an encrypted authorization request at most once per 15 minutes, counted from the
        // time stored under serverauth_time, which is only read here. Before each request the
        // stored hasFrontSplicing and tenantId values are blanked. With an empty clientId or
        // secret_key, it shows a toast, logs the error and finishes the activity.
        long authTime = activity.getSharedPreferences("qincecamera", Context.MODE_PRIVATE)
                .getLong("serverauth_time", 0);

        long time = System.currentTimeMillis();
        long difftime = time - authTime;// 时间差
        // 15 × 60 × 1000 = 900000 ms. A stored time of 0 means no earlier authorization, so the
        // check passes.
        long interval = 15 * 60 * 1000L;

        if(difftime < interval){
            return;
        }

        SharedPreferences.Editor spEditor = activity.getSharedPreferences("qincecamera", Context.MODE_PRIVATE).edit();
        spEditor.putString("hasFrontSplicing", "");
        // commit writes synchronously, so both blanks are stored before the request thread starts.
        spEditor.commit();

        SharedPreferences.Editor spEditor2 = activity.getSharedPreferences("qincecamera", Context.MODE_PRIVATE).edit();
        spEditor2.putString("tenantId", "");
        spEditor2.commit();

        // Any exception while building, encrypting or sending is swallowed without a log entry.
        try {

            if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(secret_key)) {
                HashMap authmap = new HashMap();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("client_id", clientId);
                jsonObject.put("secret_key", secret_key);
                jsonObject.put("bind_pkg", activity.getPackageName());
                jsonObject.put("sign_key", FileUtils.getSignatureSha1(activity));
                jsonObject.put("auth_type", "1");
                // The JSON holds the credentials, the package name, the signing SHA-1 from
                // FileUtils and auth type "1". It is AES-encrypted, Base64-encoded and sent as the
                // single "body" entry.
                byte[] input = jsonObject.toString().getBytes();
                String keyString = "YOUR_AES_KEY_16B";
                byte[] keyBytes = keyString.getBytes();

                //AES
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                byte[] encryptText = cipher.doFinal(input);
                encryptText = Base64.encode(encryptText);

                String encString = new String(encryptText);
                authmap.put("body", encString);

                // The progress indicator appears only after encryption has succeeded, just before
                // the request thread starts.
                activity.showProgress(activity.getString(R.string.camera_netprocess));
                AuthorizeRequest authorizeRequest = new AuthorizeRequest(authmap);
                AuthHandler authHandler = new AuthHandler(activity);
                new RequestThread(authHandler, authorizeRequest).start();

            } else {
                Toast.makeText(activity, activity.getString(R.string.camera_authparamserror), Toast.LENGTH_LONG).show();
                ErrorLogger.appendLog(activity,"auth param error");
                activity.finish();
            }

        } catch (Exception e) {

        }
    }

    /**
     * 矩阵是否有效
     * @param matrix
     * @return
     */
    public static  boolean isValidHomography(Mat matrix) {
        // 主对角元素须非负，且(0,1)分量的绝对值不超过0.5
        try {
            // Accepts the matrix only when h00 and h11 are not negative and |h01| is at most 0.5,
            // so h01 0.6 is rejected. Any exception while reading entries, such as from an empty
            // matrix, counts as invalid.
            if(matrix.get(0, 0)[0] < 0 || matrix.get(1, 1)[0] < 0 || Math.abs(matrix.get(0, 1)[0]) > 0.5){
                return false;
            }

        }catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * YUV_420_888转换为NV21
     * @param imageProxy
     * @return
     */
    public static byte[] imageProxyToBytes(ImageProxy imageProxy) {
        // Copies the crop rectangle of a YUV_420_888 image into one NV21 array: the full Y plane,
        // then V and U interleaved at half resolution. Each plane's row stride and pixel stride
        // are followed, so padded rows and interleaved chroma buffers are both handled.
        Rect cropRect = imageProxy.getCropRect();

        int format = imageProxy.getFormat();

        int width = cropRect.width();
        int height = cropRect.height();
        ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();
        // For YUV_420_888 getBitsPerPixel is 12, so a 640x480 crop gives 460800 bytes: 307200 of Y
        // and 153600 of chroma.
        byte[] data = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];
        // A row of plane 0 is the widest span read at once, and chroma rows reuse the same array.
        byte[] rowData = new byte[planes[0].getRowStride()];

        int channelOffset = 0;
        int outputStride = 1;
        for (int i = 0; i < planes.length; i++) {
            //y,u,v三个分量分别在不同的buffer里面
            //buff中存储的字节数据可能和原始数据不一致，中间可能有空的填充的
            switch (i) {
                case 0:
                    channelOffset = 0;
                    outputStride = 1;
                    break;
                case 1:
                    // The NV21 chroma area starts at width*height with V first. U from plane 1
                    // fills the odd offsets from width*height+1, and V from plane 2 the even ones
                    // from width*height, each advancing by 2. For a 4x2 image, Y uses 0–7, V uses
                    // 8 and 10, and U uses 9 and 11.
                    channelOffset = width * height + 1;
                    outputStride = 2;
                    break;
                case 2:
                    channelOffset = width * height;
                    outputStride = 2;
                    break;
            }

            ByteBuffer buffer = planes[i].getBuffer();

            //不是连续排列的byteBuffer，可能存在空洞from cameraX

            int rowStride = planes[i].getRowStride();

            int pixelStride = planes[i].getPixelStride();

            // Chroma planes are halved in both directions, so their width, height and crop offsets
            // are shifted right by one.
            int shift = (i == 0) ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            // Positions the buffer at the crop's top-left sample: the top row times rowStride plus
            // the left column times pixelStride.
            int rowOffset = rowStride * (cropRect.top >> shift);
            ((Buffer) buffer).position(rowOffset + pixelStride * (cropRect.left >> shift));
            for (int row = 0; row < h; row++) {
                int length;
                // Only packed Y rows are bulk-copied. Otherwise the span from the first to the
                // last sample is read, and every pixelStride-th byte is placed outputStride apart.
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(data, channelOffset, w);
                    channelOffset += w;
                    length = w;
                } else {
                    // With w 320 and pixelStride 2 this reads 639 bytes, stopping at the last
                    // sample instead of a full stride.
                    length = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        data[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }
                }
                // Row padding is skipped between rows but not after the last one, because the
                // buffer may end right after that row's last sample.
                if (row < h - 1) {
                    ((Buffer) buffer).position(buffer.position() + rowStride - length);
                }
            }
        }
        return data;
    }
}
