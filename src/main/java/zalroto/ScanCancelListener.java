/*
 * Listens for a dialog being cancelled and forwards the event to a managed .NET peer. The static
 * block registers onCancel with the platform's listener invoker type. The constructor that takes a
 * fragment passes a MYScanCodeFragment to managed activation so the peer receives it, while the
 * Java object keeps no field for it.
 */
package zalroto;

public class ScanCancelListener
	implements
		mono.android.IGCUserPeer,
		android.content.DialogInterface.OnCancelListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCancel:(Landroid/content/DialogInterface;)V:GetOnCancel_Landroid_content_DialogInterface_Handler:Android.Content.IDialogInterfaceOnCancelListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.ScanCancelListener, KdsA1.Mobile.Android", ScanCancelListener.class, __md_methods);
	}


	public ScanCancelListener ()
	{
		super ();
		if (getClass () == ScanCancelListener.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ScanCancelListener, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Activation matches the managed constructor by the listed type name, so the managed class
	 * needs a constructor that takes that fragment type.
	 */
	public ScanCancelListener (zalroto.MYScanCodeFragment fragment)
	{
		super ();
		if (getClass () == ScanCancelListener.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ScanCancelListener, KdsA1.Mobile.Android", "KdsA1.Mobile.Droid.Camera.MYScanCodeFragment, KdsA1.Mobile.Android", this, new java.lang.Object[] { fragment });
	}


	@Override
	public void onCancel (android.content.DialogInterface dialog)
	{
		// The cancelled dialog is forwarded exactly as received.
		n_onCancel (dialog);
	}

	private native void n_onCancel (android.content.DialogInterface dialog);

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
