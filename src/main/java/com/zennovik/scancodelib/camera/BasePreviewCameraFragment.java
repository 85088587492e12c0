/*
 * Shows a live camera preview in an OpenGL view and lets subclasses build scanning on top of it.
 * init keeps the backward-compatible cameras and sets this fragment as the view's renderer. On the
 * GL thread, onSurfaceCreated builds the CameraRenderer and its texture, and onSurfaceChanged
 * records the viewport and opens a back-facing camera. openCamera builds a SurfaceTexture-backed
 * preview surface, picks a size and aspect ratio, then opens the device on cameraThread. The
 * device callback creates a capture session, whose callback starts a repeating preview request.
 * Each new frame triggers requestRender, and onDrawFrame draws it; subclasses hook in through
 * onInit, onViewPortSettled, onCaptureSessionConfigured, caputureSurface and generateBuilder.
 */
package com.zennovik.scancodelib.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennovik.scancodelib.R;
import com.zennovik.scancodelib.lib.GLLib;
import com.zennovik.scancodelib.scan.BmpWrapper;
import com.zennovik.scancodelib.constant.Constant;
import com.zennovik.scancodelib.scan.CameraRenderer;
import com.zennovik.scancodelib.toolkit.CameraSizeKit;
import com.zennovik.scancodelib.toolkit.SmartSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This fragment is also the GLSurfaceView renderer, so these fields are touched from three
 * threads: GL callbacks on the render thread, camera and session callbacks on cameraThread, and
 * taps and lifecycle calls on the main thread.
 */
