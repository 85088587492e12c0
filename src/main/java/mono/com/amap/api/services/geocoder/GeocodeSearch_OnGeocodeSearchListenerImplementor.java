/*
 * Passes the geocode and regeocode search callbacks of the map services library on to a managed
 * peer object through the Mono Android runtime. The static block registers this class and its
 * native method table before any instance exists. The constructor then activates the managed peer,
 * and each public callback hands its arguments unchanged to a native method. The reference list
 * only keeps other Java objects reachable while this object is.
 */
package mono.com.amap.api.services.geocoder;

public class GeocodeSearch_OnGeocodeSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry holds a native method name, its JNI signature, a handler
		// getter and the managed invoker type, separated by colons; the trailing empty string ends
		// the table.
		__md_methods = 
			"n_onGeocodeSearched:(Lcom/amap/api/services/geocoder/GeocodeResult;I)V:GetOnGeocodeSearched_Lcom_amap_api_services_geocoder_GeocodeResult_IHandler:Com.Amap.Api.Services.Geocoder.GeocodeSearch/IOnGeocodeSearchListenerInvoker, MapBinding\n" +
			"n_onRegeocodeSearched:(Lcom/amap/api/services/geocoder/RegeocodeResult;I)V:GetOnRegeocodeSearched_Lcom_amap_api_services_geocoder_RegeocodeResult_IHandler:Com.Amap.Api.Services.Geocoder.GeocodeSearch/IOnGeocodeSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Geocoder.GeocodeSearch+IOnGeocodeSearchListenerImplementor, MapBinding", GeocodeSearch_OnGeocodeSearchListenerImplementor.class, __md_methods);
	}


	public GeocodeSearch_OnGeocodeSearchListenerImplementor ()
	{
		super ();
		// Activation runs only for an exact instance of this class; a subclass instance skips this
		// call.
		if (getClass () == GeocodeSearch_OnGeocodeSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Geocoder.GeocodeSearch+IOnGeocodeSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onGeocodeSearched (com.amap.api.services.geocoder.GeocodeResult result, int code)
	{
		n_onGeocodeSearched (result, code);
	}

	private native void n_onGeocodeSearched (com.amap.api.services.geocoder.GeocodeResult result, int code);


	public void onRegeocodeSearched (com.amap.api.services.geocoder.RegeocodeResult result, int code)
	{
		n_onRegeocodeSearched (result, code);
	}

	private native void n_onRegeocodeSearched (com.amap.api.services.geocoder.RegeocodeResult result, int code);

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
