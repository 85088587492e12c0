/*
 * Exercises the generated Java peers as the host runtime would. Each concrete peer class is found
 * by scanning the classpath directories in PACKAGES. It must register a method table that matches
 * its n_ natives, and it must record exactly one activation per constructor. Errors in
 * registration or activation must throw. Natives without a forward return their type's default,
 * and calls made the way Android makes them must not fail. Fragments and a RecyclerView peer must
 * also work inside a FragmentActivity. Forwards that ManagedForwards binds are read back through
 * Runtime.forwards(), and activations through TypeManager.activations(), both of which keep
 * growing across tests.
 */
package peers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.services.route.RouteSearchV2;
import com.autonavi.base.amap.mapcore.AMapNativeGlOverlayLayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Xamarin peers under the stand-in Mono runtime. The peer packages are instrumented, so their
 * natives answer as an absent managed handler (the return type's default); those ManagedForwards
 * binds reach the stand-in managed side, which calls base where Android requires it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"crc643f46942d9dd1fff9.", "mvvmcross.", "mono.com.", "nordenex.", "meldelix.", "zalroto.", "garmedex.", "belbevo.", "raltetor."},
        shadows = {ManagedForwards.GLCameraFragmentForwards.class, ManagedForwards.MYScanCodeFragmentForwards.class,
                ManagedForwards.MyFragmentForwards.class, ManagedForwards.GotoSettingFragmentForwards.class, ManagedForwards.ScanCallbackForwards.class})
public class PeersTest {
    // Classpath resource paths, with / rather than ., turned into package names while scanning.
    private static final String[] PACKAGES = {"mono/com", "nordenex", "meldelix", "zalroto", "garmedex", "belbevo", "raltetor"};

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // A new activity for each test serves as Context, host and receiver registrar.
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /** Every peer registers a table that matches its natives and activates from each constructor. */
    @Test
    public void everyPeerRegistersAndActivatesFromEachConstructor() throws Exception {
        List<Class<?>> peers = peerClasses();
        // A fixed count of concrete peers found by the scan; adding or removing a peer class
        // changes it.
        assertEquals(88, peers.size());
        for (Class<?> cls : peers) {
            Class.forName(cls.getName(), true, cls.getClassLoader());
            // Each entry of __md_methods is name:signature:handler on its own line; only the name
            // is kept for comparison.
            String table = (String) cls.getField("__md_methods").get(null);
            TreeSet<String> entries = new TreeSet<>();
            for (String entry : table.split("\n")) {
                // Blank entries, such as those between consecutive newlines, are skipped.
                if (!entry.isEmpty()) entries.add(entry.split(":")[0]);
            }
            TreeSet<String> bound = new TreeSet<>();
            for (Method m : mono.android.Runtime.boundMethods(cls)) bound.add(m.getName());
            TreeSet<String> natives = new TreeSet<>();
            for (Method m : cls.getDeclaredMethods()) {
                if (m.getName().startsWith("n_")) natives.add(m.getName());
            }
            // Together with the next check this requires the table names, the bound natives and
            // the declared n_ methods to be the same set.
            assertEquals(cls.getName(), entries, bound);
            assertEquals(cls.getName(), natives, bound);

            for (Constructor<?> c : cls.getConstructors()) {
                // Synthetic constructors belong to the instrumentation, not to the peer, so they
                // are not expected to activate.
                if (c.isSynthetic()) continue; // added by the instrumentation
                Object[] args = new Object[c.getParameterCount()];
                for (int i = 0; i < args.length; i++) args[i] = argument(c.getParameterTypes()[i]);
                // Read after the arguments are built, because an argument that is itself a peer
                // records its own activation.
                int before = TypeManager.activations().size();
                Object peer = c.newInstance(args);
                List<TypeManager.Activation> added = TypeManager.activations().subList(before, TypeManager.activations().size());
                assertEquals(c.toString(), 1, added.size());
                // The one new activation must name this very instance and carry the same arguments
                // element by element.
                assertSame(c.toString(), peer, added.get(0).instance);
                assertArrayEquals(c.toString(), args, added.get(0).args);
            }
        }
    }

