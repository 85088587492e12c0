/*
 * Hands bus station search results to a managed listener. The static block registers
 * n_onBusStationSearched with the Mono runtime under the managed implementor type named in the
 * string, construction activates the managed peer for this exact class, and the callback forwards
 * its result and int argument without inspecting either.
 */
package mono.com.amap.api.services.busline;

public class BusStationSearch_OnBusStationSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.busline.BusStationSearch.OnBusStationSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBusStationSearched:(Lcom/amap/api/services/busline/BusStationResult;I)V:GetOnBusStationSearched_Lcom_amap_api_services_busline_BusStationResult_IHandler:Com.Amap.Api.Services.Busline.BusStationSearch/IOnBusStationSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Busline.BusStationSearch+IOnBusStationSearchListenerImplementor, MapBinding", BusStationSearch_OnBusStationSearchListenerImplementor.class, __md_methods);
	}


	public BusStationSearch_OnBusStationSearchListenerImplementor ()
	{
		super ();
		// The class check means a subclass instance is not activated by this constructor.
		if (getClass () == BusStationSearch_OnBusStationSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Busline.BusStationSearch+IOnBusStationSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onBusStationSearched (com.amap.api.services.busline.BusStationResult p0, int p1)
	{
		n_onBusStationSearched (p0, p1);
	}

	private native void n_onBusStationSearched (com.amap.api.services.busline.BusStationResult p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first added reference, so clearing before any addition
		// does nothing.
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
