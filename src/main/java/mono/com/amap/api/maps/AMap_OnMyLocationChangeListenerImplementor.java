/*
 * Delivers the device's own location updates to managed code: the static block registers
 * n_onMyLocationChange with the Mono runtime, the constructor activates the managed peer, and
 * onMyLocationChange passes the android.location.Location straight to the native method with no
 * checks, so a null location is passed on unchanged.
 */
package mono.com.amap.api.maps;

public class AMap_OnMyLocationChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMyLocationChangeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMyLocationChange:(Landroid/location/Location;)V:GetOnMyLocationChange_Landroid_location_Location_Handler:Com.Amap.Api.Maps.AMap/IOnMyLocationChangeListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMyLocationChangeListenerImplementor, MapBinding", AMap_OnMyLocationChangeListenerImplementor.class, __md_methods);
	}


	public AMap_OnMyLocationChangeListenerImplementor ()
	{
		super ();
		// The exact-class test keeps a subclass from activating under this type's managed name.
		if (getClass () == AMap_OnMyLocationChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMyLocationChangeListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMyLocationChange (android.location.Location location)
	{
		n_onMyLocationChange (location);
	}

	private native void n_onMyLocationChange (android.location.Location p0);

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
