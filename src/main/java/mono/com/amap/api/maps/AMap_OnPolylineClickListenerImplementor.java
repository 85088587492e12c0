/*
 * Forwards polyline clicks to managed code: the static block registers the class with its single
 * native method, the constructor activates the managed peer, and onPolylineClick passes the
 * Polyline to n_onPolylineClick.
 */
package mono.com.amap.api.maps;

public class AMap_OnPolylineClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnPolylineClickListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPolylineClick:(Lcom/amap/api/maps/model/Polyline;)V:GetOnPolylineClick_Lcom_amap_api_maps_model_Polyline_Handler:Com.Amap.Api.Maps.AMap/IOnPolylineClickListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnPolylineClickListenerImplementor, MapBinding", AMap_OnPolylineClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnPolylineClickListenerImplementor ()
	{
		super ();
		if (getClass () == AMap_OnPolylineClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnPolylineClickListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onPolylineClick (com.amap.api.maps.model.Polyline polyline)
	{
		n_onPolylineClick (polyline);
	}

	private native void n_onPolylineClick (com.amap.api.maps.model.Polyline p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps the instance for later adds; if nothing was ever added the list
	 * is still null and the call does nothing, so it may come before or after
	 * monodroidAddReference.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
