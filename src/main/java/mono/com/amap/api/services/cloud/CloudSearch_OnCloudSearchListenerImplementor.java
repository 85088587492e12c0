/*
 * Passes both cloud search callbacks, one for a single item's detail and one for a result set, to
 * a managed peer. The static block lists two native methods in one registration string and
 * registers them together, the constructor binds each instance to its peer, and each public
 * callback forwards its arguments to its own native method.
 */
package mono.com.amap.api.services.cloud;

public class CloudSearch_OnCloudSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.cloud.CloudSearch.OnCloudSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one per callback, each giving the native name, JNI signature, handler name
		// and managed invoker type.
		__md_methods = 
			"n_onCloudItemDetailSearched:(Lcom/amap/api/services/cloud/CloudItemDetail;I)V:GetOnCloudItemDetailSearched_Lcom_amap_api_services_cloud_CloudItemDetail_IHandler:Com.Amap.Api.Services.Cloud.CloudSearch/IOnCloudSearchListenerInvoker, MapBinding\n" +
			"n_onCloudSearched:(Lcom/amap/api/services/cloud/CloudResult;I)V:GetOnCloudSearched_Lcom_amap_api_services_cloud_CloudResult_IHandler:Com.Amap.Api.Services.Cloud.CloudSearch/IOnCloudSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Cloud.CloudSearch+IOnCloudSearchListenerImplementor, MapBinding", CloudSearch_OnCloudSearchListenerImplementor.class, __md_methods);
	}


	public CloudSearch_OnCloudSearchListenerImplementor ()
	{
		super ();
		if (getClass () == CloudSearch_OnCloudSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Cloud.CloudSearch+IOnCloudSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onCloudItemDetailSearched (com.amap.api.services.cloud.CloudItemDetail p0, int p1)
	{
		n_onCloudItemDetailSearched (p0, p1);
	}

	private native void n_onCloudItemDetailSearched (com.amap.api.services.cloud.CloudItemDetail p0, int p1);


	/**
	 * Calls arrive independently of onCloudItemDetailSearched; in this class the two share no
	 * state beyond the managed peer.
	 */
	public void onCloudSearched (com.amap.api.services.cloud.CloudResult p0, int p1)
	{
		n_onCloudSearched (p0, p1);
	}

	private native void n_onCloudSearched (com.amap.api.services.cloud.CloudResult p0, int p1);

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
