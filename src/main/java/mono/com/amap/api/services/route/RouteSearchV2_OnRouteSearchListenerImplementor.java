/*
 * Forwards the four route search callbacks of the RouteSearchV2 interface, for driving, bus,
 * walking and riding, to a managed peer via the Mono Android runtime. The static block registers
 * the class with a four-entry native method table before any instance exists. The constructor
 * activates the peer, and each public callback hands its result and code to the matching native
 * method. No callback checks its arguments or returns a value.
 */
package mono.com.amap.api.services.route;

public class RouteSearchV2_OnRouteSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearchV2.OnRouteSearchListener
{
	public static final String __md_methods;
	static {
		// There is one entry per native method, each with a JNI signature made of its result type
		// and an int, so a new callback needs both an entry here and a native declaration below.
		__md_methods = 
			"n_onDriveRouteSearched:(Lcom/amap/api/services/route/DriveRouteResultV2;I)V:GetOnDriveRouteSearched_Lcom_amap_api_services_route_DriveRouteResultV2_IHandler:Com.Amap.Api.Services.Route.RouteSearchV2/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"n_onBusRouteSearched:(Lcom/amap/api/services/route/BusRouteResultV2;I)V:GetOnBusRouteSearched_Lcom_amap_api_services_route_BusRouteResultV2_IHandler:Com.Amap.Api.Services.Route.RouteSearchV2/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"n_onWalkRouteSearched:(Lcom/amap/api/services/route/WalkRouteResultV2;I)V:GetOnWalkRouteSearched_Lcom_amap_api_services_route_WalkRouteResultV2_IHandler:Com.Amap.Api.Services.Route.RouteSearchV2/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"n_onRideRouteSearched:(Lcom/amap/api/services/route/RideRouteResultV2;I)V:GetOnRideRouteSearched_Lcom_amap_api_services_route_RideRouteResultV2_IHandler:Com.Amap.Api.Services.Route.RouteSearchV2/IOnRouteSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearchV2+IOnRouteSearchListenerImplementor, MapBinding", RouteSearchV2_OnRouteSearchListenerImplementor.class, __md_methods);
	}


	public RouteSearchV2_OnRouteSearchListenerImplementor ()
	{
		super ();
		// Activation runs only for an exact instance of this class; a subclass instance skips the
		// call.
		if (getClass () == RouteSearchV2_OnRouteSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearchV2+IOnRouteSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onDriveRouteSearched (com.amap.api.services.route.DriveRouteResultV2 result, int code)
	{
		n_onDriveRouteSearched (result, code);
	}

	private native void n_onDriveRouteSearched (com.amap.api.services.route.DriveRouteResultV2 result, int code);


	public void onBusRouteSearched (com.amap.api.services.route.BusRouteResultV2 result, int code)
	{
		n_onBusRouteSearched (result, code);
	}

	private native void n_onBusRouteSearched (com.amap.api.services.route.BusRouteResultV2 result, int code);


	public void onWalkRouteSearched (com.amap.api.services.route.WalkRouteResultV2 result, int code)
	{
		n_onWalkRouteSearched (result, code);
	}

	private native void n_onWalkRouteSearched (com.amap.api.services.route.WalkRouteResultV2 result, int code);


	public void onRideRouteSearched (com.amap.api.services.route.RideRouteResultV2 result, int code)
	{
		n_onRideRouteSearched (result, code);
	}

	private native void n_onRideRouteSearched (com.amap.api.services.route.RideRouteResultV2 result, int code);

	private java.util.ArrayList refList;
	/**
	 * Lazily creates the list and then appends to it; adding the same object twice stores it
	 * twice.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference at once; a list that was never created stays null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
