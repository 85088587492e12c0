/*
 * A plain AndroidX fragment whose view creation, post-view setup and state saving are handled by a
 * managed .NET peer. The static block registers those three bridged methods with the Mono runtime.
 * Each constructor builds the base fragment before activating the peer for this exact class. The
 * fragment manager calls onCreateView and passes the returned view to onViewCreated. It calls
 * onSaveInstanceState when the fragment's state must be kept, so anything written into that bundle
 * comes back as savedInstanceState in the two view callbacks on re-creation.
 */
package zalroto;

public class PreviewCapturePhotoFragment
	extends androidx.fragment.app.Fragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"n_onSaveInstanceState:(Landroid/os/Bundle;)V:GetOnSaveInstanceState_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.PreviewCapturePhotoFragment, KdsA1.Mobile.Android", PreviewCapturePhotoFragment.class, __md_methods);
	}


	public PreviewCapturePhotoFragment ()
	{
		super ();
		if (getClass () == PreviewCapturePhotoFragment.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.PreviewCapturePhotoFragment, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	public PreviewCapturePhotoFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// Activation passes the layout id as an Int32, so the managed constructor with that
		// parameter is the one chosen.
		if (getClass () == PreviewCapturePhotoFragment.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.PreviewCapturePhotoFragment, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// If the managed side returns null, the fragment has no view, and onViewCreated is then
		// not called.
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
	public void onSaveInstanceState (android.os.Bundle outState)
	{
		n_onSaveInstanceState (outState);
	}

	private native void n_onSaveInstanceState (android.os.Bundle outState);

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
