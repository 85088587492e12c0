/*
 * Receives route search results for bus, drive, ride and walk routes and forwards each result
 * object and int code, unchanged, to a native method backed by a managed type. Loading the class
 * registers the native method table, construction activates the managed peer, and refList keeps
 * Java objects reachable for that peer.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnRouteSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnRouteSearchListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onBusRouteSearched:(Lcom/amap/api/services/route/BusRouteResult;I)V:GetOnBusRouteSearched_Lcom_amap_api_services_route_BusRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"n_onDriveRouteSearched:(Lcom/amap/api/services/route/DriveRouteResult;I)V:GetOnDriveRouteSearched_Lcom_amap_api_services_route_DriveRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"n_onRideRouteSearched:(Lcom/amap/api/services/route/RideRouteResult;I)V:GetOnRideRouteSearched_Lcom_amap_api_services_route_RideRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"n_onWalkRouteSearched:(Lcom/amap/api/services/route/WalkRouteResult;I)V:GetOnWalkRouteSearched_Lcom_amap_api_services_route_WalkRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"";
	static {
		// Runs once when the class loads, before any callback can reach a native method;
		// __md_methods holds one newline-ended entry per native method, giving its name, JNI
		// signature and handler.
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnRouteSearchListenerImplementor, MapBinding", RouteSearch_OnRouteSearchListenerImplementor.class, __md_methods);
	}
	public RouteSearch_OnRouteSearchListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates its managed peer here; a subclass
		// instance skips this call.
		if (this.getClass () == RouteSearch_OnRouteSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnRouteSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
		}
	}

	public void onBusRouteSearched (com.amap.api.services.route.BusRouteResult p0, int p1)
	{
		// Nothing happens on the Java side: both arguments, null included, go straight to the
		// native method, as in the other three callbacks.
		n_onBusRouteSearched (p0, p1);
	}

	private native void n_onBusRouteSearched (com.amap.api.services.route.BusRouteResult p0, int p1);


	public void onDriveRouteSearched (com.amap.api.services.route.DriveRouteResult p0, int p1)
	{
		n_onDriveRouteSearched (p0, p1);
	}

	private native void n_onDriveRouteSearched (com.amap.api.services.route.DriveRouteResult p0, int p1);


	public void onRideRouteSearched (com.amap.api.services.route.RideRouteResult p0, int p1)
	{
		n_onRideRouteSearched (p0, p1);
	}

	private native void n_onRideRouteSearched (com.amap.api.services.route.RideRouteResult p0, int p1);


	public void onWalkRouteSearched (com.amap.api.services.route.WalkRouteResult p0, int p1)
	{
		n_onWalkRouteSearched (p0, p1);
	}

	private native void n_onWalkRouteSearched (com.amap.api.services.route.WalkRouteResult p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created only when the first reference is added.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated, and does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
