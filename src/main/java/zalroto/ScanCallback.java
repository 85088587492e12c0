/*
 * Receives scan results from the scan library's fragment callback and forwards each result string
 * to a managed .NET peer. Besides the no-argument constructor, one constructor takes a
 * MYScanCodeFragment and passes it into managed activation, so the peer receives that fragment.
 */
package zalroto;

public class ScanCallback
	implements
		mono.android.IGCUserPeer,
		com.zennovik.scancodelib.camera.ScanCodeFragment.ScanCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScanResult:(Ljava/lang/String;)V:GetOnScanResult_Ljava_lang_String_Handler:Com.Ddy.Scancodelib.Camera.ScanCodeFragment/IScanCallbackInvoker, ScanBinding\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.ScanCallback, KdsA1.Mobile.Android", ScanCallback.class, __md_methods);
	}


	public ScanCallback ()
	{
		super ();
		if (getClass () == ScanCallback.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ScanCallback, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Nothing is stored on the Java side, and the fragment reaches only the managed constructor.
	 */
	public ScanCallback (zalroto.MYScanCodeFragment fragment)
	{
		super ();
		if (getClass () == ScanCallback.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ScanCallback, KdsA1.Mobile.Android", "KdsA1.Mobile.Droid.Camera.MYScanCodeFragment, KdsA1.Mobile.Android", this, new java.lang.Object[] { fragment });
	}


	@Override
	public void onScanResult (java.lang.String result)
	{
		// The result string is forwarded as is, including null or empty values.
		n_onScanResult (result);
	}

	private native void n_onScanResult (java.lang.String result);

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
