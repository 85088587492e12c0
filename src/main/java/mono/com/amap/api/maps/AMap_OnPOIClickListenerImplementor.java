/*
 * Passes point-of-interest clicks on the map to managed code: the static block registers the class
 * and n_onPOIClick, the constructor activates the managed peer, and onPOIClick hands the Poi to
 * n_onPOIClick, which returns nothing.
 */
package mono.com.amap.api.maps;

public class AMap_OnPOIClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnPOIClickListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPOIClick:(Lcom/amap/api/maps/model/Poi;)V:GetOnPOIClick_Lcom_amap_api_maps_model_Poi_Handler:Com.Amap.Api.Maps.AMap/IOnPOIClickListenerInvoker, MapBinding\n" +
			"";
		// Registration has to precede any native call; running it in the static initializer ties
		// it to class loading, ahead of the first constructor.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnPOIClickListenerImplementor, MapBinding", AMap_OnPOIClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnPOIClickListenerImplementor ()
	{
		super ();
		if (getClass () == AMap_OnPOIClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnPOIClickListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onPOIClick (com.amap.api.maps.model.Poi poi)
	{
		n_onPOIClick (poi);
	}

	private native void n_onPOIClick (com.amap.api.maps.model.Poi p0);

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
