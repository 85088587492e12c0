/*
 * Forwards network-change notifications to managed code. The static block registers the single
 * networkStateChanged entry with mono.android.Runtime, the constructor creates the managed peer,
 * and the callback hands its Context to a native method bound to that entry.
 */
package mono.com.autonavi.base.amap.mapcore.maploader;

public class NetworkState_NetworkChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.amap.mapcore.maploader.NetworkState.NetworkChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_networkStateChanged:(Landroid/content/Context;)V:GetNetworkStateChanged_Landroid_content_Context_Handler:Com.Autonavi.Base.Amap.Mapcore.Maploader.NetworkState/INetworkChangeListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.Amap.Mapcore.Maploader.NetworkState+INetworkChangeListenerImplementor, MapBinding", NetworkState_NetworkChangeListenerImplementor.class, __md_methods);
	}


	public NetworkState_NetworkChangeListenerImplementor ()
	{
		super ();
		// Activation is skipped while a subclass is being constructed, so only a direct instance
		// triggers it here.
		if (getClass () == NetworkState_NetworkChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.Amap.Mapcore.Maploader.NetworkState+INetworkChangeListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void networkStateChanged (android.content.Context p0)
	{
		n_networkStateChanged (p0);
	}

	private native void n_networkStateChanged (android.content.Context p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, and does nothing when no reference was
		// ever added.
		if (refList != null)
			refList.clear ();
	}
}
