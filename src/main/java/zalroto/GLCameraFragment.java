/*
 * A dialog-style fragment whose onCreate, view creation and post-view setup all run in a managed
 * .NET peer. The static block binds the three bridged lifecycle methods before any instance is
 * built. Each constructor initialises the AndroidX base first, then activates the peer. The
 * fragment manager drives the order: onCreate, then onCreateView, then onViewCreated with the
 * returned view. Managed state set up in onCreate is therefore ready when the view is built.
 */
package zalroto;

public class GLCameraFragment
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds the native name, the JNI signature and the managed handler getter,
		// separated by colons and ended by a newline. The trailing empty string closes the list.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onViewCreated:(Landroid/view/View;Landroid/os/Bundle;)V:GetOnViewCreated_Landroid_view_View_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.GLCameraFragment, KdsA1.Mobile.Android", GLCameraFragment.class, __md_methods);
	}


	public GLCameraFragment ()
	{
		super ();
		if (getClass () == GLCameraFragment.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.GLCameraFragment, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	public GLCameraFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == GLCameraFragment.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.GLCameraFragment, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	@Override
	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// The base onCreate is not called here, so any call to it is left to the managed handler.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onViewCreated (android.view.View view, android.os.Bundle savedInstanceState)
	{
		n_onViewCreated (view, savedInstanceState);
	}

	private native void n_onViewCreated (android.view.View view, android.os.Bundle savedInstanceState);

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
