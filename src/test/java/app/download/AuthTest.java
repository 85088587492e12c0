/*
 * Runs Robolectric tests of the camera screen's SDK authorization against RefusingAuthServer, a
 * local HTTP server that refuses every request. setUp points the auth base at that server and the
 * model base at a closed port. start launches the screen and runs main-looper tasks until
 * authorize has cleared the stored rights. awaitAuthAnswer then finds the worker's reply in the
 * main queue before it is handled, and handleAndGetDialog lets it run. answerRules skips the
 * network entirely by feeding hand-built AuthorizeResponse messages to an AuthHandler. Every
 * assertion on rights reads the same shared-preferences file.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.TextView;

import api.AuthorizeResponse;
import app.ui.AlertMessageDialog;
import authserver.RefusingAuthServer;
import hostcamera.HostCamera;

import com.dalvonix.stitch.client.R;
import com.dalvonix.stitch.client.StitchingCameraActivity;
import com.dalvonix.stitch.client.StitchingCameraActivityTest;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SDK authorization from the screen's start, against the licence-server stand-in that always refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuthTest {
    /**
     * The two credential keys here are the ones that missingClientIdOrSecretKeyToastsAndFinishes
     * removes one at a time.
     */
    private static final String DATA = "{\"taskId\":\"t1\",\"client_id\":\"client-7\",\"secret_key\":\"s3cret\"}";

    private RefusingAuthServer server;
    private Application app;
    private boolean cameraInstalled;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server bind any free port, and base() then reports the URL the screen
        // must use.
        server = new RefusingAuthServer(0);
        System.setProperty("stitch.auth.base", server.base());
        // The model base is pointed at a closed port, so no model request reaches a server during
        // these tests.
        System.setProperty("stitch.model.base", closedAddress());
        app = RuntimeEnvironment.getApplication();
        StitchingCameraActivityTest.installedAndAllowed(app);
    }

    @After
    public void tearDown() throws Exception {
        // HostCamera is uninstalled only if start installed it, so tests that never call start
        // leave it alone.
        if (cameraInstalled) {
            HostCamera.uninstall();
        }
        server.stop();
        // Both properties are cleared so that later tests do not see this test's server or its
        // closed port.
        System.clearProperty("stitch.auth.base");
        System.clearProperty("stitch.model.base");
    }

    @Test
    public void refusalIsShownAndItsButtonFinishesTheScreen() throws Exception {
        StitchingCameraActivity screen = start(DATA);
        Message answer = awaitAuthAnswer();
        // The answer is read before AuthHandler runs, so at this point no dialog has been shown
        // yet.
        assertEquals(2001, answer.arg1);
        RefusingAuthServer.Received got = server.received().get(0);
        assertEquals("/clientsdk/auth/authorize.do", got.path);
        // Only the request's path and whether its body was encrypted are checked, not the body's
        // content.
        assertTrue("body is AES in Base64", got.encrypted);

        AlertMessageDialog dialog = handleAndGetDialog();
        assertEquals(RefusingAuthServer.REFUSED_MESSAGE, messageOf(dialog));
        dialog.findViewById(AlertMessageDialog.button3Id).performClick();
        assertTrue(screen.isFinishing());
        // A refusal stores serverauth_time as 0, which is distinct from the −1 returned when the
        // key is absent.
        assertEquals(0, prefs().getLong("serverauth_time", -1));
    }

    @Test
    public void missingClientIdOrSecretKeyToastsAndFinishes() {
        for (String data : new String[]{"{\"secret_key\":\"s3cret\"}", "{\"client_id\":\"client-7\"}"}) {
            StitchingCameraActivity screen = start(data);
            assertEquals(app.getString(R.string.camera_authparamserror), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void unreachableServerFailsWithTheDefaultText() throws Exception {
        // This override comes after setUp, so authorize targets a port with no listener and the
        // request fails to connect.
        System.setProperty("stitch.auth.base", closedAddress());
        StitchingCameraActivity screen = start(DATA);
        assertEquals(2002, awaitAuthAnswer().arg1);
        AlertMessageDialog dialog = handleAndGetDialog();
        assertEquals(app.getString(R.string.camera_authfailhint), messageOf(dialog));
        dialog.findViewById(AlertMessageDialog.button3Id).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The rules on answers built here (parsing only: no server grants). */
    @Test
    public void answerRules() throws Exception {
        // without the camera permission the screen never reaches authorize
        StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class,
                new Intent(app, StitchingCameraActivity.class).putExtra("data", DATA)).setup().get();
        // The handler is built directly, so answers can be handed to it without any server or
        // RequestThread.
        AuthHandler handler = new AuthHandler(screen);

        // A single sdk "all" entry is enough to store hasFrontSplicing "1" and the answer's
        // tenant_id.
        handler.handleMessage(answer(op("sdk", "all")));
        assertGranted("1", "tenant-9");
        // under 15 minutes since the grant: authorize neither asks again nor clears the rights
        ImageStitcher.authorize(screen, "client-7", "s3cret");
        assertEquals("1", prefs().getString("hasFrontSplicing", null));

        prefs().edit().clear().commit();
        // Model names and oper codes are matched regardless of case, so mixed spellings still
        // grant front splicing.
        handler.handleMessage(answer(op("SDK", "SDK_Basic"), op("Sdk", "sdk_FrontSplicing")));
        assertGranted("1", "tenant-9");

        prefs().edit().clear().commit();
        // The front-splicing entry sits under model "app", so only the basic grant counts. The
        // auth time is stored, but no front splicing or tenant is.
        handler.handleMessage(answer(op("sdk", "sdk_basic"), op("app", "sdk_frontsplicing")));
        assertGranted(null, null);

        prefs().edit().clear().commit();
        ShadowDialog.reset();
        // Without a basic or all entry under "sdk", a front-splicing entry alone is rejected. The
        // error dialog shows and serverauth_time is never written.
        handler.handleMessage(answer(op("app", "all"), op("app", "sdk_basic"), op("sdk", "sdk_frontsplicing")));
        AlertMessageDialog dialog = (AlertMessageDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.camera_authsdkerror), messageOf(dialog));
        assertEquals(-1, prefs().getLong("serverauth_time", -1));
        dialog.findViewById(AlertMessageDialog.button3Id).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The encrypted body goes out in this Base64: the server must read it as standard Base64. */
    @Test
    public void base64OfBodyIsStandard() {
        byte[] bytes = {(byte) 0xff, (byte) 0x80, 0x7f, 0x00, (byte) 0xfb, (byte) 0xef, 0x3e};
        // Every prefix length from 0 to 7 is checked, which covers the empty input and lengths
        // that need no padding, one '=' and two '='.
        for (int n = 0; n <= bytes.length; n++) {
            byte[] part = java.util.Arrays.copyOf(bytes, n);
            assertEquals(java.util.Base64.getEncoder().encodeToString(part), new String(Base64.encode(part)));
        }
    }

    private void assertGranted(String frontSplicing, String tenantId) {
        // A timestamp less than a minute old shows that this answer wrote it.
        assertTrue(System.currentTimeMillis() - prefs().getLong("serverauth_time", 0) < 60_000);
        assertEquals(frontSplicing, prefs().getString("hasFrontSplicing", null));
        assertEquals(tenantId, prefs().getString("tenantId", null));
        // The check allows another kind of dialog, or none at all, but never the error alert.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertMessageDialog);
    }

    private static JSONObject op(String model, String code) throws Exception {
        // Each entry repeats its code as its name.
        return new JSONObject().put("model", model).put("oper_code", code).put("name", code);
    }

    private static Message answer(JSONObject... ops) throws Exception {
        // Every answer carries tenant_id "tenant-9" and an oper_list holding the given entries in
        // order.
        JSONObject data = new JSONObject().put("tenant_id", "tenant-9").put("oper_list", new JSONArray());
        for (JSONObject op : ops) {
            data.getJSONArray("oper_list").put(op);
        }
        AuthorizeResponse resp = new AuthorizeResponse();
        // The parse must succeed, or the message would not carry a usable response.
        assertTrue(resp.parse(new JSONObject().put("code", "1").put("message", "ok").put("data", data).toString()));
        Message msg = Message.obtain();
        // This is the same what value that awaitAuthAnswer matches, so the handler treats the
        // message like a RequestThread answer.
        msg.what = 273;
        msg.obj = resp;
        return msg;
    }

    private StitchingCameraActivity start(String data) {
        if (!cameraInstalled) {
            HostCamera.install();
            cameraInstalled = true;
        }
        // Preferences are cleared first, so the wait below stops on authorize's own write rather
        // than on a value left over from an earlier run.
        prefs().edit().clear().commit();
        StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class,
                new Intent(app, StitchingCameraActivity.class).putExtra("data", data)).setup().get();
        // the camera is bound (and authorize called) 100 ms after the start; authorize first
        // clears the stored rights: stop there, before the answer can be handled
        for (int i = 0; i < 1000 && !prefs().contains("hasFrontSplicing"); i++) {
            // Main-looper tasks are run one at a time, at most 1000, so the loop stops as soon as
            // the rights are cleared and before the answer can be dispatched.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(prefs().contains("hasFrontSplicing"));
        return screen;
    }

    /** The RequestThread's message to AuthHandler, read from the main queue before it is handled. */
    private static Message awaitAuthAnswer() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Reflection reads the queue's private list head and each message's next link, so pending
        // messages can be inspected without being dispatched.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        // The queue is polled every 20 ms for up to 40 s, because RequestThread answers from
        // another thread.
        long end = System.currentTimeMillis() + 40_000;
        while (System.currentTimeMillis() < end) {
            // The queue is locked for the whole walk, so a message being enqueued by RequestThread
            // cannot change the list mid-walk.
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                    if (m.what == 273 && m.getTarget() instanceof AuthHandler) {
                        return m;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer from RequestThread");
    }

    private static AlertMessageDialog handleAndGetDialog() {
        // Idling the main looper dispatches the pending answer, and handling it shows the dialog
        // that is read next.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertMessageDialog) dialog;
    }

    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    private SharedPreferences prefs() {
        // This is the preferences file where the screen stores serverauth_time, hasFrontSplicing
        // and tenantId.
        return app.getSharedPreferences("qincecamera", 0);
    }

    private static String closedAddress() throws Exception {
        // A free port is bound and released straight away, so the returned URL names a port with
        // no listener and connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }
}
