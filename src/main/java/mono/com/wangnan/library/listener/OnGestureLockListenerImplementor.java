/*
 * Relays gesture-lock events (start, progress and completion) from the Java view library to
 * managed code. Registration in the static block binds the three n_ native methods to the handlers
 * listed in the method table. The constructor activates the managed peer, and each public callback
 * forwards its argument straight to its native counterpart.
 */
package mono.com.wangnan.library.listener;

public class OnGestureLockListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.wangnan.library.listener.OnGestureLockListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry per callback: onStarted has the signature ()V and the other two each
		// take a single String.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;)V:GetOnComplete_Ljava_lang_String_Handler:Com.Wangnan.Library.Listener.IOnGestureLockListenerInvoker, GestureLockViewBinding\n" +
			"n_onProgress:(Ljava/lang/String;)V:GetOnProgress_Ljava_lang_String_Handler:Com.Wangnan.Library.Listener.IOnGestureLockListenerInvoker, GestureLockViewBinding\n" +
			"n_onStarted:()V:GetOnStartedHandler:Com.Wangnan.Library.Listener.IOnGestureLockListenerInvoker, GestureLockViewBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Wangnan.Library.Listener.IOnGestureLockListenerImplementor, GestureLockViewBinding", OnGestureLockListenerImplementor.class, __md_methods);
	}


	public OnGestureLockListenerImplementor ()
	{
		super ();
		if (getClass () == OnGestureLockListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Wangnan.Library.Listener.IOnGestureLockListenerImplementor, GestureLockViewBinding", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.lang.String p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (java.lang.String p0);


	public void onProgress (java.lang.String p0)
	{
		n_onProgress (p0);
	}

	private native void n_onProgress (java.lang.String p0);


	public void onStarted ()
	{
		n_onStarted ();
	}

	private native void n_onStarted ();

	private java.util.ArrayList refList;
	/**
	 * Holds strong references so that objects passed in from managed code stay alive while this
	 * peer exists.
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
