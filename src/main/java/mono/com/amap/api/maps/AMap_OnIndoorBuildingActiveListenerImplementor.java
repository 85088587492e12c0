/*
 * Implements the indoor-building listener. OnIndoorBuilding starts with a capital letter because
 * it must match the interface method it implements. It forwards its IndoorBuildingInfo unchanged
 * to a native method registered at class load.
 */
package mono.com.amap.api.maps;

public class AMap_OnIndoorBuildingActiveListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnIndoorBuildingActiveListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		// The entry name n_OnIndoorBuilding keeps the same capital letter as the native method
		// declared below.
		__md_methods = 
			"n_OnIndoorBuilding:(Lcom/amap/api/maps/model/IndoorBuildingInfo;)V:GetOnIndoorBuilding_Lcom_amap_api_maps_model_IndoorBuildingInfo_Handler:Com.Amap.Api.Maps.AMap/IOnIndoorBuildingActiveListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnIndoorBuildingActiveListenerImplementor, MapBinding", AMap_OnIndoorBuildingActiveListenerImplementor.class, __md_methods);
	}


	public AMap_OnIndoorBuildingActiveListenerImplementor ()
	{
		super ();
		// The exact-class check means a subclass instance skips this activation.
		if (getClass () == AMap_OnIndoorBuildingActiveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnIndoorBuildingActiveListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void OnIndoorBuilding (com.amap.api.maps.model.IndoorBuildingInfo p0)
	{
		n_OnIndoorBuilding (p0);
	}

	private native void n_OnIndoorBuilding (com.amap.api.maps.model.IndoorBuildingInfo p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The list is created lazily on the first add and keeps every object passed in, including
		// repeats.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
