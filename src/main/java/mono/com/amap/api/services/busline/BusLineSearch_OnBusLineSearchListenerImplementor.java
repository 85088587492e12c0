/*
 * Carries bus line search results from the services library into managed code. Registration
 * happens once when the class loads, before any instance can receive a callback; the constructor
 * then links the instance to its managed peer, and onBusLineSearched passes the result and the int
 * code to n_onBusLineSearched as received.
 */
package mono.com.amap.api.services.busline;

public class BusLineSearch_OnBusLineSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.busline.BusLineSearch.OnBusLineSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBusLineSearched:(Lcom/amap/api/services/busline/BusLineResult;I)V:GetOnBusLineSearched_Lcom_amap_api_services_busline_BusLineResult_IHandler:Com.Amap.Api.Services.Busline.BusLineSearch/IOnBusLineSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Busline.BusLineSearch+IOnBusLineSearchListenerImplementor, MapBinding", BusLineSearch_OnBusLineSearchListenerImplementor.class, __md_methods);
	}


	public BusLineSearch_OnBusLineSearchListenerImplementor ()
	{
		super ();
		if (getClass () == BusLineSearch_OnBusLineSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Busline.BusLineSearch+IOnBusLineSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	/**
	 * No null check is made, so a null result reaches the native side as null.
	 */
	public void onBusLineSearched (com.amap.api.services.busline.BusLineResult p0, int p1)
	{
		n_onBusLineSearched (p0, p1);
	}

	private native void n_onBusLineSearched (com.amap.api.services.busline.BusLineResult p0, int p1);

	/**
	 * Holds strong references added by the managed side, so those objects stay reachable from this
	 * Java object until cleared.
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
