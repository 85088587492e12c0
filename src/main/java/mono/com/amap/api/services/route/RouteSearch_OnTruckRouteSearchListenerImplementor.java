/*
 * Receives truck route search results and forwards the result object and int code, unchanged, to a
 * native method backed by a managed type. It follows the same register, activate and
 * reference-keeping pattern as the other listener classes.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnTruckRouteSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnTruckRouteSearchListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onTruckRouteSearched:(Lcom/amap/api/services/route/TruckRouteRestult;I)V:GetOnTruckRouteSearched_Lcom_amap_api_services_route_TruckRouteRestult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnTruckRouteSearchListenerInvoker, MapBinding\n" +
			"";
	static {
		// The JNI signature in the one-entry table has to match the parameter types of
		// n_onTruckRouteSearched for the native binding to line up.
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnTruckRouteSearchListenerImplementor, MapBinding", RouteSearch_OnTruckRouteSearchListenerImplementor.class, __md_methods);
	}
	public RouteSearch_OnTruckRouteSearchListenerImplementor ()
	{
		super ();
		if (this.getClass () == RouteSearch_OnTruckRouteSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnTruckRouteSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
		}
	}

	public void onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult p0, int p1)
	{
		n_onTruckRouteSearched (p0, p1);
	}

	private native void n_onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult p0, int p1);

	/**
	 * Holds references for the managed peer; it is created on the first add, and
	 * monodroidClearReferences empties it but keeps it allocated.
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
