/*
 * Carries the offline map manager's download callbacks (update check, download progress and
 * removal) to a managed peer. Class loading registers three native methods with
 * mono.android.Runtime. The constructor activates the managed object. Each public callback
 * forwards its arguments in the same order to the matching native method. The reference list keeps
 * added Java objects alive until the runtime clears it.
 */
package mono.com.amap.api.maps.offlinemap;


public class OfflineMapManager_OfflineMapDownloadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each signature lists its parameters in order. "(ZLjava/lang/String;)V" is a boolean and
		// a String, "(IILjava/lang/String;)V" is two ints and a String, and onRemove's is a
		// boolean followed by two Strings.
		__md_methods = 
			"n_onCheckUpdate:(ZLjava/lang/String;)V:GetOnCheckUpdate_ZLjava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, MapBinding\n" +
			"n_onDownload:(IILjava/lang/String;)V:GetOnDownload_IILjava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, MapBinding\n" +
			"n_onRemove:(ZLjava/lang/String;Ljava/lang/String;)V:GetOnRemove_ZLjava_lang_String_Ljava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineMapDownloadListenerImplementor, MapBinding", OfflineMapManager_OfflineMapDownloadListenerImplementor.class, __md_methods);
	}


	public OfflineMapManager_OfflineMapDownloadListenerImplementor () { super ();
		// Subclasses skip this call, so only exact instances activate a peer with an empty
		// signature and no arguments.
		if (getClass () == OfflineMapManager_OfflineMapDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineMapDownloadListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onCheckUpdate (boolean p0, java.lang.String p1)
	{
		n_onCheckUpdate (p0, p1);
	}

	private native void n_onCheckUpdate (boolean p0, java.lang.String p1);


	public void onDownload (int p0, int p1, java.lang.String p2)
	{
		n_onDownload (p0, p1, p2);
	}

	private native void n_onDownload (int p0, int p1, java.lang.String p2);


	public void onRemove (boolean p0, java.lang.String p1, java.lang.String p2)
	{
		// The three arguments reach the native method unchanged and in their original order.
		n_onRemove (p0, p1, p2);
	}

	private native void n_onRemove (boolean p0, java.lang.String p1, java.lang.String p2);

	private java.util.ArrayList refList;
	/**
	 * Allocated only on the first add, and every added object is kept, duplicates included.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list allocated. If nothing was ever added, this call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