public class BasePreviewCameraFragment extends Fragment implements GLSurfaceView.Renderer {
    public GLSurfaceView cameraView;
    public FrameLayout root;
    /**
     * Holds the camera being opened or already open; null means none, which lets onSurfaceChanged
     * pick a default and lets openCamera skip reopening the same id.
     */
    private CameraInfo curCameraInfo;
    // 等待相机权限的相机
    private CameraInfo pendingCameraInfo;
    /**
     * Set by MyStateCallback.onOpened; onDrawFrame draws nothing while it is null.
     */
    protected CameraDevice camera;
    /**
     * Set only when a session reports onConfigured; resume() does nothing while it is null.
     */
    private CameraCaptureSession captureSession;
    /**
     * Picked by choosePreviewSize; fixRotation reads it right after to compute the aspect ratio.
     */
    protected Size previewSize;
    protected Surface previewSurface;
    /**
     * Output surfaces for the next capture session, built before the device is opened because
     * onOpened reads them; releasePreview releases each one.
     */
    public List<Surface> surfaces;
    protected Handler cameraHandler;
    private CameraManager cameraManager;
    protected CameraCharacteristics cameraCharacteristics;
    /**
     * Created on the GL thread in onSurfaceCreated and null before that, which is why each caller
     * checks it.
     */
    public CameraRenderer cameraRenderer;
    /**
     * Rebuilt by every startPreview; the focus tap and setFlashLight change this same builder, so
     * their settings last only until the next rebuild.
     */
    public CaptureRequest.Builder requestBuilder;
    /**
     * Set in onSurfaceChanged; choosePreviewSize and fixRotation read it, so a camera can only be
     * opened after the first viewport is known.
     */
    private SmartSize viewPortSize;
    private final HandlerThread cameraThread = new HandlerThread("CameraThread");
    public final Map<String, CameraInfo> supportCameras = new HashMap<>();
    /**
     * GL texture name made by the renderer in onSurfaceCreated; initPreviewSurface binds the
     * camera SurfaceTexture to it.
     */
    public int cameraTextureId = 0;
    /**
     * paused flips at once when pause() is called, and pauseRender follows 100 ms later; only
     * pauseRender stops frames from being requested and drawn.
     */
    public boolean paused = false;
    public boolean pauseRender = false;
    public SurfaceTexture surfaceTexture;
    public ActivityResultLauncher<String> requestPermissionLauncher;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach because activity-result launchers must be registered before the
        // fragment is created. Once granted, the result opens the camera that was waiting for it.
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted && pendingCameraInfo != null) {
                CameraInfo cameraInfo = pendingCameraInfo;
                pendingCameraInfo = null;
                openCamera(cameraInfo);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        cameraView = view.findViewById(R.id.camera_view);
        root = view.findViewById(R.id.root);
        // Tap anywhere on the root to trigger a single auto-focus scan.
        root.setOnClickListener(v -> {
            if (requestBuilder == null) {
                return;
            }
            // AF mode AUTO stays in the builder, so later flash requests keep it until
            // startPreview builds a fresh builder.
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            try {
                // Sent as a single capture rather than a repeating request, so the trigger fires
                // once while the repeating preview keeps running; the builder goes back to idle so
                // a repeating request built from it later (flash) does not fire it again.
                captureSession.capture(requestBuilder.build(), null, cameraHandler);
                requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

        });

        // init configures cameraView, so the views must be looked up first.
        init();
    }

    /**
     * Puts the torch setting on the shared builder and replaces the repeating request. The setting
     * is lost when startPreview builds a new builder from the preview template, as resume() does.
     */
    public void setFlashLight(boolean open) {
        if (cameraCharacteristics == null) {
            return;
        }

        final Boolean available = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // A missing FLASH_INFO_AVAILABLE value counts as no flash, so the user sees the toast.
        if (available != null && available) {
            try {
                if (requestBuilder != null) {
                    requestBuilder.set(
                            CaptureRequest.FLASH_MODE,
                            open ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF
                    );
                    captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
                }
            } catch (CameraAccessException e) {
                Log.e(Constant.LOGTAG, "打开闪光灯失败：" + e.getMessage());
            }
        } else {
            Log.w(Constant.LOGTAG, "当前相机不支持闪光灯");
            Toast.makeText(requireContext(), "当前相机不支持闪光灯", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Streaming is not tied to these lifecycle calls; callers stop and restart the camera with
     * pause() and resume().
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The preview texture belongs to this view's GL context, so the camera is closed with the view;
     * the next view's onSurfaceChanged opens it again on its own texture.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePreview();
        if (camera != null) {
            camera.close();
        }
        camera = null;
        captureSession = null;
        curCameraInfo = null;
    }

    /**
     * Runs each time the view is created; a HandlerThread cannot be started twice, so the thread is
     * started only the first time. getLooper blocks until the thread's looper exists.
     */
    private void init() {
        if (cameraThread.getState() == Thread.State.NEW)
            cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        cameraManager = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            // 筛选具备向后兼容能力的相机
            for (String id : cameraManager.getCameraIdList()) {
                try {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                    if (capabilities != null) {
                        for (int capability : capabilities) {
                            // Cameras without this capability, such as depth-only devices, are
                            // left out. A matching id is stored under its own key, so repeats just
                            // overwrite it.
                            if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                                supportCameras.put(id, new CameraInfo(id, characteristics));
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    Log.e(Constant.LOGTAG, "获取相机特性失败：" + e.getMessage());
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Setting the renderer leads to onSurfaceCreated and onSurfaceChanged on the GL thread,
        // and those calls open the camera. onInit runs once supportCameras is filled.
        initRenderer();
        onInit();
    }

    protected void onInit() {

    }

    /**
     * Selects a camera by opening it.
     */
    private void chooseCamera(CameraInfo cameraInfo) {
        openCamera(cameraInfo);
    }

    /**
     * The checks run in order: the camera must be supported, must not already be current, and must
     * have permission. After that the steps depend on each other: characteristics feed
     * adjustCamera and choosePreviewSize, the old texture is released before a new one is made,
     * previewSize exists before fixRotation, and surfaces exists before onOpened reads it.
     */
    private void openCamera(CameraInfo cameraInfo) {
        if (!supportCameras.containsKey(cameraInfo.getId())) {
            Toast.makeText(
                    requireContext(),
                    "不支持的相机：" + cameraInfo.getId(), Toast.LENGTH_SHORT
            ).show();
            return;
        }
        if (curCameraInfo != null && curCameraInfo.getId().equals(cameraInfo.getId())) {
            return;
        }
        // The request has been launched; the result callback registered in onAttach opens this
        // camera once access is granted.
        if (!checkCameraPermission()) {
            pendingCameraInfo = cameraInfo;
            return;
        }
        // Set before the device opens, so a second call for the same id returns early even while
        // opening is still in progress.
        curCameraInfo = cameraInfo;
        cameraCharacteristics = cameraInfo.getCharacteristics();
        adjustCamera();
        releasePreview();
        initPreviewSurface();
        fixRotation();
        this.surfaces = caputureSurface();
        try {
            cameraManager.openCamera(cameraInfo.getId(), new MyStateCallback(this), cameraHandler);
        } catch (CameraAccessException e) {
            toast("打开相机失败：" + e.getMessage());
        } catch (SecurityException e) {
            toast("没有相机权限");
        }
    }

    /**
     * openCamera runs on the GL thread when called from onSurfaceChanged, so the toast is posted
     * to the main looper.
     */
    private void toast(String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Holds the fragment through a weak reference so a pending camera callback does not keep a
     * destroyed fragment alive.
     */
    public static class MyStateCallback extends CameraDevice.StateCallback {
        private WeakReference<BasePreviewCameraFragment> fragmentRef;

        public MyStateCallback(BasePreviewCameraFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            if (fragmentRef.get() == null) {
                return;
            }
            // Stored before createCaptureSession, which reads the camera field.
            fragmentRef.get().camera = camera;
            fragmentRef.get().createCaptureSession(fragmentRef.get().surfaces);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            Log.d(Constant.LOGTAG, "相机已断开连接");
            camera.close();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Log.d(Constant.LOGTAG, "相机打开失败，错误码：" + error);
            camera.close();
        }
    }

    private void initRenderer() {
        // Uses an OpenGL ES 3 context. With RENDERMODE_WHEN_DIRTY a frame is drawn only when
        // requestRender is called, which happens when the camera delivers a frame.
        cameraView.setEGLContextClientVersion(3);
        cameraView.setRenderer(this);
        cameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    private void adjustCamera() {
        if (cameraCharacteristics == null) {
            return;
        }
        Integer sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        // The flip is 1 for front lenses and -1 for back or external lenses, and stays -1 when the
        // facing is unknown.
        int physicalFlip = -1;
        if (lensFacing != null) {
            switch (lensFacing.intValue()) {
                case CameraMetadata.LENS_FACING_FRONT:
                    physicalFlip = 1;
                    break;
                case CameraMetadata.LENS_FACING_BACK:
                    physicalFlip = -1;
                    break;
                case CameraMetadata.LENS_FACING_EXTERNAL:
                    physicalFlip = -1;
                    break;
            }
        }
        // With no sensor orientation, the renderer keeps its earlier rotation.
        if (sensorOrientation == null) {
            return;
        }
        // On the first open from onSurfaceChanged, the renderer already exists because
        // onSurfaceCreated ran earlier.
        if (this.cameraRenderer != null) {
            this.cameraRenderer.cameraPreviewRotaiton(
                    sensorOrientation,
                    physicalFlip
            );
        }

    }

    /**
     * Hook called at the end of every onSurfaceChanged, on the GL thread.
     */
    protected void onViewPortSettled(int width, int height) {

    }

    /**
     * Example: a sensor at 90 with a 1920x1080 preview gives a 1080x1920 upright surface, ratio
     * 0.5625. A 1080x2340 viewport has ratio about 0.4615, so vsRatio is about 0.8205.
     */
    private void fixRotation() {
        Integer sensorOrientation = cameraCharacteristics != null ? cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) : null;
        int rotation = sensorOrientation != null ? sensorOrientation : 0;
        // At 0 or 180 degrees the buffer keeps its width and height; at 90 or 270 they swap.
        boolean dimensionsKept = rotation % 180 == 0;
        float surfaceWidth;
        float surfaceHeight;
        if (dimensionsKept) {
            surfaceWidth = previewSize.getWidth();
            surfaceHeight = previewSize.getHeight();
        } else {
            surfaceWidth = previewSize.getHeight();
            surfaceHeight = previewSize.getWidth();
        }
        final float surfaceRatio = surfaceWidth / surfaceHeight;
        final float viewPortRatio = (float) (viewPortSize.getWidth()) / viewPortSize.getHeight();
        float vsRatio = viewPortRatio / surfaceRatio;
        // Queued so the renderer is updated on the GL thread.
        cameraView.queueEvent(() -> {
            if (cameraRenderer != null) {
                cameraRenderer.aspectRatio(vsRatio);
            }
        });
    }



    /**
     * When access is missing, this also launches the system permission request, and the caller
     * records the pending camera.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissionLauncher.launch(Manifest.permission.CAMERA);
        return false;
    }


    protected void onCaptureSessionConfigured(CameraCaptureSession cameraCaptureSession) {

    }

    /**
     * Closes any earlier session first, since a device serves one session at a time.
     */
    protected void createCaptureSession(List<Surface> surfaces) {
        if (captureSession != null) {
            captureSession.close();
        }
        try {
            if (camera != null) {
                camera.createCaptureSession(surfaces, new MySessionCaptureCallback(this), cameraHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public static class MySessionCaptureCallback extends CameraCaptureSession.StateCallback {
        private WeakReference<BasePreviewCameraFragment> fragmentRef;

        public MySessionCaptureCallback(BasePreviewCameraFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            if (fragmentRef.get() == null) {
                return;
            }
            // Stored before startPreview so the focus tap, flash and resume() can reach it; the
            // subclass hook runs after the repeating request is set.
            fragmentRef.get().captureSession = session;
            fragmentRef.get().startPreview(session);
            fragmentRef.get().onCaptureSessionConfigured(session);
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            // No preview starts, and nothing is stored for this session.
            Log.d(Constant.LOGTAG, "相机配置失败");
        }
    }

    /**
     * Only stops the repeating request; the session stays open so resume() can restart it.
     */
    public void pause() {
        try {
            if (captureSession != null) {
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        paused = true;
        if (cameraView != null) {
            // pauseRender flips 100 ms later on the main thread, so frames already signalled can
            // still be drawn in that window. A resume() within that window keeps rendering on.
            cameraView.postDelayed(() -> {
                if (paused) {
                    pauseRender = true;
                }
            }, 100);
        }
    }

    /**
     * Builds a new request builder, which resets focus and torch settings, then asks for a redraw.
     */
    public void resume() {
        if (captureSession == null) {
            return;
        }
        paused = false;
        pauseRender = false;
        startPreview(captureSession);
        if (cameraView != null) {
            cameraView.requestRender();
        }
    }

    /**
     * Returns null when no device is open or the request cannot be made, and preview() ignores
     * null. Only previewSurface is added as a target, even if caputureSurface lists more outputs.
     */
    protected CaptureRequest.Builder generateBuilder() {
        CaptureRequest.Builder builder = null;
        try {
            if (camera != null) {
                builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                if (builder != null) {
                    builder.addTarget(previewSurface);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return builder;
    }

    protected void startPreview(CameraCaptureSession session) {
        requestBuilder = generateBuilder();
        preview(session, requestBuilder);
    }

    /**
     * The new repeating request replaces any earlier one on the session; no capture callback is
     * attached.
     */
    public void preview(CameraCaptureSession session, CaptureRequest.Builder request) {
        if (request == null) {
            return;
        }
        try {
            session.setRepeatingRequest(
                    request.build(),
                    null,
                    cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 预览/识别图prepareSurface
     */
    protected List<Surface> caputureSurface() {
        // Subclasses may override this to add outputs to the session; releasePreview releases
        // every surface in the returned list.
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(previewSurface);
        return surfaces;
    }

    private void initPreviewSurface() {
        // Uses the external texture made in onSurfaceCreated, so the camera image lands in the
        // renderer's texture.
        surfaceTexture = new SurfaceTexture(cameraTextureId);
        previewSurface = new Surface(surfaceTexture);
        // Runs after surfaceTexture exists so the chosen size can be applied to its buffer.
        choosePreviewSize();
        // Each new camera frame asks for one redraw unless rendering is paused.
        surfaceTexture.setOnFrameAvailableListener(surfaceTexture -> {
            if (pauseRender) {
                return;
            }
            if (cameraView != null) {
                cameraView.requestRender();
            }
        });
    }

    /**
     * 从相机支持的输出尺寸中选择适合视口的预览尺寸
     */
    private void choosePreviewSize() {
        StreamConfigurationMap map = null;
        if (cameraCharacteristics != null) {
            map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        }
        Size[] pictureSizes = map != null ? map.getOutputSizes(SurfaceTexture.class) : null;
        // When no stream map is available, an empty array is passed instead of null.
        previewSize = CameraSizeKit.chooseSuitableSize(viewPortSize, pictureSizes != null ? pictureSizes : new Size[0]);
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        }
    }

    /**
     * Draws a 2-pixel green outline around a 256x256 transparent bitmap. The stroke is centred on
     * the bitmap edge, so about half of it is clipped.
     */
    public Bitmap createFrameBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        int frameColor = parseColor("#00FF00");
        paint.setColor(frameColor);
        paint.setStrokeWidth(2);
        canvas.drawRect(new RectF(0, 0, 256, 256), paint);
        return bitmap;
    }

    /**
     * Falls back to Color.GREEN if the string cannot be parsed.
     */
    private int parseColor(String s) {
        int frameColor;
        try {
            frameColor = Color.parseColor(s);
        } catch (Exception e) {
            frameColor = Color.GREEN;
        }
        return frameColor;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs each time the view creates its EGL context, making a new renderer and texture for
        // that context. The indicator is drawn at 32 dp square, and the scan line at its decoded
        // pixel size.
        Bitmap indicatorBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_indicator_circle);
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        Bitmap scanLineBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_scan_line, option);
        BmpWrapper indicatorInfo = new BmpWrapper(
                indicatorBmp,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics())
        );
        BmpWrapper scanLineInfo = new BmpWrapper(
                scanLineBmp,
                scanLineBmp.getWidth(),
                scanLineBmp.getHeight()
        );
        this.cameraRenderer = new CameraRenderer(
                GLLib.initCamera(
                        requireActivity().getAssets(),
                        scanLineInfo,
                        indicatorInfo,
                        indicatorInfo
                )
        );

        cameraTextureId = cameraRenderer.newTexture();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored before a camera is chosen, because opening one reads the viewport for the preview
        // size and aspect ratio.
        viewPortSize = new SmartSize(width, height);
        if (cameraRenderer != null) {
            cameraRenderer.viewPort(width, height);
        }
        // Picks the first back-facing camera in supportCameras iteration order. If there is none,
        // no camera opens. Once onDestroyView clears curCameraInfo, the next view's surface opens
        // one again.
        if (curCameraInfo == null) {
            for (CameraInfo caminfo : supportCameras.values()) {
                Integer lensFacing = caminfo.getCharacteristics().get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    chooseCamera(caminfo);
                    break;
                }
            }
        }
        onViewPortSettled(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Skips drawing while paused or before a device and texture exist.
        if (pauseRender || camera == null || surfaceTexture == null) {
            return;
        }
        // Latches the newest camera frame into the external texture; this must run on the GL
        // thread that owns the texture.
        surfaceTexture.updateTexImage();
        if (this.cameraRenderer != null) {
            this.cameraRenderer.drawCameraFrame();
        }
    }

    /**
     * Releases the surfaces, closes the session, then releases the texture. The fields keep their
     * references until new ones replace them.
     */
    private void releasePreview() {
        if (surfaces != null) {
            for (Surface item : surfaces) {
                item.release();
            }
        }
        if (captureSession != null) {
            captureSession.close();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePreview();
        if (camera != null) {
            camera.close();
        }
        // quitSafely lets callbacks already queued on cameraThread finish before the looper stops.
        cameraThread.quitSafely();
        if (this.cameraRenderer != null) {
            this.cameraRenderer.release();
        }
        supportCameras.clear();

    }
}
