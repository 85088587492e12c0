/*
 * Relays the three marker drag callbacks to managed code: the static block registers the class
 * with the three native methods listed in __md_methods, the constructor creates the managed peer,
 * and onMarkerDragStart, onMarkerDrag and onMarkerDragEnd each pass the marker to their own native
 * counterpart, returning nothing.
 */
package mono.com.amap.api.maps;

public class AMap_OnMarkerDragListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMarkerDragListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMarkerDrag:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDrag_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker, MapBinding\n" +
			"n_onMarkerDragEnd:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDragEnd_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker, MapBinding\n" +
			"n_onMarkerDragStart:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDragStart_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMarkerDragListenerImplementor, MapBinding", AMap_OnMarkerDragListenerImplementor.class, __md_methods);
	}


	public AMap_OnMarkerDragListenerImplementor ()
	{
		super ();
		// Activation runs only when this exact class is constructed; a subclass fails the check,
		// so this constructor does not activate this type's managed peer for it.
		if (getClass () == AMap_OnMarkerDragListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMarkerDragListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMarkerDrag (com.amap.api.maps.model.Marker marker)
	{
		n_onMarkerDrag (marker);
	}

	private native void n_onMarkerDrag (com.amap.api.maps.model.Marker p0);


	public void onMarkerDragEnd (com.amap.api.maps.model.Marker marker)
	{
		n_onMarkerDragEnd (marker);
	}

	private native void n_onMarkerDragEnd (com.amap.api.maps.model.Marker p0);


	public void onMarkerDragStart (com.amap.api.maps.model.Marker marker)
	{
		n_onMarkerDragStart (marker);
	}

	private native void n_onMarkerDragStart (com.amap.api.maps.model.Marker p0);

	/**
	 * Created lazily on the first add, so an instance that never receives a reference allocates no
	 * list; objects stored here stay reachable from Java until monodroidClearReferences empties
	 * the list.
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
