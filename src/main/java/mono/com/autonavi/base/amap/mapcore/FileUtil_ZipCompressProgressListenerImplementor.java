/*
 * Bridges the zip compression progress listener to managed code: onFinishProgress passes its long
 * argument unchanged to a native method bound to a managed handler. Registration happens when the
 * class is initialised. The constructor activates the managed peer, and refList keeps Java objects
 * reachable for that peer.
 */
package mono.com.autonavi.base.amap.mapcore;

public class FileUtil_ZipCompressProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.base.amap.mapcore.FileUtil.ZipCompressProgressListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// A single entry; its (J)V signature describes one long argument and a void result,
		// matching n_onFinishProgress.
		__md_methods = 
			"n_onFinishProgress:(J)V:GetOnFinishProgress_JHandler:Com.Autonavi.Base.Amap.Mapcore.FileUtil/IZipCompressProgressListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Base.Amap.Mapcore.FileUtil+IZipCompressProgressListenerImplementor, MapBinding", FileUtil_ZipCompressProgressListenerImplementor.class, __md_methods);
	}

	public FileUtil_ZipCompressProgressListenerImplementor ()
	{
		// Only exact instances activate this managed type; subclasses are left to activate their
		// own.
		if (getClass () == FileUtil_ZipCompressProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Base.Amap.Mapcore.FileUtil+IZipCompressProgressListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onFinishProgress (long p0)
	{
		n_onFinishProgress (p0);
	}

	private native void n_onFinishProgress (long p0);

	/**
	 * Allocated on first add and cleared without being released, so clearing it before any add
	 * does nothing.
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
