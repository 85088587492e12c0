// Part of the device camera stand-in (see HostCamera): the controls CameraX and the app use:
// flash mode, zoom, focus and still capture requests. Zoom and focus are recorded for checks.
package hostcamera;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class HostCameraControl implements CameraControlInternal {
    private final HostCameraDevice device;
    private final HostCameraInfo info;
    private volatile int flashMode;
    private volatile float zoomRatio = 1f;
    private volatile FocusMeteringAction lastFocus;
    private boolean zslDisabled;

    HostCameraControl(HostCameraDevice device, HostCameraInfo info) {
        this.device = device;
        this.info = info;
    }

    public float zoomRatio() {
        return zoomRatio;
    }

    public FocusMeteringAction lastFocus() {
        return lastFocus;
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    @Override
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    @Override
    public void addZslConfig(SessionConfig.Builder sessionConfigBuilder) {
    }

    @Override
    public void clearZslConfig() {
    }

    @Override
    public void setZslDisabledByUserCaseConfig(boolean disabled) {
        zslDisabled = disabled;
    }

    @Override
    public boolean isZslDisabledByByUserCaseConfig() {
        return zslDisabled;
    }

    @Override
    public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> captureConfigs, int captureMode, int flashType) {
        return device.capture(captureConfigs);
    }

    @Override
    public SessionConfig getSessionConfig() {
        return SessionConfig.defaultEmptySessionConfig();
    }

    @Override
    public void addInteropConfig(Config config) {
    }

    @Override
    public void clearInteropConfig() {
    }

    @Override
    public Config getInteropConfig() {
        return OptionsBundle.emptyBundle();
    }

    @Override
    public ListenableFuture<Void> enableTorch(boolean torch) {
        // Always succeeds and changes nothing, even with no camera open, where CameraX fails the
        // future when the camera is not active.
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        lastFocus = action;
        return Futures.immediateFuture(FocusMeteringResult.create(true));
    }

    @Override
    public ListenableFuture<Void> cancelFocusAndMetering() {
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        // Out-of-range ratios are clamped to 1..MAX_ZOOM and succeed here; CameraX fails the
        // future with IllegalArgumentException instead.
        zoomRatio = Math.max(1f, Math.min(HostCameraInfo.MAX_ZOOM, ratio));
        info.setZoomRatio(zoomRatio);
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        return setZoomRatio(1f + linearZoom * (HostCameraInfo.MAX_ZOOM - 1f));
    }

    @Override
    public ListenableFuture<Integer> setExposureCompensationIndex(int exposure) {
        // Any index is echoed back as accepted; CameraX fails an index outside the camera's range.
        return Futures.immediateFuture(exposure);
    }
}
