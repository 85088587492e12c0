/*
 * Hands the POI search callbacks, one for a single item and one for a full result, to a managed
 * peer through the Mono Android runtime. The static block registers the class and its native
 * method table, and the constructor activates the peer. Each callback forwards its arguments to a
 * native method without checking them.
 */
package mono.com.amap.api.services.poisearch;

public class PoiSearch_OnPoiSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPoiItemSearched:(Lcom/amap/api/services/core/PoiItem;I)V:GetOnPoiItemSearched_Lcom_amap_api_services_core_PoiItem_IHandler:Com.Amap.Api.Services.Poisearch.PoiSearch/IOnPoiSearchListenerInvoker, MapBinding\n" +
			"n_onPoiSearched:(Lcom/amap/api/services/poisearch/PoiResult;I)V:GetOnPoiSearched_Lcom_amap_api_services_poisearch_PoiResult_IHandler:Com.Amap.Api.Services.Poisearch.PoiSearch/IOnPoiSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Poisearch.PoiSearch+IOnPoiSearchListenerImplementor, MapBinding", PoiSearch_OnPoiSearchListenerImplementor.class, __md_methods);
	}


	public PoiSearch_OnPoiSearchListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class is activated here; a subclass instance skips the
		// call.
		if (getClass () == PoiSearch_OnPoiSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Poisearch.PoiSearch+IOnPoiSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onPoiItemSearched (com.amap.api.services.core.PoiItem item, int code)
	{
		n_onPoiItemSearched (item, code);
	}

	private native void n_onPoiItemSearched (com.amap.api.services.core.PoiItem item, int code);


	public void onPoiSearched (com.amap.api.services.poisearch.PoiResult result, int code)
	{
		n_onPoiSearched (result, code);
	}

	private native void n_onPoiSearched (com.amap.api.services.poisearch.PoiResult result, int code);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; before the first add there is no list and nothing
	 * happens.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
