/*
 * Implements the map-click listener by forwarding each onMapClick LatLng unchanged to a native
 * method that the static block registers.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapClickListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		// JNI writes the LatLng parameter as Lcom/amap/api/maps/model/LatLng; with slashes, so
		// this signature must follow the class's package exactly.
		__md_methods = 
			"n_onMapClick:(Lcom/amap/api/maps/model/LatLng;)V:GetOnMapClick_Lcom_amap_api_maps_model_LatLng_Handler:Com.Amap.Api.Maps.AMap/IOnMapClickListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapClickListenerImplementor, MapBinding", AMap_OnMapClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnMapClickListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class is activated here; a subclass skips it.
		if (getClass () == AMap_OnMapClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapClickListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapClick (com.amap.api.maps.model.LatLng p0)
	{
		n_onMapClick (p0);
	}

	private native void n_onMapClick (com.amap.api.maps.model.LatLng p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each call appends, so adding the same object twice keeps two entries until the list is
		// cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
