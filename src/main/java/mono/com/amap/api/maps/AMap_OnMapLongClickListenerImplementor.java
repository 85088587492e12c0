/*
 * Implements the long-click listener. onMapLongClick passes its LatLng unchanged to a native
 * method that the static block registers. It uses the same LatLng signature as the click listener,
 * but with a separate method name.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapLongClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapLongClickListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		// The JNI signature here is identical to the onMapClick entry, so only the name
		// n_onMapLongClick links this entry to its own native method.
		__md_methods = 
			"n_onMapLongClick:(Lcom/amap/api/maps/model/LatLng;)V:GetOnMapLongClick_Lcom_amap_api_maps_model_LatLng_Handler:Com.Amap.Api.Maps.AMap/IOnMapLongClickListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapLongClickListenerImplementor, MapBinding", AMap_OnMapLongClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnMapLongClickListenerImplementor ()
	{
		super ();
		// A subclass instance skips this activation because of the exact-class check.
		if (getClass () == AMap_OnMapLongClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapLongClickListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapLongClick (com.amap.api.maps.model.LatLng p0)
	{
		n_onMapLongClick (p0);
	}

	private native void n_onMapLongClick (com.amap.api.maps.model.LatLng p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created on first use, and each call adds one entry, repeats included.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
