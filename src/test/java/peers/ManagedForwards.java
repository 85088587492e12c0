/*
 * Binds chosen native callbacks of the peers to mono.android.Runtime.forward. Robolectric injects
 * each peer instance into the @RealObject field and swaps the shadow method in for the peer's
 * native. The forward records the peer, the method name and the arguments. Tests then find those
 * records through Runtime.forwards(), matching the peer by identity and the method by its name
 * string.
 */
package peers;

import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * How the host binds the peers' forwards to the stand-in managed side: Robolectric instruments the
 * peer packages (named in @Config instrumentedPackages) and routes each native below, by these
 * shadows (named in @Config shadows), to mono.android.Runtime.forward. The
 * fragment forwards are those whose managed override must call base; ScanCallback's lets a caller
 * see what reached the listener.
 */
public class ManagedForwards {
    @Implements(zalroto.GLCameraFragment.class)
    public static class GLCameraFragmentForwards {
        /**
         * The instrumented peer that received the call, injected by Robolectric; kept as Object
         * because only its identity is passed on.
         */
        @RealObject
        Object peer;

        @Implementation
        protected void n_onCreate(Bundle savedInstanceState) throws Throwable {
            // The name string must equal the native's name, since readers of Runtime.forwards()
            // match on it.
            mono.android.Runtime.forward(peer, "n_onCreate", savedInstanceState);
        }
    }

    @Implements(zalroto.MYScanCodeFragment.class)
    public static class MYScanCodeFragmentForwards {
        @RealObject
        Object peer;

        @Implementation
        protected void n_onDestroy() throws Throwable {
            // PeersTest looks for this exact name on the MYScanCodeFragment instance.
            mono.android.Runtime.forward(peer, "n_onDestroy");
        }
    }

    @Implements(meldelix.MyFragment.class)
    public static class MyFragmentForwards {
        @RealObject
        Object peer;

        @Implementation
        protected void n_onCreate(Bundle savedInstanceState) throws Throwable {
            mono.android.Runtime.forward(peer, "n_onCreate", savedInstanceState);
        }
    }

    @Implements(meldelix.GotoSettingFragment.class)
    public static class GotoSettingFragmentForwards {
        @RealObject
        Object peer;

        @Implementation
        protected void n_onActivityCreated(Bundle savedInstanceState) throws Throwable {
            mono.android.Runtime.forward(peer, "n_onActivityCreated", savedInstanceState);
        }
    }

    @Implements(zalroto.ScanCallback.class)
    public static class ScanCallbackForwards {
        @RealObject
        Object peer;

        @Implementation
        protected void n_onScanResult(String result) throws Throwable {
            // The recorded argument array holds the scanned text at index 0, which PeersExample
            // prints.
            mono.android.Runtime.forward(peer, "n_onScanResult", result);
        }
    }
}
