/*
 * Implements the map-loaded listener. onMapLoaded takes no arguments and only calls its native
 * counterpart, which is registered with the signature ()V when the class loads.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapLoadedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapLoadedListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		__md_methods = 
			"n_onMapLoaded:()V:GetOnMapLoadedHandler:Com.Amap.Api.Maps.AMap/IOnMapLoadedListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapLoadedListenerImplementor, MapBinding", AMap_OnMapLoadedListenerImplementor.class, __md_methods);
	}


	public AMap_OnMapLoadedListenerImplementor ()
	{
		super ();
		// The empty Object array matches this constructor, which takes no arguments.
		if (getClass () == AMap_OnMapLoadedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapLoadedListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapLoaded ()
	{
		n_onMapLoaded ();
	}

	private native void n_onMapLoaded ();

	/**
	 * refList stays null until the first monodroidAddReference call.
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
		// Clearing a list that was never created is skipped, and a created list is emptied but
		// kept.
		if (refList != null)
			refList.clear ();
	}
}
