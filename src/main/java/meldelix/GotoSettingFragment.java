/*
 * A Fragment that overrides onActivityCreated and onActivityResult and routes both to managed code
 * through native methods, so lifecycle and result handling happen on the managed side. The
 * contentLayoutId constructor passes the layout id to Fragment, which inflates it as the
 * fragment's view, and also to the managed constructor as an Int32.
 */
package meldelix;

public class GotoSettingFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onActivityCreated:(Landroid/os/Bundle;)V:GetOnActivityCreated_Landroid_os_Bundle_Handler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.GotoSettingFragment, KdsA1.Mobile.Android", GotoSettingFragment.class, __md_methods);
	}


	public GotoSettingFragment ()
	{
		super ();
		if (getClass () == GotoSettingFragment.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.GotoSettingFragment, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public GotoSettingFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == GotoSettingFragment.class) {
			// "System.Int32, mscorlib" selects the managed constructor; the boxed int in the array
			// must match this one-entry signature.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.GotoSettingFragment, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	public void onActivityCreated (android.os.Bundle savedInstanceState)
	{
		n_onActivityCreated (savedInstanceState);
	}

	private native void n_onActivityCreated (android.os.Bundle savedInstanceState);


	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// requestCode, resultCode and data are passed unchanged, with no request-code filtering on
		// the Java side.
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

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
