/*
 * Lets managed code serve as the map's marker-click listener: the static block registers the class
 * and its native method with the Mono runtime, the constructor creates the matching managed
 * object, and onMarkerClick returns whatever boolean n_onMarkerClick yields for the marker.
 */
package mono.com.amap.api.maps;

public class AMap_OnMarkerClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMarkerClickListener
{
	public static final String __md_methods;
	static {
		// Entry format, colon-separated: native name, JNI signature (Z marks a boolean return),
		// handler getter, then managed invoker type and assembly; a newline closes the entry.
		__md_methods = 
			"n_onMarkerClick:(Lcom/amap/api/maps/model/Marker;)Z:GetOnMarkerClick_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerClickListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMarkerClickListenerImplementor, MapBinding", AMap_OnMarkerClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnMarkerClickListenerImplementor ()
	{
		super ();
		if (getClass () == AMap_OnMarkerClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMarkerClickListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public boolean onMarkerClick (com.amap.api.maps.model.Marker marker)
	{
		return n_onMarkerClick (marker);
	}

	private native boolean n_onMarkerClick (com.amap.api.maps.model.Marker p0);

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
