/*
 * Implements the native overlay layer's callback listener by passing every call to a private
 * native method bound to managed code. Image and info-window callbacks return whatever
 * BitmapDescriptor the managed handler produces. The remaining callbacks are a long-valued update
 * offset time and two void notifications. Static registration runs at class initialisation, before
 * any constructor. The constructor activates the managed peer only for exact instances, and
 * refList holds Java objects the managed side asks to keep alive.
 */
package mono.com.autonavi.base.amap.mapcore;

public class AMapNativeGlOverlayLayer_NativeFunCallListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.amap.mapcore.AMapNativeGlOverlayLayer.NativeFunCallListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are ten newline-terminated entries, one per native method below, each holding a
		// name, a JNI signature, a handler getter and an invoker type. Object types use the L...;
		// form: getCustomImageData takes ImageOptions and returns BitmapDescriptor. A primitive
		// like getInfoWindowUpdateOffsetTime's long result is written as J.
		__md_methods = 
			"n_getBuildInImageData:(I)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetBuildInImageData_IHandler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getCustomImageData:(Lcom/amap/api/maps/model/ImageOptions;)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetCustomImageData_Lcom_amap_api_maps_model_ImageOptions_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getInfoContents:(Ljava/lang/String;)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetInfoContents_Ljava_lang_String_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getInfoWindow:(Ljava/lang/String;)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetInfoWindow_Ljava_lang_String_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getInfoWindowClick:(Ljava/lang/String;)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetInfoWindowClick_Ljava_lang_String_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getInfoWindowUpdateOffsetTime:(Ljava/lang/String;)J:GetGetInfoWindowUpdateOffsetTime_Ljava_lang_String_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getOverturnInfoWindow:(Ljava/lang/String;)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetOverturnInfoWindow_Ljava_lang_String_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_getOverturnInfoWindowClick:(Ljava/lang/String;)Lcom/amap/api/maps/model/BitmapDescriptor;:GetGetOverturnInfoWindowClick_Ljava_lang_String_Handler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_onRedrawInfowindow:()V:GetOnRedrawInfowindowHandler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"n_onSetRunLowFrame:(Z)V:GetOnSetRunLowFrame_ZHandler:Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer/INativeFunCallListenerInvoker, MapBinding\n" +
			"";
		// The managed type name uses '+' for the nested listener type, while the invoker entries
		// in the method table use '/'.
		mono.android.Runtime.register ("Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer+INativeFunCallListenerImplementor, MapBinding", AMapNativeGlOverlayLayer_NativeFunCallListenerImplementor.class, __md_methods);
	}

	public AMapNativeGlOverlayLayer_NativeFunCallListenerImplementor ()
	{
		// A subclass fails this identity test, so it does not activate this implementor's managed
		// type from here.
		if (getClass () == AMapNativeGlOverlayLayer_NativeFunCallListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.Amap.Mapcore.AMapNativeGlOverlayLayer+INativeFunCallListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The int argument is passed through as-is; any selection of an image by that number happens
	 * in the managed handler.
	 */
	public com.amap.api.maps.model.BitmapDescriptor getBuildInImageData (int p0)
	{
		return n_getBuildInImageData (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getBuildInImageData (int p0);


	public com.amap.api.maps.model.BitmapDescriptor getCustomImageData (com.amap.api.maps.model.ImageOptions p0)
	{
		return n_getCustomImageData (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getCustomImageData (com.amap.api.maps.model.ImageOptions p0);


	public com.amap.api.maps.model.BitmapDescriptor getInfoContents (java.lang.String p0)
	{
		return n_getInfoContents (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getInfoContents (java.lang.String p0);


	public com.amap.api.maps.model.BitmapDescriptor getInfoWindow (java.lang.String p0)
	{
		return n_getInfoWindow (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getInfoWindow (java.lang.String p0);


	public com.amap.api.maps.model.BitmapDescriptor getInfoWindowClick (java.lang.String p0)
	{
		return n_getInfoWindowClick (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getInfoWindowClick (java.lang.String p0);


	/**
	 * This is the only callback with a primitive non-void result. The long comes straight back
	 * from the managed handler, and this code does not check its range.
	 */
	public long getInfoWindowUpdateOffsetTime (java.lang.String p0)
	{
		return n_getInfoWindowUpdateOffsetTime (p0);
	}

	private native long n_getInfoWindowUpdateOffsetTime (java.lang.String p0);


	public com.amap.api.maps.model.BitmapDescriptor getOverturnInfoWindow (java.lang.String p0)
	{
		return n_getOverturnInfoWindow (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getOverturnInfoWindow (java.lang.String p0);


	public com.amap.api.maps.model.BitmapDescriptor getOverturnInfoWindowClick (java.lang.String p0)
	{
		return n_getOverturnInfoWindowClick (p0);
	}

	private native com.amap.api.maps.model.BitmapDescriptor n_getOverturnInfoWindowClick (java.lang.String p0);


	/**
	 * Takes no arguments and returns nothing, so any redraw it triggers is a side effect on the
	 * managed side.
	 */
	public void onRedrawInfowindow ()
	{
		n_onRedrawInfowindow ();
	}

	private native void n_onRedrawInfowindow ();


	/**
	 * The boolean is passed through as-is; the managed handler decides what true and false mean.
	 */
	public void onSetRunLowFrame (boolean p0)
	{
		n_onSetRunLowFrame (p0);
	}

	private native void n_onSetRunLowFrame (boolean p0);

	/**
	 * Stays null until the first monodroidAddReference call, so an instance that never receives
	 * references allocates no list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list without discarding it, so later additions reuse it; a call made before any
	 * reference was added does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
