/*
 * Implements the map-touch listener. onTouch forwards each MotionEvent unchanged to a native
 * method registered at class load, and uses the same activation and reference-holding steps as the
 * other listeners.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapTouchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapTouchListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		// The signature writes MotionEvent in JNI form, as L, then the slash-separated class name,
		// then a semicolon, followed by V for the void return.
		__md_methods = 
			"n_onTouch:(Landroid/view/MotionEvent;)V:GetOnTouch_Landroid_view_MotionEvent_Handler:Com.Amap.Api.Maps.AMap/IOnMapTouchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapTouchListenerImplementor, MapBinding", AMap_OnMapTouchListenerImplementor.class, __md_methods);
	}


	public AMap_OnMapTouchListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class runs this activation.
		if (getClass () == AMap_OnMapTouchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapTouchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onTouch (android.view.MotionEvent p0)
	{
		n_onTouch (p0);
	}

	private native void n_onTouch (android.view.MotionEvent p0);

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
