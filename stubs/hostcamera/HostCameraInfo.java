// Part of the device camera stand-in (see HostCamera): what CameraX may ask about the back
// camera: sizes from the image files, a sensor turned 0 degrees, a flash unit, zoom 1..8.
package hostcamera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Reports fixed capabilities of a camera whose sensor is the size of the first image file. Only
 * the open state and zoom change, through setOpen and setZoomRatio.
 */
final class HostCameraInfo implements CameraInfoInternal {
    static final float MAX_ZOOM = 8f;
    /** Width of the preview and analysis streams at most; stills keep the file's size. */
    static final int STREAM_WIDTH = 640;

    private final int width;
    private final int height;
    private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(ImmutableZoomState.create(1f, MAX_ZOOM, 1f, 0f));
    private final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
    private final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));

    HostCameraInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setOpen(boolean open) {
        set(cameraState, CameraState.create(open ? CameraState.Type.OPEN : CameraState.Type.CLOSED));
    }

    void setZoomRatio(float ratio) {
        set(zoom, ImmutableZoomState.create(ratio, MAX_ZOOM, 1f, (ratio - 1f) / (MAX_ZOOM - 1f)));
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(value);
        else data.postValue(value);
    }

    @Override
    public String getCameraId() {
        return HostCamera.CAMERA_ID;
    }

    @Override
    public Object getCameraCharacteristics() {
        // Null here, where a Camera2 camera returns its CameraCharacteristics.
        return null;
    }

    @Override
    public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
        return null;
    }

    @Override
    public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
    }

    @Override
    public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
    }

    @Override
    public Quirks getCameraQuirks() {
        return new Quirks(Collections.emptyList());
    }

    @Override
    public EncoderProfilesProvider getEncoderProfilesProvider() {
        return EncoderProfilesProvider.EMPTY;
    }

    @Override
    public Timebase getTimebase() {
        return Timebase.UPTIME;
    }

    @Override
    public Set<Integer> getSupportedOutputFormats() {
        return new HashSet<>(Arrays.asList(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE));
    }

    @Override
    public List<Size> getSupportedResolutions(int format) {
        if (format == ImageFormat.JPEG || width <= STREAM_WIDTH) return Collections.singletonList(new Size(width, height));
        // There is one size per format: 1920x1080 files give 640x360 streams, and a 1000x755 file
        // gives 640x482, after 483 is made even.
        return Collections.singletonList(new Size(STREAM_WIDTH, (height * STREAM_WIDTH / width) & ~1));
    }

    @Override
    public List<Size> getSupportedHighResolutions(int format) {
        return Collections.emptyList();
    }

    @Override
    public Set<DynamicRange> getSupportedDynamicRanges() {
        return Collections.singleton(DynamicRange.SDR);
    }

    @Override
    public boolean isHighSpeedSupported() {
        return false;
    }

    @Override
    public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
        return Collections.emptySet();
    }

    @Override
    public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
        return Collections.emptySet();
    }

    @Override
    public List<Size> getSupportedHighSpeedResolutions() {
        return Collections.emptyList();
    }

    @Override
    public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
        return Collections.emptyList();
    }

    @Override
    public Rect getSensorRect() {
        return new Rect(0, 0, width, height);
    }

    @Override
    public boolean isPreviewStabilizationSupported() {
        return false;
    }

    @Override
    public boolean isVideoStabilizationSupported() {
        return false;
    }

    @Override
    public int getSensorRotationDegrees() {
        return 0;
    }

    @Override
    public int getSensorRotationDegrees(int relativeRotation) {
        // Always 0 here, whatever the relative rotation, so no image is ever turned.
        return 0;
    }

    @Override
    public boolean hasFlashUnit() {
        return true;
    }

    @Override
    public LiveData<Integer> getTorchState() {
        return torch;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoom;
    }

    @Override
    public ExposureState getExposureState() {
        return new ExposureState() {
            @Override
            public int getExposureCompensationIndex() {
                return 0;
            }

            @Override
            public Range<Integer> getExposureCompensationRange() {
                return new Range<>(0, 0);
            }

            @Override
            public Rational getExposureCompensationStep() {
                return Rational.ZERO;
            }

            @Override
            public boolean isExposureCompensationSupported() {
                return false;
            }
        };
    }

    @Override
    public LiveData<CameraState> getCameraState() {
        return cameraState;
    }

    @Override
    public String getImplementationType() {
        return IMPLEMENTATION_TYPE_FAKE;
    }

    @Override
    public CameraSelector getCameraSelector() {
        return CameraSelector.DEFAULT_BACK_CAMERA;
    }

    @Override
    public int getLensFacing() {
        return CameraSelector.LENS_FACING_BACK;
    }
}
