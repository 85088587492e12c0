/*
 * Forwards the trace status callback from Java to managed code. onTraceStatus hands its two lists
 * and string unchanged to a native method, which the static registration binds to a managed
 * handler. Direct instances get their managed peer when they are built, and referenced objects are
 * held until that peer clears them.
 */
package mono.com.amap.api.trace;

public class TraceStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.trace.TraceStatusListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTraceStatus:(Ljava/util/List;Ljava/util/List;Ljava/lang/String;)V:GetOnTraceStatus_Ljava_util_List_Ljava_util_List_Ljava_lang_String_Handler:Com.Amap.Api.Trace.ITraceStatusListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Trace.ITraceStatusListenerImplementor, MapBinding", TraceStatusListenerImplementor.class, __md_methods);
	}
	public TraceStatusListenerImplementor ()
	{
		super ();
		// The test compares the runtime class, so a subclass constructor skips this activation.
		if (getClass () == TraceStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Trace.ITraceStatusListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}
	public void onTraceStatus (java.util.List p0, java.util.List p1, java.lang.String p2)
	{
		n_onTraceStatus (p0, p1, p2);
	}
	private native void n_onTraceStatus (java.util.List p0, java.util.List p1, java.lang.String p2);
	private java.util.ArrayList refList;
	/**
	 * A null list means that nothing has been added yet, so it is created lazily here.
	 */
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
