/*
 * Forwards the map animation finish callback from Java to managed code. onMapAnimationFinish
 * passes its cancelable callback unchanged to a native method, and the static registration links
 * that method to a managed handler. The constructor activates the managed peer for direct
 * instances. Objects added through the reference methods stay reachable until they are cleared.
 */
package mono.com.autonavi.base.ae.gmap.glanimation;

public class AdglMapAnimationMgr_MapAnimationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.ae.gmap.glanimation.AdglMapAnimationMgr.MapAnimationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// In the JNI signature, AMap$CancelableCallback names the nested callback type, matching
		// the parameter of the native method.
		__md_methods = 
			"n_onMapAnimationFinish:(Lcom/amap/api/maps/AMap$CancelableCallback;)V:GetOnMapAnimationFinish_Lcom_amap_api_maps_AMap_CancelableCallback_Handler:Com.Autonavi.Base.AE.Gmap.Glanimation.AdglMapAnimationMgr/IMapAnimationListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.AE.Gmap.Glanimation.AdglMapAnimationMgr+IMapAnimationListenerImplementor, MapBinding", AdglMapAnimationMgr_MapAnimationListenerImplementor.class, __md_methods);
	}
	public AdglMapAnimationMgr_MapAnimationListenerImplementor ()
	{
		super ();
		// Subclass instances fail the exact-class test, so the peer is activated here only for
		// this class itself.
		if (getClass () == AdglMapAnimationMgr_MapAnimationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.AE.Gmap.Glanimation.AdglMapAnimationMgr+IMapAnimationListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}
	public void onMapAnimationFinish (com.amap.api.maps.AMap.CancelableCallback p0)
	{
		n_onMapAnimationFinish (p0);
	}
	private native void n_onMapAnimationFinish (com.amap.api.maps.AMap.CancelableCallback p0);
	private java.util.ArrayList refList;
	/**
	 * Adding the same object twice stores it twice, because ArrayList does not remove duplicates.
	 */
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
