/*
 * Forwards the truck route search callback to a managed peer through the Mono Android runtime. The
 * static block registers the class with its single native method table entry, the constructor
 * activates the peer, and onTruckRouteSearched passes its arguments to native code unchanged.
 */
package mono.com.amap.api.services.route;

public class RouteSearchV2_OnTruckRouteSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearchV2.OnTruckRouteSearchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTruckRouteSearched:(Lcom/amap/api/services/route/TruckRouteRestult;I)V:GetOnTruckRouteSearched_Lcom_amap_api_services_route_TruckRouteRestult_IHandler:Com.Amap.Api.Services.Route.RouteSearchV2/IOnTruckRouteSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearchV2+IOnTruckRouteSearchListenerImplementor, MapBinding", RouteSearchV2_OnTruckRouteSearchListenerImplementor.class, __md_methods);
	}


	/**
	 * Runs super first, then activates the managed peer with no constructor arguments, as the
	 * empty signature string and empty array show.
	 */
	public RouteSearchV2_OnTruckRouteSearchListenerImplementor ()
	{
		super ();
		if (getClass () == RouteSearchV2_OnTruckRouteSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearchV2+IOnTruckRouteSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult result, int code)
	{
		n_onTruckRouteSearched (result, code);
	}

	private native void n_onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult result, int code);

	private java.util.ArrayList refList;
	/**
	 * The first call allocates the list; later calls append to it.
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
