/*
 * Forwards the drive route plan callback of the RouteSearch interface to a managed peer. The
 * static block registers this class under its managed type name with a one-entry native method
 * table. The constructor activates the peer, and onDriveRoutePlanSearched forwards its arguments
 * to native code.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnRoutePlanSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnRoutePlanSearchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDriveRoutePlanSearched:(Lcom/amap/api/services/route/DriveRoutePlanResult;I)V:GetOnDriveRoutePlanSearched_Lcom_amap_api_services_route_DriveRoutePlanResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRoutePlanSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnRoutePlanSearchListenerImplementor, MapBinding", RouteSearch_OnRoutePlanSearchListenerImplementor.class, __md_methods);
	}


	public RouteSearch_OnRoutePlanSearchListenerImplementor ()
	{
		super ();
		// Activation is limited to exact instances of this class; a subclass instance skips it.
		if (getClass () == RouteSearch_OnRoutePlanSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnRoutePlanSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int code)
	{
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

	/**
	 * Empties the held references so nothing keeps them reachable through this object; the list
	 * itself stays for reuse.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