    /** A table entry without its native, or with another signature, fails registration; so does a wrong activation. */
    @Test
    public void mismatchedTableOrActivationFailsLoudly() {
        Class<?> cls = mono.com.wangnan.library.listener.OnGestureLockListenerImplementor.class;
        // Registration is checked against the class's declared natives; a mismatched entry throws
        // NoSuchMethodError instead of being ignored.
        assertThrows(NoSuchMethodError.class, () -> mono.android.Runtime.register("T, A", cls, "n_onStarted:(I)V:GetOnStartedHandler\n"));
        assertThrows(NoSuchMethodError.class, () -> mono.android.Runtime.register("T, A", cls, "n_onStopped:()V:GetOnStoppedHandler\n"));
        Object peer = new meldelix.GeoFenceService();
        String geoFence = "KdsA1.Mobile.Droid.Services.GeoFenceService, KdsA1.Mobile.Android";
        // A String where the signature names System.Int32 is rejected.
        assertThrows(IllegalArgumentException.class, () -> TypeManager.Activate(geoFence, "System.Int32, mscorlib", peer, new Object[] {"1"}));
        // An empty signature with one argument is rejected as an argument count mismatch.
        assertThrows(IllegalArgumentException.class, () -> TypeManager.Activate(geoFence, "", peer, new Object[] {1}));
        // Activating a peer under a managed type other than its own throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> TypeManager.Activate("KdsA1.Mobile.Droid.Services.MyFragment, KdsA1.Mobile.Android", "", peer, new Object[0]));
    }

    /** Callbacks called as the libraries and Android call them reach the natives and get defaults back. */
    @Test
    public void callbacksReachTheirForwardsAndKeepReferences() {
        AMap.OnMarkerClickListener markerClick = new mono.com.amap.api.maps.AMap_OnMarkerClickListenerImplementor();
        // With no managed handler each native returns its type's default: false here, 0L and null
        // below.
        assertFalse(markerClick.onMarkerClick(null));
        AMapNativeGlOverlayLayer.NativeFunCallListener overlay = new mono.com.autonavi.base.amap.mapcore.AMapNativeGlOverlayLayer_NativeFunCallListenerImplementor();
        assertEquals(0L, overlay.getInfoWindowUpdateOffsetTime("id"));
        assertNull(overlay.getInfoWindow("id"));
        RouteSearchV2.OnRouteSearchListener route = new mono.com.amap.api.services.route.RouteSearchV2_OnRouteSearchListenerImplementor();
        // Void callbacks with null results only need to return without throwing.
        route.onBusRouteSearched(null, 1000);
        route.onRideRouteSearched(null, 1000);
        View.OnTouchListener touch = new meldelix.ServiceButtonTouchListener();
        assertFalse(touch.onTouch(new View(activity), null));

        meldelix.GeoFenceService_GeoFenceReceiver receiver = new meldelix.GeoFenceService_GeoFenceReceiver(new meldelix.GeoFenceService());
        activity.registerReceiver(receiver, new IntentFilter("peers.FENCE"), Context.RECEIVER_NOT_EXPORTED);
        activity.sendBroadcast(new Intent("peers.FENCE").setPackage(activity.getPackageName()));
        // Running the main looper delivers the broadcast before the receiver is unregistered; the
        // receiver passes if onReceive does not throw.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.unregisterReceiver(receiver);

        IGCUserPeer peer = (IGCUserPeer) touch;
        Object kept = new Object();
        WeakReference<Object> ref = new WeakReference<>(kept);
        // The peer now holds the only strong reference to kept once the local is cleared on the
        // next line.
        peer.monodroidAddReference(kept);
        kept = null;
        collect(ref, 3);
        // Three GC rounds must not reclaim an object the peer still references.
        assertNotNull(ref.get());
        peer.monodroidClearReferences();
        // Once the references are cleared, up to 50 rounds are allowed for the object to be
        // reclaimed.
        collect(ref, 50);
        assertNull(ref.get());
    }

