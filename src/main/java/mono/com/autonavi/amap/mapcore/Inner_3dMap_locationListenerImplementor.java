/*
 * Forwards location changes from Java to managed code. onLocationChanged passes the location
 * object unchanged to a native method that the static block registers against a managed handler.
 * The constructor activates the managed peer only for instances of exactly this class. The
 * reference list keeps the objects added by that peer reachable until it clears them.
 */
package mono.com.autonavi.amap.mapcore;

public class Inner_3dMap_locationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.amap.mapcore.Inner_3dMap_locationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single entry maps the one-argument location callback to its managed handler and
		// invoker type.
		__md_methods = 
			"n_onLocationChanged:(Lcom/autonavi/amap/mapcore/Inner_3dMap_location;)V:GetOnLocationChanged_Lcom_autonavi_amap_mapcore_Inner_3dMap_location_Handler:Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerImplementor, MapBinding", Inner_3dMap_locationListenerImplementor.class, __md_methods);
	}
	public Inner_3dMap_locationListenerImplementor ()
	{
		super ();
		// The empty string and the empty argument array select the managed constructor that takes
		// no parameters.
		if (getClass () == Inner_3dMap_locationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}
	public void onLocationChanged (com.autonavi.amap.mapcore.Inner_3dMap_location p0)
	{
		n_onLocationChanged (p0);
	}
	private native void n_onLocationChanged (com.autonavi.amap.mapcore.Inner_3dMap_location p0);
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	public void monodroidClearReferences ()
	{
		// Clearing before any add leaves the list null and does nothing.
		if (refList != null)
			refList.clear ();
	}
}
