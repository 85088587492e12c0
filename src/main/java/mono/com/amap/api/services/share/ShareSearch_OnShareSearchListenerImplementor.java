/*
 * Receives six kinds of share URL results, for bus, driving and walking routes, locations,
 * navigation and points of interest, and forwards each String and int code, unchanged, to its own
 * native method backed by a managed type. Loading the class registers all six entries of the
 * method table, construction activates the managed peer, and refList keeps added objects reachable
 * for it. All six callbacks share one peer instance and one reference list.
 */
package mono.com.amap.api.services.share;

public class ShareSearch_OnShareSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.share.ShareSearch.OnShareSearchListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onBusRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnBusRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, MapBinding\n" +
			"n_onDrivingRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnDrivingRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, MapBinding\n" +
			"n_onLocationShareUrlSearched:(Ljava/lang/String;I)V:GetOnLocationShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, MapBinding\n" +
			"n_onNaviShareUrlSearched:(Ljava/lang/String;I)V:GetOnNaviShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, MapBinding\n" +
			"n_onPoiShareUrlSearched:(Ljava/lang/String;I)V:GetOnPoiShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, MapBinding\n" +
			"n_onWalkRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnWalkRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, MapBinding\n" +
			"";
	static {
		// Registration must happen before the first callback. Entries in __md_methods are
		// separated by newlines, so adding a callback means adding both a native method and a
		// matching line with its name and JNI signature, which takes a String and an int and
		// returns void.
		mono.android.Runtime.register ("Com.Amap.Api.Services.Share.ShareSearch+IOnShareSearchListenerImplementor, MapBinding", ShareSearch_OnShareSearchListenerImplementor.class, __md_methods);
	}
	public ShareSearch_OnShareSearchListenerImplementor ()
	{
		super ();
		if (this.getClass () == ShareSearch_OnShareSearchListenerImplementor.class) {
			// The empty signature and empty argument array match this Java constructor, which
			// takes no arguments.
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Share.ShareSearch+IOnShareSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
		}
	}

	public void onBusRouteShareUrlSearched (java.lang.String p0, int p1)
	{
		// The URL string is passed as it is, null or empty included, with no validation on the
		// Java side.
		n_onBusRouteShareUrlSearched (p0, p1);
	}

	private native void n_onBusRouteShareUrlSearched (java.lang.String p0, int p1);


	public void onDrivingRouteShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onDrivingRouteShareUrlSearched (p0, p1);
	}

	private native void n_onDrivingRouteShareUrlSearched (java.lang.String p0, int p1);


	public void onLocationShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onLocationShareUrlSearched (p0, p1);
	}

	private native void n_onLocationShareUrlSearched (java.lang.String p0, int p1);


	public void onNaviShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onNaviShareUrlSearched (p0, p1);
	}

	private native void n_onNaviShareUrlSearched (java.lang.String p0, int p1);


	public void onPoiShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onPoiShareUrlSearched (p0, p1);
	}

	private native void n_onPoiShareUrlSearched (java.lang.String p0, int p1);


	public void onWalkRouteShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onWalkRouteShareUrlSearched (p0, p1);
	}

	private native void n_onWalkRouteShareUrlSearched (java.lang.String p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is created only on the first add, an instance that never receives a
		// reference allocates no list.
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
