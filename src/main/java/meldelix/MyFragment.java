/*
 * A Fragment that sends onCreate and onActivityResult to managed code. It offers three
 * constructors: none, a layout id or a String. Each one activates the managed peer with a matching
 * type signature, so the managed type needs a constructor of each shape.
 */
package meldelix;

public class MyFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.MyFragment, KdsA1.Mobile.Android", MyFragment.class, __md_methods);
	}


	public MyFragment ()
	{
		super ();
		if (getClass () == MyFragment.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.MyFragment, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public MyFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == MyFragment.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.MyFragment, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	/**
	 * This constructor calls the no-argument Fragment constructor, so value reaches only the
	 * managed peer and is not stored in the fragment's arguments Bundle. A fragment that
	 * FragmentManager recreates goes through the no-argument constructor instead and never
	 * receives value.
	 */
	public MyFragment (java.lang.String value)
	{
		super ();
		if (getClass () == MyFragment.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.MyFragment, KdsA1.Mobile.Android", "System.String, mscorlib", this, new java.lang.Object[] { value });
		}
	}


	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		// The three result values pass through as delivered; any matching of requestCode happens
		// in the managed handler.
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
