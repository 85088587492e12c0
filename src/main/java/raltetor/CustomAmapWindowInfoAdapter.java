/*
 * Java-side peer for the Mono runtime that implements the AMap InfoWindowAdapter by forwarding
 * both callbacks to native methods backed by managed code. The static block registers the method
 * table with the runtime before any instance exists. The constructor then binds each new object to
 * its managed counterpart, and the reference list keeps objects alive for that counterpart.
 */
package raltetor;

public class CustomAmapWindowInfoAdapter
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.InfoWindowAdapter
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry pairs a native method name and JNI signature with a
		// handler name and an invoker type, separated by colons.
		__md_methods = 
			"n_getInfoContents:(Lcom/amap/api/maps/model/Marker;)Landroid/view/View;:GetGetInfoContents_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IInfoWindowAdapterInvoker, MapBinding\n" +
			"n_getInfoWindow:(Lcom/amap/api/maps/model/Marker;)Landroid/view/View;:GetGetInfoWindow_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IInfoWindowAdapterInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Views.AMap.CustomAmapWindowInfoAdapter, KdsA1.Mobile.Android", CustomAmapWindowInfoAdapter.class, __md_methods);
	}


	public CustomAmapWindowInfoAdapter ()
	{
		super ();
		// Activation runs only for this exact class with no constructor arguments; subclass
		// instances skip it here.
		if (getClass () == CustomAmapWindowInfoAdapter.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Views.AMap.CustomAmapWindowInfoAdapter, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	public android.view.View getInfoContents (com.amap.api.maps.model.Marker marker)
	{
		// The map SDK calls this for a marker's info contents; the returned view comes from the
		// managed side.
		return n_getInfoContents (marker);
	}

	private native android.view.View n_getInfoContents (com.amap.api.maps.model.Marker marker);


	public android.view.View getInfoWindow (com.amap.api.maps.model.Marker marker)
	{
		return n_getInfoWindow (marker);
	}

	private native android.view.View n_getInfoWindow (com.amap.api.maps.model.Marker marker);

	/**
	 * Holds strong references added through monodroidAddReference, created on first use, so those
	 * objects stay reachable until monodroidClearReferences empties the list.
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
