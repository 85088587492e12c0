// Part of the device camera stand-in (see HostCamera): the camera list CameraX sees (one back
// camera), with no concurrent-camera modes, and the stream sizes it may configure.
package hostcamera;

import android.graphics.ImageFormat;
import android.util.Size;

import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.AttachedSurfaceInfo;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands CameraX the single HostCameraDevice for any camera id it asks for; the device is made on
 * the first request and kept in HostCamera.device. Concurrent-camera calls are accepted and
 * ignored.
 */
final class HostCameraFactory implements CameraFactory, CameraCoordinator {
    private int operatingMode = CAMERA_OPERATING_MODE_UNSPECIFIED;

    @Override
    public CameraInternal getCamera(String cameraId) {
        if (HostCamera.device == null) HostCamera.device = new HostCameraDevice(HostCamera.frames);
        return HostCamera.device;
    }

    @Override
    public Set<String> getAvailableCameraIds() {
        return new LinkedHashSet<>(Collections.singletonList(HostCamera.CAMERA_ID));
    }

    @Override
    public CameraCoordinator getCameraCoordinator() {
        return this;
    }

    @Override
    public Object getCameraManager() {
        // Null here, where a Camera2 factory returns its camera manager.
        return null;
    }

    @Override
    public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
        return ConstantObservable.withValue(Collections.singletonList(CameraIdentifier.create(HostCamera.CAMERA_ID)));
    }

    @Override
    public void onCameraIdsUpdated(List<String> cameraIds) {
    }

    @Override
    public void onCamerasUpdated(List<String> cameraIds) {
    }

    @Override
    public List<List<CameraSelector>> getConcurrentCameraSelectors() {
        return Collections.emptyList();
    }

    @Override
    public List<CameraInfo> getActiveConcurrentCameraInfos() {
        return Collections.emptyList();
    }

    @Override
    public void setActiveConcurrentCameraInfos(List<CameraInfo> cameraInfos) {
    }

    @Override
    public String getPairedConcurrentCameraId(String cameraId) {
        return null;
    }

    @Override
    public int getCameraOperatingMode() {
        return operatingMode;
    }

    @Override
    public void setCameraOperatingMode(int mode) {
        operatingMode = mode;
    }

    @Override
    public void addListener(ConcurrentCameraModeListener listener) {
    }

    @Override
    public void removeListener(ConcurrentCameraModeListener listener) {
    }

    @Override
    public void shutdown() {
    }
}

/** Gives each use case the first of its supported sizes. */
final class HostSurfaceManager implements CameraDeviceSurfaceManager {
    @Override
    public SurfaceConfig transformSurfaceConfig(int cameraMode, String cameraId, int imageFormat, Size size, StreamUseCase streamUseCase) {
        // Every stream is sized as PREVIEW whatever its actual size, unlike the Camera2 manager,
        // which picks the size class from the size.
        SurfaceConfig.ConfigType type = imageFormat == ImageFormat.JPEG ? SurfaceConfig.ConfigType.JPEG
                : imageFormat == ImageFormat.YUV_420_888 ? SurfaceConfig.ConfigType.YUV : SurfaceConfig.ConfigType.PRIV;
        return SurfaceConfig.create(type, SurfaceConfig.ConfigSize.PREVIEW);
    }

    @Override
    public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int cameraMode, String cameraId, List<AttachedSurfaceInfo> existingSurfaces,
            Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap, boolean isPreviewStabilizationOn,
            boolean hasVideoCapture, boolean isFeatureComboInvocation, boolean findMaxSupportedFrameRate) {
        Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
        for (Map.Entry<UseCaseConfig<?>, List<Size>> entry : newUseCaseConfigsSupportedSizeMap.entrySet()) {
            specs.put(entry.getKey(), StreamSpec.builder(entry.getValue().get(0)).build());
        }
        return new SurfaceStreamSpecQueryResult(specs, new HashMap<>(), 30);
    }

    @Override
    public void onCamerasUpdated(List<String> cameraIds) {
    }
}
