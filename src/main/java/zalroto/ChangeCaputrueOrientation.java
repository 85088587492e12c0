/*
 * Receives device orientation angles from the platform sensor listener and forwards each one to a
 * managed .NET peer. The static block registers the class and its one bridged method with the Mono
 * runtime. Each constructor builds the Android base first, then creates the managed peer.
 */
package zalroto;

public class ChangeCaputrueOrientation
	extends android.view.OrientationEventListener
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOrientationChanged:(I)V:GetOnOrientationChanged_IHandler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.ChangeCaputrueOrientation, KdsA1.Mobile.Android", ChangeCaputrueOrientation.class, __md_methods);
	}


	public ChangeCaputrueOrientation (android.content.Context context)
	{
		super (context);
		// Activation is skipped for subclasses, whose own constructors activate the peer, so it
		// happens once per object.
		if (getClass () == ChangeCaputrueOrientation.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ChangeCaputrueOrientation, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public ChangeCaputrueOrientation (android.content.Context context, int rate)
	{
		super (context, rate);
		if (getClass () == ChangeCaputrueOrientation.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ChangeCaputrueOrientation, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Hardware.SensorDelay, Mono.Android", this, new java.lang.Object[] { context, rate });
	}


	@Override
	public void onOrientationChanged (int orientation)
	{
		// The angle goes through unchanged, including ORIENTATION_UNKNOWN when the device lies
		// flat.
		n_onOrientationChanged (orientation);
	}

	private native void n_onOrientationChanged (int orientation);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first added reference, and entries stay until
		// monodroidClearReferences empties it.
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
