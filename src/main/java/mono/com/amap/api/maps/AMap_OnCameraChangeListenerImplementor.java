/*
 * Implements the camera-change listener with two callbacks, onCameraChange and
 * onCameraChangeFinish. Each passes its CameraPosition unchanged to its own native method. Both
 * native methods are listed in one __md_methods string, one entry per line, and are registered
 * together when the class loads, so adding a callback needs both a native method and a matching
 * entry.
 */
package mono.com.amap.api.maps;

public class AMap_OnCameraChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnCameraChangeListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		// Both entries share the JNI signature (Lcom/amap/api/maps/model/CameraPosition;)V, so
		// only the method names tell them apart.
		__md_methods = 
			"n_onCameraChange:(Lcom/amap/api/maps/model/CameraPosition;)V:GetOnCameraChange_Lcom_amap_api_maps_model_CameraPosition_Handler:Com.Amap.Api.Maps.AMap/IOnCameraChangeListenerInvoker, MapBinding\n" +
			"n_onCameraChangeFinish:(Lcom/amap/api/maps/model/CameraPosition;)V:GetOnCameraChangeFinish_Lcom_amap_api_maps_model_CameraPosition_Handler:Com.Amap.Api.Maps.AMap/IOnCameraChangeListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnCameraChangeListenerImplementor, MapBinding", AMap_OnCameraChangeListenerImplementor.class, __md_methods);
	}


	public AMap_OnCameraChangeListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class runs the activation; a subclass skips it.
		if (getClass () == AMap_OnCameraChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnCameraChangeListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onCameraChange (com.amap.api.maps.model.CameraPosition p0)
	{
		n_onCameraChange (p0);
	}

	private native void n_onCameraChange (com.amap.api.maps.model.CameraPosition p0);


	public void onCameraChangeFinish (com.amap.api.maps.model.CameraPosition p0)
	{
		n_onCameraChangeFinish (p0);
	}

	private native void n_onCameraChangeFinish (com.amap.api.maps.model.CameraPosition p0);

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
