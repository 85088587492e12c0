/*
 * Connects the map widget listener interface to managed code by passing each Java callback to a
 * private native method that the Mono runtime binds to a managed handler. The static block
 * registers the class and its method table when the class is initialised, so before any
 * constructor runs. The constructor then activates the matching managed peer, and refList keeps
 * Java objects reachable while that peer needs them.
 */
package mono.com.autonavi.base.ae.gmap.listener;

public class AMapWidgetListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.ae.gmap.listener.AMapWidgetListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry names the native method, its JNI signature, a handler
		// getter and the managed invoker type. The signature must match the native declaration, so
		// invalidateZoomController's float argument and void result appear as (F)V.
		__md_methods = 
			"n_invalidateCompassView:()V:GetInvalidateCompassViewHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, MapBinding\n" +
			"n_invalidateScaleView:()V:GetInvalidateScaleViewHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, MapBinding\n" +
			"n_invalidateZoomController:(F)V:GetInvalidateZoomController_FHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, MapBinding\n" +
			"n_setFrontViewVisibility:(Z)V:GetSetFrontViewVisibility_ZHandler:Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerImplementor, MapBinding", AMapWidgetListenerImplementor.class, __md_methods);
	}

	public AMapWidgetListenerImplementor ()
	{
		// The exact-class check means only a direct instance activates this managed type; a
		// subclass skips it here and activates its own.
		if (getClass () == AMapWidgetListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.AE.Gmap.Listener.IAMapWidgetListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void invalidateCompassView ()
	{
		n_invalidateCompassView ();
	}

	private native void n_invalidateCompassView ();


	public void invalidateScaleView ()
	{
		n_invalidateScaleView ();
	}

	private native void n_invalidateScaleView ();


	public void invalidateZoomController (float p0)
	{
		n_invalidateZoomController (p0);
	}

	private native void n_invalidateZoomController (float p0);


	public void setFrontViewVisibility (boolean p0)
	{
		n_setFrontViewVisibility (p0);
	}

	private native void n_setFrontViewVisibility (boolean p0);

	/**
	 * Created lazily on the first added reference; holding objects here keeps them reachable by
	 * the Java collector until monodroidClearReferences runs.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
