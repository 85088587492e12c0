// Stand-in for the device camera (CameraX's camera2 back end and the camera hardware): a plain
// back camera that CameraX binds through its own hooks (CameraXConfig's camera factory, surface
// manager and use-case config factory). Its "sensor" sees the image files of the folder named by
// the system property stitch.camera.images, in name order: preview analysis frames come as
// YUV_420_888 images of the file in view, and a still capture delivers that file's
// JPEG bytes; after each capture the view moves on to the next file. Zoom and focus requests are
// answered and recorded. Installed by the test or start command with HostCamera.install().
package hostcamera;

import androidx.camera.core.CameraXConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HostCamera {
    static final String CAMERA_ID = "0";
    /** Readers CameraX opened on this camera (one per analysis or capture stream). */
    static final List<HostImageReader> readers = new CopyOnWriteArrayList<>();
    static HostFrames frames;
    static HostCameraDevice device;

    private HostCamera() {
    }

    /** Makes CameraX use this camera; the frames come from the folder of stitch.camera.images. */
    public static void install() {
        try {
            uninstall(); // a camera left installed by an earlier run
        } catch (Exception ignored) {
        }
        frames = new HostFrames(imageFiles(System.getProperty("stitch.camera.images", "")));
        readers.clear();
        CameraXConfig config = new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, limiter, timeout, xConfig, calculator) -> new HostCameraFactory())
                .setDeviceSurfaceManagerProvider((context, manager, ids) -> new HostSurfaceManager())
                .setUseCaseConfigFactoryProvider(context -> HostCamera::defaultConfig)
                .build();
        ProcessCameraProvider.configureInstance(config);
    }

    /** Closes CameraX so that install() can configure it again. */
    public static void uninstall() throws Exception {
        ProcessCameraProvider.shutdown().get();
        if (device != null) device.close();
        device = null;
    }

    /** The bound camera, or null before CameraX opened it. */
    public static HostCameraDevice device() {
        return device;
    }

    static List<File> imageFiles(String folder) {
        File[] files = new File(folder).listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png)"));
        List<File> list = new ArrayList<>();
        if (files != null) list.addAll(Arrays.asList(files));
        list.sort(null);
        return list;
    }

    /**
     * Defaults CameraX merges into each use case's config: option unpackers (nothing of camera2 to
     * unpack here) and, for analysis and capture, readers that this camera fills.
     */
    private static Config defaultConfig(UseCaseConfigFactory.CaptureType type, int captureMode) {
        MutableOptionsBundle bundle = MutableOptionsBundle.create();
        bundle.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, (resolution, useCaseConfig, builder) -> { });
        bundle.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, (useCaseConfig, builder) -> { });
        if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
            bundle.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, HostCamera::newReader);
        } else if (type == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) {
            bundle.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, HostCamera::newReader);
        }
        return OptionsBundle.from(bundle);
    }

    private static HostImageReader newReader(int width, int height, int format, int maxImages, long usage) {
        HostImageReader reader = new HostImageReader(width, height, format, maxImages);
        readers.add(reader);
        return reader;
    }
}
