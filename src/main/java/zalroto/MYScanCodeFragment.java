/*
 * A dialog fragment whose view creation, post-view setup and teardown run in a managed .NET peer.
 * The static block registers the three bridged callbacks. Constructors build the AndroidX base,
 * then activate the peer for this exact class. The fragment manager calls onCreateView, then
 * onViewCreated with the returned view, and onDestroy at the end of the lifecycle. ScanCallback
 * and ScanCancelListener each take an instance of this class in a constructor.
 */
package zalroto;

public class MYScanCodeFragment
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.MYScanCodeFragment, KdsA1.Mobile.Android", MYScanCodeFragment.class, __md_methods);
	}


	public MYScanCodeFragment ()
	{
		super ();
		if (getClass () == MYScanCodeFragment.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.MYScanCodeFragment, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The layout id goes to the base constructor and is also handed to the managed peer as an
	 * Int32.
	 */
	public MYScanCodeFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == MYScanCodeFragment.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.MYScanCodeFragment, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);


	@Override
	public void onDestroy ()
	{
		// Teardown is delegated entirely, and the base onDestroy runs only if the managed handler
		// invokes it.
		n_onDestroy ();
	}

	private native void n_onDestroy ();

	/**
	 * Strong references held here keep objects used by the managed peer from being collected on
	 * the Java side.
	 */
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
