/*
 * Forwards the three trace listener callbacks (finished, request failed, processing) from Java to
 * managed code. Each public callback passes its arguments unchanged to a native method, and the
 * static block binds that method to a managed handler. The constructor activates the managed peer
 * for direct instances. A reference list keeps objects alive on behalf of that peer.
 */
package mono.com.amap.api.trace;

public class TraceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.trace.TraceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry per callback, and each signature must match its native method's
		// parameters exactly, for example (ILjava/util/List;II)V for onFinished.
		__md_methods = 
			"n_onFinished:(ILjava/util/List;II)V:GetOnFinished_ILjava_util_List_IIHandler:Com.Amap.Api.Trace.ITraceListenerInvoker, MapBinding\n" +
			"n_onRequestFailed:(ILjava/lang/String;)V:GetOnRequestFailed_ILjava_lang_String_Handler:Com.Amap.Api.Trace.ITraceListenerInvoker, MapBinding\n" +
			"n_onTraceProcessing:(IILjava/util/List;)V:GetOnTraceProcessing_IILjava_util_List_Handler:Com.Amap.Api.Trace.ITraceListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Trace.ITraceListenerImplementor, MapBinding", TraceListenerImplementor.class, __md_methods);
	}
	public TraceListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test, so this constructor does not activate a
		// peer for it.
		if (getClass () == TraceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Trace.ITraceListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}
	public void onFinished (int p0, java.util.List p1, int p2, int p3)
	{
		n_onFinished (p0, p1, p2, p3);
	}
	private native void n_onFinished (int p0, java.util.List p1, int p2, int p3);
	public void onRequestFailed (int p0, java.lang.String p1)
	{
		n_onRequestFailed (p0, p1);
	}
	private native void n_onRequestFailed (int p0, java.lang.String p1);
	public void onTraceProcessing (int p0, int p1, java.util.List p2)
	{
		n_onTraceProcessing (p0, p1, p2);
	}
	private native void n_onTraceProcessing (int p0, int p1, java.util.List p2);
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	/**
	 * Clearing empties the list but keeps it allocated, and it does nothing if no reference was
	 * ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
