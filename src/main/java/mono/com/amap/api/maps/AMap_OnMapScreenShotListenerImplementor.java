/*
 * Implements the screenshot listener with two overloads of onMapScreenShot, one taking a Bitmap
 * and one taking a Bitmap and an int. Each calls a native overload of the same name. Since both
 * native methods are named n_onMapScreenShot, only the JNI signatures in __md_methods tell them
 * apart.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapScreenShotListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapScreenShotListener
{
	public static final String __md_methods;
	// Registers the native method bindings with the Mono runtime.
	static {
		__md_methods = 
			"n_onMapScreenShot:(Landroid/graphics/Bitmap;)V:GetOnMapScreenShot_Landroid_graphics_Bitmap_Handler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker, MapBinding\n" +
			"n_onMapScreenShot:(Landroid/graphics/Bitmap;I)V:GetOnMapScreenShot_Landroid_graphics_Bitmap_IHandler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapScreenShotListenerImplementor, MapBinding", AMap_OnMapScreenShotListenerImplementor.class, __md_methods);
	}


	public AMap_OnMapScreenShotListenerImplementor ()
	{
		super ();
		if (getClass () == AMap_OnMapScreenShotListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapScreenShotListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapScreenShot (android.graphics.Bitmap p0)
	{
		n_onMapScreenShot (p0);
	}

	private native void n_onMapScreenShot (android.graphics.Bitmap p0);


	public void onMapScreenShot (android.graphics.Bitmap p0, int p1)
	{
		n_onMapScreenShot (p0, p1);
	}

	private native void n_onMapScreenShot (android.graphics.Bitmap p0, int p1);

	/**
	 * The list is created only when the first reference is added.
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
