/*
 * Listens for geofence-creation results from a mapping SDK and relays the fence list, error code
 * and custom id to a managed peer via n_onGeoFenceCreateFinished. The static block's registration
 * runs when the class loads, before any instance can call the native method.
 */
package meldelix;

public class GeoFenceService
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.fence.GeoFenceListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onGeoFenceCreateFinished:(Ljava/util/List;ILjava/lang/String;)V:GetOnGeoFenceCreateFinished_Ljava_util_List_ILjava_lang_String_Handler:Com.Amap.Api.Fence.IGeoFenceListenerInvoker, MapBinding\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.GeoFenceService, KdsA1.Mobile.Android", GeoFenceService.class, __md_methods);
	}


	public GeoFenceService ()
	{
		super ();
		if (getClass () == GeoFenceService.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.GeoFenceService, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onGeoFenceCreateFinished (java.util.List geoFences, int errorCode, java.lang.String customId)
	{
		n_onGeoFenceCreateFinished (geoFences, errorCode, customId);
	}

	private native void n_onGeoFenceCreateFinished (java.util.List geoFences, int errorCode, java.lang.String customId);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList stays null until the first reference is added, so an instance that never holds
		// references allocates no list. Entries stay reachable from Java until
		// monodroidClearReferences empties it.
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
