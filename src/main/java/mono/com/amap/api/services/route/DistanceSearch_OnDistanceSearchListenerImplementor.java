/*
 * Forwards the distance search callback to a managed peer. The static block registers the class
 * with its one-entry native method table, the constructor activates the peer, and
 * onDistanceSearched passes its result and code to native code.
 */
package mono.com.amap.api.services.route;

public class DistanceSearch_OnDistanceSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.DistanceSearch.OnDistanceSearchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDistanceSearched:(Lcom/amap/api/services/route/DistanceResult;I)V:GetOnDistanceSearched_Lcom_amap_api_services_route_DistanceResult_IHandler:Com.Amap.Api.Services.Route.DistanceSearch/IOnDistanceSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.DistanceSearch+IOnDistanceSearchListenerImplementor, MapBinding", DistanceSearch_OnDistanceSearchListenerImplementor.class, __md_methods);
	}


	public DistanceSearch_OnDistanceSearchListenerImplementor ()
	{
		super ();
		// Activation happens only when the object is exactly this class; a subclass instance skips
		// it.
		if (getClass () == DistanceSearch_OnDistanceSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.DistanceSearch+IOnDistanceSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onDistanceSearched (com.amap.api.services.route.DistanceResult result, int code)
	{
		n_onDistanceSearched (result, code);
	}

	private native void n_onDistanceSearched (com.amap.api.services.route.DistanceResult result, int code);

	private java.util.ArrayList refList;
	/**
	 * The list grows until cleared, and each stored object stays reachable at least as long as
	 * this object.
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
