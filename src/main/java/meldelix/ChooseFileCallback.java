/*
 * Receives an AndroidX activity-result callback and hands the untyped result object to a managed
 * peer through a native method, using the same register, activate and forward pattern. The result
 * is passed on uncast, so the managed side decides what type it is.
 */
package meldelix;

public class ChooseFileCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.activity.result.ActivityResultCallback
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onActivityResult:(Ljava/lang/Object;)V:GetOnActivityResult_Ljava_lang_Object_Handler:AndroidX.Activity.Result.IActivityResultCallbackInvoker, Xamarin.AndroidX.Activity\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.ChooseFileCallback, KdsA1.Mobile.Android", ChooseFileCallback.class, __md_methods);
	}


	public ChooseFileCallback ()
	{
		super ();
		// Because of the exact-class check, a subclass instance is not activated here under this
		// class's managed type name.
		if (getClass () == ChooseFileCallback.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.ChooseFileCallback, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onActivityResult (java.lang.Object result)
	{
		n_onActivityResult (result);
	}

	private native void n_onActivityResult (java.lang.Object result);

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
