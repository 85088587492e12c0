/*
 * Forwards the map library's move callback to a managed peer object. The static block registers
 * n_move with the Mono runtime when the class loads, the constructor binds each new instance to
 * its peer, and move passes its double on unchanged.
 */
package mono.com.amap.api.maps.utils.overlay;

public class MovingPointOverlay_MoveListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.utils.overlay.MovingPointOverlay.MoveListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_move:(D)V:GetMove_DHandler:Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay/IMoveListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay+IMoveListenerImplementor, MapBinding", MovingPointOverlay_MoveListenerImplementor.class, __md_methods);
	}


	public MovingPointOverlay_MoveListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class is activated here; a subclass instance skips this
		// call.
		if (getClass () == MovingPointOverlay_MoveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay+IMoveListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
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
		// Clearing keeps the list allocated, so later additions reuse it.
		if (refList != null)
			refList.clear ();
	}
}
