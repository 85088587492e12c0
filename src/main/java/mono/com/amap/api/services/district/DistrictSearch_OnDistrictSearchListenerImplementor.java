/*
 * Delivers district search results to a managed listener. Class loading registers
 * n_onDistrictSearched with the Mono runtime, construction binds the instance to its managed peer,
 * and onDistrictSearched forwards the single result object with no status code, unlike the bus
 * line and cloud callbacks.
 */
package mono.com.amap.api.services.district;

public class DistrictSearch_OnDistrictSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature takes one DistrictResult and returns void, matching the one-argument
		// callback.
		__md_methods = 
			"n_onDistrictSearched:(Lcom/amap/api/services/district/DistrictResult;)V:GetOnDistrictSearched_Lcom_amap_api_services_district_DistrictResult_Handler:Com.Amap.Api.Services.District.DistrictSearch/IOnDistrictSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.District.DistrictSearch+IOnDistrictSearchListenerImplementor, MapBinding", DistrictSearch_OnDistrictSearchListenerImplementor.class, __md_methods);
	}


	public DistrictSearch_OnDistrictSearchListenerImplementor ()
	{
		super ();
		if (getClass () == DistrictSearch_OnDistrictSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.District.DistrictSearch+IOnDistrictSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onDistrictSearched (com.amap.api.services.district.DistrictResult p0)
	{
		n_onDistrictSearched (p0);
	}

	private native void n_onDistrictSearched (com.amap.api.services.district.DistrictResult p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Only clears existing references; if none were ever added the list is still null and nothing
	 * happens.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
