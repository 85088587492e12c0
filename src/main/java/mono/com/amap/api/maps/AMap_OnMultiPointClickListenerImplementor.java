/*
 * Routes taps on multi-point overlay items to managed code: registration in the static block binds
 * n_onPointClick, the constructor activates the managed peer, and onPointClick returns the boolean
 * that n_onPointClick gives for the tapped item.
 */
package mono.com.amap.api.maps;

public class AMap_OnMultiPointClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMultiPointClickListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPointClick:(Lcom/amap/api/maps/model/MultiPointItem;)Z:GetOnPointClick_Lcom_amap_api_maps_model_MultiPointItem_Handler:Com.Amap.Api.Maps.AMap/IOnMultiPointClickListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMultiPointClickListenerImplementor, MapBinding", AMap_OnMultiPointClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnMultiPointClickListenerImplementor ()
	{
		super ();
		if (getClass () == AMap_OnMultiPointClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMultiPointClickListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public boolean onPointClick (com.amap.api.maps.model.MultiPointItem item)
	{
		return n_onPointClick (item);
	}

	private native boolean n_onPointClick (com.amap.api.maps.model.MultiPointItem p0);

	private java.util.ArrayList refList;
	/**
	 * Adds obj to a list created on first use; duplicates and null are stored as given, since
	 * ArrayList accepts both and nothing here filters them.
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
