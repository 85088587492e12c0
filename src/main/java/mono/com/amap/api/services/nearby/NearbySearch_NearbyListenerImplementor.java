/*
 * Relays the three nearby-search callbacks, for search results, uploads and clearing user info, to
 * a managed peer via the Mono Android runtime. The static block registers the class once with its
 * native method table, the constructor activates the peer, and each callback forwards its
 * arguments to the matching native method.
 */
package mono.com.amap.api.services.nearby;

public class NearbySearch_NearbyListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.nearby.NearbySearch.NearbyListener
{
	public static final String __md_methods;
	static {
		// There are three entries, one per native method declared below; the upload and clear
		// entries take only an int, as their (I)V signatures show.
		__md_methods = 
			"n_onNearbyInfoSearched:(Lcom/amap/api/services/nearby/NearbySearchResult;I)V:GetOnNearbyInfoSearched_Lcom_amap_api_services_nearby_NearbySearchResult_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, MapBinding\n" +
			"n_onNearbyInfoUploaded:(I)V:GetOnNearbyInfoUploaded_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, MapBinding\n" +
			"n_onUserInfoCleared:(I)V:GetOnUserInfoCleared_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Nearby.NearbySearch+INearbyListenerImplementor, MapBinding", NearbySearch_NearbyListenerImplementor.class, __md_methods);
	}


	public NearbySearch_NearbyListenerImplementor ()
	{
		super ();
		if (getClass () == NearbySearch_NearbyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Nearby.NearbySearch+INearbyListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onNearbyInfoSearched (com.amap.api.services.nearby.NearbySearchResult result, int code)
	{
		n_onNearbyInfoSearched (result, code);
	}

	private native void n_onNearbyInfoSearched (com.amap.api.services.nearby.NearbySearchResult result, int code);


	public void onNearbyInfoUploaded (int code)
	{
		n_onNearbyInfoUploaded (code);
	}

	private native void n_onNearbyInfoUploaded (int code);


	public void onUserInfoCleared (int code)
	{
		n_onUserInfoCleared (code);
	}

	private native void n_onUserInfoCleared (int code);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use and keeps every object added, duplicates included, until
	 * monodroidClearReferences runs.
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
