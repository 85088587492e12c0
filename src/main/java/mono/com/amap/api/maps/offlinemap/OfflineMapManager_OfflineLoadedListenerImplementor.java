/*
 * Sends the offline map manager's verification-complete callback to a managed peer. The static
 * block registers the one native method, and the constructor activates the managed object.
 * onVerifyComplete then forwards to that native method.
 */
package mono.com.amap.api.maps.offlinemap;


public class OfflineMapManager_OfflineLoadedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.offlinemap.OfflineMapManager.OfflineLoadedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// "()V" declares no parameters and a void return for n_onVerifyComplete.
		__md_methods = 
			"n_onVerifyComplete:()V:GetOnVerifyCompleteHandler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineLoadedListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineLoadedListenerImplementor, MapBinding", OfflineMapManager_OfflineLoadedListenerImplementor.class, __md_methods);
	}


	public OfflineMapManager_OfflineLoadedListenerImplementor () { super ();
		// Only an exact instance of this class activates its managed peer here.
		if (getClass () == OfflineMapManager_OfflineLoadedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineLoadedListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onVerifyComplete ()
	{
		n_onVerifyComplete ();
	}

	private native void n_onVerifyComplete ();

	private java.util.ArrayList refList;
	/**
	 * The list is created on demand and keeps each added object reachable until it is cleared.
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