    /** Each fragment peer added to an activity and removed, a renderer view in a layout with its adapter and decoration. */
    @Test
    public void fragmentsAndViewWorkInTheirHosts() {
        Fragment[] fragments = {new zalroto.PreviewCapturePhotoFragment(), new zalroto.GLCameraFragment(), new zalroto.MYScanCodeFragment(),
                new meldelix.MyFragment(), new meldelix.GotoSettingFragment()};
        for (Fragment fragment : fragments) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // commitNow brings each fragment to resumed before the check.
            assertTrue(fragment.toString(), fragment.isResumed());
            // The assertion requires that none of these peers gives the fragment a view.
            assertNull(fragment.getView());
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            assertFalse(fragment.isAdded());
        }
        // fragments[2] is the MYScanCodeFragment, whose onDestroy ManagedForwards records.
        assertTrue(mono.android.Runtime.forwards().stream().anyMatch(f -> f.peer == fragments[2] && f.method.equals("n_onDestroy")));

        nordenex.GalleryCarouselViewRenderer carousel = new nordenex.GalleryCarouselViewRenderer(activity);
        carousel.setLayoutManager(new LinearLayoutManager(activity));
        garmedex.AdapterWapper adapter = new garmedex.AdapterWapper();
        carousel.setAdapter(adapter);
        carousel.addItemDecoration(new garmedex.LoadMoreDecoration(activity, RecyclerView.VERTICAL));
        // setContentView alone does not lay the view out here, so it is measured and laid out by
        // hand at exactly 200x400.
        activity.setContentView(carousel, new ViewGroup.LayoutParams(200, 400));
        carousel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 200, 400);
        assertTrue(carousel.isAttachedToWindow());
        assertSame(adapter, carousel.getAdapter());
        // After layout no item views exist, and the scroll that follows must not fail on the empty
        // list.
        assertEquals(0, carousel.getChildCount());
        carousel.smoothScrollBy(0, 10);
    }

    // Calls System.gc at most rounds times and stops as soon as the reference is cleared.
    private static void collect(WeakReference<?> ref, int rounds) {
        for (int i = 0; i < rounds && ref.get() != null; i++) {
            System.gc();
        }
    }

    // Gives each constructor parameter type one value; an unknown type fails the test and must be
    // added here.
    private Object argument(Class<?> type) throws Exception {
        if (type == int.class) return 0;
        if (type == String.class) return "value";
        if (type == Context.class) return activity;
        if (type == android.util.AttributeSet.class) return Robolectric.buildAttributeSet().build();
        if (type == ViewGroup.class) return new FrameLayout(activity);
        if (type == View.class) return new View(activity);
        if (type == WindowManager.class) return activity.getSystemService(WindowManager.class);
        if (type == GestureDetectorCompat.class) return new GestureDetectorCompat(activity, new GestureDetector.SimpleOnGestureListener());
        // A parameter that is a peer gets a new instance from its no-argument constructor.
        if (IGCUserPeer.class.isAssignableFrom(type)) return type.getConstructor().newInstance();
        throw new AssertionError("no argument for " + type);
    }

    // Needs each package as a directory on the classpath, since the resource URI is opened as a
    // File.
    static List<Class<?>> peerClasses() throws Exception {
        List<Class<?>> peers = new ArrayList<>();
        ClassLoader loader = PeersTest.class.getClassLoader();
        for (String pkg : PACKAGES) {
            File dir = new File(loader.getResource(pkg).toURI());
            collectClasses(dir, pkg.replace('/', '.'), loader, peers);
        }
        return peers;
    }

    private static void collectClasses(File dir, String pkg, ClassLoader loader, List<Class<?>> out) throws Exception {
        for (File f : dir.listFiles()) {
            String name = f.getName();
            if (f.isDirectory()) {
                collectClasses(f, pkg + "." + name, loader, out);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                // Loaded without initialising, so the scan itself registers nothing; the tests
                // initialise later.
                Class<?> cls = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader);
                // Only concrete classes implementing IGCUserPeer count as peers.
                if (IGCUserPeer.class.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers())) out.add(cls);
            }
        }
    }
}
