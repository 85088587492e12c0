/*
 * Hands map screenshots to managed code: the static block registers n_onMapPrint, the constructor
 * activates the managed peer, and onMapPrint passes the Drawable it receives to n_onMapPrint
 * without change.
 */
package mono.com.amap.api.maps;

public class AMap_onMapPrintScreenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.onMapPrintScreenListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMapPrint:(Landroid/graphics/drawable/Drawable;)V:GetOnMapPrint_Landroid_graphics_drawable_Drawable_Handler:Com.Amap.Api.Maps.AMap/IOnMapPrintScreenListenerInvoker, MapBinding\n" +
			"";
		// The managed name begins IOnMapPrintScreen while the Java interface is
		// onMapPrintScreenListener; this name and the one given to TypeManager.Activate are
		// identical and follow the managed spelling, not the Java one.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapPrintScreenListenerImplementor, MapBinding", AMap_onMapPrintScreenListenerImplementor.class, __md_methods);
	}


	public AMap_onMapPrintScreenListenerImplementor ()
	{
		super ();
		if (getClass () == AMap_onMapPrintScreenListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapPrintScreenListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMapPrint (android.graphics.drawable.Drawable drawable)
	{
		n_onMapPrint (drawable);
	}

	private native void n_onMapPrint (android.graphics.drawable.Drawable p0);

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
