/*
 * Relays the smooth-moving marker's move callback to managed code. Loading the class registers
 * n_move with the Mono runtime, construction binds the instance to its managed peer, and each move
 * call hands its double to the native method.
 */
package mono.com.amap.api.maps.utils.overlay;

public class SmoothMoveMarker_MoveListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.utils.overlay.SmoothMoveMarker.MoveListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line holds a native method name, its JNI signature, the handler name and the
		// managed invoker type, and an empty string ends the list.
		__md_methods = 
			"n_move:(D)V:GetMove_DHandler:Com.Amap.Api.Maps.Utils.Overlay.SmoothMoveMarker/IMoveListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Utils.Overlay.SmoothMoveMarker+IMoveListenerImplementor, MapBinding", SmoothMoveMarker_MoveListenerImplementor.class, __md_methods);
	}


	public SmoothMoveMarker_MoveListenerImplementor ()
	{
		super ();
		if (getClass () == SmoothMoveMarker_MoveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Utils.Overlay.SmoothMoveMarker+IMoveListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void move (double p0)
	{
		n_move (p0);
	}

	private native void n_move (double p0);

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
