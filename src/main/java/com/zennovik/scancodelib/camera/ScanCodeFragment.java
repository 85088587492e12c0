/*
 * Shows the camera preview and scans each preview frame for barcodes with ML Kit on a background
 * thread. caputureSurface creates a YUV ImageReader the size of the preview next to the preview
 * surface, and generateBuilder, which needs that reader, targets both and attaches
 * onImageAvailable on scanThread. Each scanned frame turns the found bounding boxes into Position
 * objects and hands them to cameraRenderer for drawing. When any were found, it pauses scanning
 * and copies them into codes on the main thread. One code is reported to scanCallBack at once;
 * with several, a tap that cameraRenderer maps to a box reports that box's code.
 */
package com.zennovik.scancodelib.camera;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.GestureDetectorCompat;

import com.zennovik.scancodelib.constant.Constant;
import com.zennovik.scancodelib.gl.Position;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// 扫码功能的相机预览界面
public class ScanCodeFragment extends BasePreviewCameraFragment implements ImageReader.OnImageAvailableListener {

    // 原始图像大小与显示在屏幕上的图像大小比例
    private float imageDisplayProportion = 1;

    private AppCompatButton button;
    /**
     * Recreated by caputureSurface and closed in onDestroy; startScanListening attaches
     * onImageAvailable to it.
     */
    private ImageReader scanReader;
    private BarcodeScanner scanner;// 用于识别条码
    private OrientationEventListener orientationListener;// 屏幕方向监听


    // 扫码识别线程，用于识别条码
    private final HandlerThread scanThread = new HandlerThread("ScanThread");
    /**
     * Set before a frame is acquired and cleared when the scanner's task completes or fails to
     * start, so only one frame is in the scanner at a time and frames arriving meanwhile are
     * drained and dropped.
     */
    public boolean isProcessingImage = false;
    private boolean captureFrame = false;

    /**
     * 扫码结果回调
     */
    public ScanCallback scanCallBack;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // A client built without options, so it looks for every format ML Kit supports; it is
        // closed in onDestroy.
        scanner = BarcodeScanning.getClient();
        // Started here because startScanListening needs its looper, and a HandlerThread can be
        // started only once, so not again when the view is created anew.
        if (scanThread.getState() == Thread.State.NEW)
            scanThread.start();

        // 单击事件监听器，用来触发在条码上的单击事件
        GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(requireContext(), new PositionTappedListener(this));
        // Every touch on root goes through the detector, whose result decides whether the touch
        // counts as consumed.
        root.setOnTouchListener((v, event) -> gestureDetectorCompat.onTouchEvent(event));

