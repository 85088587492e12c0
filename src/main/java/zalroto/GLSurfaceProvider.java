/*
 * Supplies CameraX preview surfaces by passing each SurfaceRequest to a managed .NET peer, which
 * must provide or decline the surface. The static block registers the bridged callback along with
 * the invoker type used to map the interface. The no-argument constructor activates the peer for
 * this exact class.
 */
package zalroto;

public class GLSurfaceProvider
	implements
		mono.android.IGCUserPeer,
		androidx.camera.core.Preview.SurfaceProvider
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSurfaceRequested:(Landroidx/camera/core/SurfaceRequest;)V:GetOnSurfaceRequested_Landroidx_camera_core_SurfaceRequest_Handler:AndroidX.Camera.Core.Preview/ISurfaceProviderInvoker, Xamarin.AndroidX.Camera.Core\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.GLSurfaceProvider, KdsA1.Mobile.Android", GLSurfaceProvider.class, __md_methods);
	}


	public GLSurfaceProvider ()
	{
		super ();
		if (getClass () == GLSurfaceProvider.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.GLSurfaceProvider, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onSurfaceRequested (androidx.camera.core.SurfaceRequest request)
	{
		// The request is passed through as is, and the managed handler answers it.
		n_onSurfaceRequested (request);
	}

	private native void n_onSurfaceRequested (androidx.camera.core.SurfaceRequest request);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
