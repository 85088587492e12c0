/*
 * Bridges the map engine's listener callbacks into managed code running in the Mono runtime. A
 * static initializer registers the class and its method table with mono.android.Runtime, and the
 * constructor creates the managed peer. Each callback passes its arguments straight to a matching
 * native n_ method, which the registration binds to a managed handler. The reference list keeps
 * Java objects reachable for as long as the managed side needs them.
 */
package mono.com.autonavi.base.amap.mapcore.interfaces;

public class IAMapListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.amap.mapcore.interfaces.IAMapListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds four colon-separated parts: the native method name, its JNI signature,
		// the handler getter, and the managed invoker type with its assembly. Entries end in a
		// newline, and the trailing empty string just closes the concatenation.
		__md_methods = 
			"n_afterAnimation:()V:GetAfterAnimationHandler:Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerInvoker, MapBinding\n" +
			"n_afterDrawFrame:(ILcom/autonavi/base/ae/gmap/GLMapState;)V:GetAfterDrawFrame_ILcom_autonavi_base_ae_gmap_GLMapState_Handler:Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerInvoker, MapBinding\n" +
			"n_afterDrawLabel:(ILcom/autonavi/base/ae/gmap/GLMapState;)V:GetAfterDrawLabel_ILcom_autonavi_base_ae_gmap_GLMapState_Handler:Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerInvoker, MapBinding\n" +
			"n_afterRendererOver:(ILcom/autonavi/base/ae/gmap/GLMapState;)V:GetAfterRendererOver_ILcom_autonavi_base_ae_gmap_GLMapState_Handler:Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerInvoker, MapBinding\n" +
			"n_beforeDrawLabel:(ILcom/autonavi/base/ae/gmap/GLMapState;)V:GetBeforeDrawLabel_ILcom_autonavi_base_ae_gmap_GLMapState_Handler:Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerImplementor, MapBinding", IAMapListenerImplementor.class, __md_methods);
	}


	public IAMapListenerImplementor ()
	{
		super ();
		// Activation runs only for this exact class, so constructing a subclass does not start a
		// managed peer from here.
		if (getClass () == IAMapListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.Amap.Mapcore.Interfaces.IAMapListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void afterAnimation ()
	{
		n_afterAnimation ();
	}

	private native void n_afterAnimation ();


	/**
	 * p0 and p1 are handed on unchanged, with no null or range check on the Java side.
	 */
	public void afterDrawFrame (int p0, com.autonavi.base.ae.gmap.GLMapState p1)
	{
		n_afterDrawFrame (p0, p1);
	}

	private native void n_afterDrawFrame (int p0, com.autonavi.base.ae.gmap.GLMapState p1);


	public void afterDrawLabel (int p0, com.autonavi.base.ae.gmap.GLMapState p1)
	{
		n_afterDrawLabel (p0, p1);
	}

	private native void n_afterDrawLabel (int p0, com.autonavi.base.ae.gmap.GLMapState p1);


	public void afterRendererOver (int p0, com.autonavi.base.ae.gmap.GLMapState p1)
	{
		n_afterRendererOver (p0, p1);
	}

	private native void n_afterRendererOver (int p0, com.autonavi.base.ae.gmap.GLMapState p1);


	public void beforeDrawLabel (int p0, com.autonavi.base.ae.gmap.GLMapState p1)
	{
		n_beforeDrawLabel (p0, p1);
	}

	private native void n_beforeDrawLabel (int p0, com.autonavi.base.ae.gmap.GLMapState p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never receives a reference allocates
		// nothing.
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
