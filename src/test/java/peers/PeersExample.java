/*
 * Drives the peers end to end and prints what happens instead of asserting. Loading each class
 * runs its static registration, and the bound natives are then counted. Each fragment peer is
 * hosted and removed in turn. Last, a ScanHost-hosted scan fragment gets a ScanCallback peer, and
 * the forwards recorded for that callback show what the scan delivered. Its @Config adds
 * ShadowGLLib and ScanHost's shadows to the peer shadows PeersTest uses, so the camera path runs
 * on the host.
 */
package peers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennovik.scancodelib.camera.ScanHost;
import com.zennovik.scancodelib.camera.ShadowGLLib;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Example, run on demand (not part of the test suite):
 * mvn -B -q test -Dtest=PeersExample -Dscan.text=hello
 * Does the Mono runtime's part for the peers in Robolectric: loads every peer class so that each
 * registers through mono.android.Runtime, hosts each fragment peer in a FragmentActivity, and
 * gives zalroto.ScanCallback to ScanCodeFragment as its scanCallBack, then prints what reached it
 * from a QR code of -Dscan.text (default https://example.com/scan) seen by the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = {"crc643f46942d9dd1fff9.", "mvvmcross.", "mono.com.", "nordenex.", "meldelix.", "zalroto.", "garmedex.", "belbevo.", "raltetor."},
        shadows = {ManagedForwards.GLCameraFragmentForwards.class, ManagedForwards.MYScanCodeFragmentForwards.class,
                ManagedForwards.MyFragmentForwards.class, ManagedForwards.GotoSettingFragmentForwards.class, ManagedForwards.ScanCallbackForwards.class,
                ShadowGLLib.class, ScanHost.RecordingSession.class, ScanHost.FrameImage.class})
public class PeersExample {

    @Test
    public void runPeers() throws Exception {
        // Shares PeersTest's directory scan, so both see the same set of concrete peer classes.
        List<Class<?>> peers = PeersTest.peerClasses();
        int registered = 0;
        int natives = 0;
        for (Class<?> cls : peers) {
            // Initialising the class runs its static block, which is what registers it.
            Class.forName(cls.getName(), true, cls.getClassLoader());
            List<Method> bound = mono.android.Runtime.boundMethods(cls);
            // A null result means the class never registered, so it counts toward neither total.
            if (bound != null) {
                registered++;
                natives += bound.size();
            }
        }
        System.out.println("registered " + registered + " of " + peers.size() + " peers, " + natives + " natives bound");

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        for (Class<?> cls : peers) {
            // Only Fragment peers can be added to the activity; the rest were only loaded.
            if (!Fragment.class.isAssignableFrom(cls)) continue;
            // Requires a public no-argument constructor; one without it throws here and ends the
            // run.
            Fragment fragment = (Fragment) cls.getConstructor().newInstance();
            // commitNow runs the transaction synchronously, so the state read next is the one the
            // add reached.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            String state = fragment.getLifecycle().getCurrentState().toString();
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            System.out.println("hosted " + cls.getName() + ": " + state + ", then " + (fragment.isAdded() ? "still added" : "removed"));
        }

        ScanHost host = new ScanHost().start(720, 1280);
        zalroto.ScanCallback callback = new zalroto.ScanCallback();
        // Set before the frame is delivered, so a result from that frame reaches this callback.
        host.fragment.scanCallBack = callback;
        host.deliver(host.frame(300, System.getProperty("scan.text", "https://example.com/scan"), 200, 300));
        // Forwards from every peer are recorded together, so only those whose peer is this very
        // callback instance are printed.
        for (mono.android.Runtime.Forward forward : mono.android.Runtime.forwards()) {
            if (forward.peer == callback) {
                System.out.println("zalroto.ScanCallback " + forward.method + " received: " + forward.args[0]);
            }
        }
    }
}
