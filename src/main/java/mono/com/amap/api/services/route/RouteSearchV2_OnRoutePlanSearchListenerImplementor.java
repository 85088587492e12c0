/*
 * Forwards the drive route plan callback of the RouteSearchV2 interface to a managed peer
 * registered through the Mono Android runtime. Registration runs once in the static block, the
 * constructor activates the peer, and onDriveRoutePlanSearched hands its arguments to native code.
 */
package mono.com.amap.api.services.route;

public class RouteSearchV2_OnRoutePlanSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearchV2.OnRoutePlanSearchListener
{
	public static final String __md_methods;
	static {
		// This entry names the RouteSearchV2 invoker type, which keeps this class apart from the
		// callback of the same name under RouteSearch.
		__md_methods = 
			"n_onDriveRoutePlanSearched:(Lcom/amap/api/services/route/DriveRoutePlanResult;I)V:GetOnDriveRoutePlanSearched_Lcom_amap_api_services_route_DriveRoutePlanResult_IHandler:Com.Amap.Api.Services.Route.RouteSearchV2/IOnRoutePlanSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearchV2+IOnRoutePlanSearchListenerImplementor, MapBinding", RouteSearchV2_OnRoutePlanSearchListenerImplementor.class, __md_methods);
	}


	public RouteSearchV2_OnRoutePlanSearchListenerImplementor ()
	{
		super ();
		if (getClass () == RouteSearchV2_OnRoutePlanSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearchV2+IOnRoutePlanSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int code)
	{
		// Result and code are passed on unchanged; a null result is not filtered here.
		n_onDriveRoutePlanSearched (result, code);
	}

	private native void n_onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int code);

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
