/*
 * Receives results of a point-of-interest search along a route and forwards the result object and
 * int code, unchanged, to a native method backed by a managed type. Loading the class registers
 * the one-entry method table, construction activates the managed peer, and refList keeps added
 * objects reachable.
 */
package mono.com.amap.api.services.routepoisearch;

public class RoutePOISearch_OnRoutePOISearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.routepoisearch.RoutePOISearch.OnRoutePOISearchListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onRoutePoiSearched:(Lcom/amap/api/services/routepoisearch/RoutePOISearchResult;I)V:GetOnRoutePoiSearched_Lcom_amap_api_services_routepoisearch_RoutePOISearchResult_IHandler:Com.Amap.Api.Services.Routepoisearch.RoutePOISearch/IOnRoutePOISearchListenerInvoker, MapBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Amap.Api.Services.Routepoisearch.RoutePOISearch+IOnRoutePOISearchListenerImplementor, MapBinding", RoutePOISearch_OnRoutePOISearchListenerImplementor.class, __md_methods);
	}
	public RoutePOISearch_OnRoutePOISearchListenerImplementor ()
	{
		super ();
		// The exact-class check keeps a subclass instance from activating through this
		// constructor.
		if (this.getClass () == RoutePOISearch_OnRoutePOISearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Routepoisearch.RoutePOISearch+IOnRoutePOISearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
		}
	}

	public void onRoutePoiSearched (com.amap.api.services.routepoisearch.RoutePOISearchResult p0, int p1)
	{
		// The Java side does no checking here; a null result or any int code reaches the native
		// method as given.
		n_onRoutePoiSearched (p0, p1);
	}

	private native void n_onRoutePoiSearched (com.amap.api.services.routepoisearch.RoutePOISearchResult p0, int p1);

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