        // 屏幕方向变化监听器
        orientationListener = new MyOrientationEventListener(ScanCodeFragment.this);
    }

    // 配置截图界面(预览界面和扫码界面的Surface)
    @Override
    protected List<Surface> caputureSurface() {
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(previewSurface);

        // An earlier reader is closed before the new one replaces it, freeing its surface and
        // image buffers.
        if (scanReader != null) {
            scanReader.close();
            scanReader = null;
        }
        // Two buffers let the camera fill one while the other is still held by the scanner.
        scanReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        surfaces.add(scanReader.getSurface());

        return surfaces;
    }

    // 关联预览界面的Surface
    @Override
    protected CaptureRequest.Builder generateBuilder() {
        try {
            CaptureRequest.Builder previewBuilder;
            previewBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Continuous autofocus keeps codes at changing distances sharp for the scanner.
            previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Relies on scanReader from caputureSurface, and on scanThread, started in init, for
            // the looper.
            startScanListening();
            previewBuilder.addTarget(previewSurface);
            // With both targets, every preview frame also reaches the reader and so
            // onImageAvailable.
            previewBuilder.addTarget(scanReader.getSurface());

            return previewBuilder;
        } catch (Exception e) {
            // Any exception here, including a null camera or scanReader, ends in a null builder.
            e.printStackTrace();
        }
        return null;
    }

    // 启动扫码功能
    private void startScanListening() {
        scanReader.setOnImageAvailableListener(this, new Handler(scanThread.getLooper()));
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // 如果暂停扫码或者有一帧图像正在处理中，则跳过
        if (isProcessingImage || paused) {
            // Skipped frames are still taken and closed so the reader's queue does not fill up
            // while scanning is paused or busy.
            Image skipImage = reader.acquireLatestImage();
            if (skipImage != null) {
                skipImage.close();
            }
            return;
        }

        isProcessingImage = true; // 标记当前帧正在处理
        // 获取最新可用的图像帧
        Image image = reader.acquireLatestImage();
        if (image == null) {
            isProcessingImage = false;
            return;
        }

        try {
            // 调用ML Kit进行条码识别
            // With rotation 0, bounding boxes come back in the unrotated camera image's pixel
            // coordinates.
            scanner.process(InputImage.fromMediaImage(image, 0)) // 旋转角度为0
                    .addOnSuccessListener(barcodes -> {
                        // 识别成功：处理结果
                        // 准备一个列表来接收本次图像帧中识别到的所有码
                        List<Position> recognizedPositions = new ArrayList<>();

                        for (Barcode barcode : barcodes) {
                            // 获取条码的原始内容
                            String rawValue = barcode.getRawValue();
                            Rect boundingBox = barcode.getBoundingBox();
                            // A code without a box can be neither drawn nor tapped, so it is left
                            // out of the list.
                            if (boundingBox == null) {
                                continue;
                            }

                            // 计算码的中心点
                            float centerX = (boundingBox.left + boundingBox.right) / 2.0f;
                            float centerY = (boundingBox.top + boundingBox.bottom) / 2.0f;
                            // 计算码的宽度和高度
                            int width = boundingBox.width();
                            int height = boundingBox.height();

                            Position position;
                            // 中心点按图像尺寸归一化
                            position = new Position(
                                    centerX / image.getWidth(),
                                    centerY / image.getHeight(),
                                    width,
                                    height,
                                    rawValue == null ? "" : rawValue
                            );
                            // 设置Position的像素中心点
                            position.setCenterX((int) centerX);
                            position.setCenterY((int) centerY);

                            recognizedPositions.add(position);
                        }

                        if (!recognizedPositions.isEmpty()) {
                            Log.d(Constant.LOGTAG, "识别到 " + recognizedPositions.size() + " 个条码");
                        }

                        // 调用cameraRenderer的foundCodes方法来绘制框
                        if (cameraRenderer != null) {
                            // The list is passed even when empty. Its order is the same as in
                            // codes later, and tap hit indexes rely on that match.
                            cameraRenderer.foundCodes(recognizedPositions);
                        }

                        // 识别到码
                        if (!recognizedPositions.isEmpty()) {
                            // 暂停继续识别
                            pause();
                            processCode(recognizedPositions);
                        }
                    })
                    .addOnFailureListener(e -> {
                        // A failure only prints the stack trace; the completion listener below
                        // still runs.
                        e.printStackTrace();
                    })
                    .addOnCompleteListener(task -> {
                        // 无论成功失败，最后都关闭Image并标记处理完成
                        image.close();
                        isProcessingImage = false;
                    });

        } catch (Exception e) {
            // If creating the InputImage or starting the task throws, no listener will run, so the
            // image is closed and the flag reset here.
            image.close();
            isProcessingImage = false;
        }
    }

    /**
     * Posted to the main looper so codes changes on the same thread the tap listener reads it on.
     * Example: three codes replace codes and no callback fires until one is tapped, while a single
     * code is reported at once. requireContext throws if the fragment is no longer attached.
     */
    public void processCode(List<Position> positions) {
        Handler handler = new Handler(requireContext().getMainLooper());
        handler.post(() -> {
            // Replaces the previous set, so tap indexes refer to the latest frame's codes.
            codes.clear();
            codes.addAll(positions);
            // 仅识别到一个码时直接回调结果
            if (positions.size() == 1) {
                if (scanCallBack != null) {
                    scanCallBack.onScanResult(positions.get(0).getRawValue());
                }
            }
        });
    }

    // 识别到的码数组
    public List<Position> codes = new ArrayList<>();

    /**
     * Turns one luminance byte per pixel into an opaque grey ARGB bitmap and writes it as scan.jpg
     * in the app's external files directory, replacing any earlier file. setPixels needs at least
     * width*height entries in the data.
     */
    private void saveGrayDataToGallery(byte[] grayData, int width, int height) {
        // 1. 创建保存文件位置
        File picFile = new File(requireActivity().getExternalFilesDir(null), "scan.jpg");

        try {
            // 2. 创建Bitmap对象（灰度图需要转换为ARGB_8888格式）
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // 3. 将单通道灰度数据映射到ARGB通道
            int[] pixels = new int[grayData.length];
            for (int i = 0; i < grayData.length; i++) {
                // 灰度值（0-255）
                int gray = grayData[i] & 0xFF;

                // 将灰度值应用到RGB三通道（保持灰度效果）
                int alpha = 0xFF000000; // 不透明
                int red = (gray << 16) & 0x00FF0000;
                int green = (gray << 8) & 0x0000FF00;
                int blue = gray & 0x000000FF;

                // Example: grey 0x80 gives 0xFF808080.
                pixels[i] = alpha | red | green | blue;
            }

            // 4. 设置Bitmap的像素数据
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 5. 通过流保存为文件
            FileOutputStream fos;
            fos = new FileOutputStream(picFile);

            // 6. 压缩图片并保存
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its parent IOException, so a missing file is
            // only logged, while other IO errors are rethrown unchecked.
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns a single tap into a callback for the code whose drawn box was hit; it holds the
     * fragment weakly so the listener does not keep it reachable.
     */
    private static class PositionTappedListener extends GestureDetector.SimpleOnGestureListener {
        private WeakReference<ScanCodeFragment> fragmentRef;

        public PositionTappedListener(ScanCodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (fragmentRef.get() == null) {
                return false;
            }

            // No hit test is made before any codes are stored or when there is no renderer.
            if (fragmentRef.get().codes.isEmpty() || fragmentRef.get().cameraRenderer == null) {
                return false;
            }

            // 获取触发点坐标
            float screenTouchX = e.getX();
            float screenTouchY = e.getY();

            // Out-of-range results are ignored below, such as a negative miss or index 2 when
            // codes holds two entries.
            int hitIndex = fragmentRef.get().cameraRenderer.checkTappIsInRect(screenTouchX, screenTouchY);
            if (hitIndex >= 0 && hitIndex < fragmentRef.get().codes.size()) {
                Log.d(Constant.LOGTAG, "触发点击回调。");
                Position position = fragmentRef.get().codes.get(hitIndex);
                if (fragmentRef.get().scanCallBack != null) {
                    fragmentRef.get().scanCallBack.onScanResult(position.getRawValue());
                }
            }

            Log.d(Constant.LOGTAG, "变换后结果：x=" + screenTouchX + ", y=" + screenTouchY);
            return false;
        }
    }

    // Surface创建后开启屏幕方向监听
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // The orientation listener starts only once GL rendering has a surface; onDestroy disables
        // it.
        if (orientationListener != null)
            orientationListener.enable();
    }

    /**
     * Nothing is done on this screen when the viewport settles.
     */
    @Override
    protected void onViewPortSettled(int viewportWidth, int viewportHeight) {
    }

    // 监听屏幕方向变化
    static class MyOrientationEventListener extends OrientationEventListener {
        /**
         * Held weakly, so the sensor callback does not keep the fragment reachable.
         */
        private WeakReference<ScanCodeFragment> fragmentRef;

        public MyOrientationEventListener(ScanCodeFragment fragment) {
            // Needs the fragment attached, since requireContext throws otherwise.
            super(fragment.requireContext());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onOrientationChanged(int deviceOrientation) {
            if (fragmentRef.get() == null) {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        // After the base class, the orientation listener, reader and scanner are released.
        // quitSafely then lets messages already due on scanThread run before its looper stops.
        super.onDestroy();
        if (orientationListener != null)
            orientationListener.disable();

        if (scanReader != null)
            scanReader.close();

        scanner.close();
        scanThread.quitSafely();
    }

    /**
     * Receives scanned content on the main thread, from processCode's post or from a tap.
     */
    public interface ScanCallback {
        void onScanResult(String content);
    }
}
