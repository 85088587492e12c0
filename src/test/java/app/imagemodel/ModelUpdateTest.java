/*
 * Tests the blur model update with a local ModelServer serving a JSON description, blur_f.json,
 * and model files. The stitch.model.base property points the update code at that server. checkBlur
 * runs the update in the background, and checkUpdateUntilLogged polls the error log until the
 * expected line appears. flatPhotoLabel releases the singleton so the next classifier loads
 * whatever model file is on disk, which shows whether the update really changed the model.
 */
package app.imagemodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.download.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import modelserver.ModelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelUpdateTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ModelServer server;
    private File model;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and getBaseUrl reports the one chosen.
        server = new ModelServer(served.getRoot(), 0);
        System.setProperty("stitch.model.base", server.getBaseUrl());
        // The installed blur model's path. The tests compare its bytes with the assets to see
        // which model is in place.
        model = new File(FileUtils.getStitchDir(context) + "data/tf/blur2.so1");
        // The new blur model the server offers: the tilt model, which scores a flat photo "0".
        Files.write(new File(served.getRoot(), "blur_new.so1").toPath(), asset("db/tilt2.so1"));
    }

    @After
    public void tearDown() {
        System.clearProperty("stitch.model.base");
        server.stop();
        BlurClassifier.getInstance(context, true).release();
    }

    private byte[] asset(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private void offer(String json) throws IOException {
        // Replaces the description on each call, so one test can offer several in turn.
        Files.write(new File(served.getRoot(), "blur_f.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void installOld() throws IOException {
        // Puts the bundled blur model at the installed path, so a failed update can be told apart
        // from a missing file.
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), asset("db/blur2.so1"));
    }

    /** Runs the update and the main looper until the log shows the given line. */
    private void checkUpdateUntilLogged(String line) throws Exception {
        BlurClassifier.checkUpdate(context);
        File log = new File(FileUtils.getStitchDir(context) + "data/error.txt");
        // About 10 s of polling at most. The log keeps every earlier line, so each awaited line
        // must differ from the ones already logged, or the wait ends at once.
        for (int i = 0; i < 500; i++) {
            // Runs callbacks posted to the main thread, where the update may report its result.
            shadowOf(Looper.getMainLooper()).idle();
            if (log.isFile() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(line)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not logged: " + line);
    }

    private String flatPhotoLabel() {
        // Without the release, getInstance would return the classifier already loaded and its old
        // model.
        BlurClassifier.getInstance(context, true).release();
        return ClassifierTest.best(BlurClassifier.getInstance(context, true)
                .classify(ClassifierTest.image((x, y, r) -> 0.5f)));
    }

    @Test
    public void updateInstallsNewModelForTheNextClassifier() throws Exception {
        // No model is installed yet, and the flat photo scores "1".
        assertEquals("1", flatPhotoLabel());
        offer("{\"file\":\"blur_new.so1\",\"ver\":\"v11\"}");

        checkUpdateUntilLogged("下载模糊度模型文件成功 renameSuc:true");

        // The served file (the tilt model's bytes) now sits at the blur model path, and its
        // version is saved as a preference.
        assertArrayEquals(asset("db/tilt2.so1"), Files.readAllBytes(model.toPath()));
        assertEquals("v11", FileUtils.getPref(context, "blurmodel_ver", ""));
        assertEquals("0", flatPhotoLabel());
    }

    @Test
    public void md5MismatchDeletesDownloadAndKeepsOldModel() throws Exception {
        installOld();
        // The md5 cannot match the served file, so the download is dropped.
        offer("{\"file\":\"blur_new.so1\",\"ver\":\"v11\",\"md5\":\"0123456789abcdef0123456789abcdef\"}");

        checkUpdateUntilLogged("下载模糊度模型文件失败: md5不一致");

        assertFalse(new File(model.getPath() + "back").exists());
        assertArrayEquals(asset("db/blur2.so1"), Files.readAllBytes(model.toPath()));
        assertEquals("1", flatPhotoLabel());
    }

    @Test
    public void upToDateModelIsNotDownloaded() throws Exception {
        installOld();
        // The offered md5 is that of the installed file, so the update only records the new
        // version.
        offer("{\"file\":\"blur2.so1\",\"ver\":\"v12\",\"md5\":\"" + FileUtils.getFileMd5(model) + "\"}");

        checkUpdateUntilLogged("模糊度模型已经最新");

        assertEquals("v12", FileUtils.getPref(context, "blurmodel_ver", ""));
        assertFalse(new File(model.getPath() + "back").exists());
    }

    @Test
    public void downloadErrorsKeepOldModel() throws Exception {
        installOld();
        // The model file is missing on the server: the download fails with its HTTP status.
        offer("{\"file\":\"missing.so1\",\"ver\":\"v11\"}");
        checkUpdateUntilLogged("下载模糊度模型文件失败:java.lang.Exception: Unexpected code");

        // No url in the description: startDownload refuses it.
        offer("{\"url\":\"\",\"md5\":\"x\",\"ver\":\"v11\"}");
        checkUpdateUntilLogged("下载模糊度模型文件失败:下载地址有误");

        // The description itself can't be had.
        System.setProperty("stitch.model.base", "http://127.0.0.1:1");
        checkUpdateUntilLogged("下载模糊度模型检测文件失败:");

        assertFalse(new File(model.getPath() + "back").exists());
        assertArrayEquals(asset("db/blur2.so1"), Files.readAllBytes(model.toPath()));
    }
}
