/*
 * Forwards device orientation angles from the platform sensor listener to a managed .NET peer, in
 * the same way as ChangeCaputrueOrientation but bound to a different managed type. The static
 * block registers the single bridged method. Constructors set up the sensor listener, then
 * activate the peer.
 */
package zalroto;

public class RotationListenable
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
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.RotationListenable, KdsA1.Mobile.Android", RotationListenable.class, __md_methods);
	}


	public RotationListenable (android.content.Context context)
	{
		super (context);
		if (getClass () == RotationListenable.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.RotationListenable, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * The rate is a sensor delay constant, and activation maps it to the managed SensorDelay type.
	 */
	public RotationListenable (android.content.Context context, int rate)
	{
		super (context, rate);
		if (getClass () == RotationListenable.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.RotationListenable, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Hardware.SensorDelay, Mono.Android", this, new java.lang.Object[] { context, rate });
	}


	@Override
	public void onOrientationChanged (int orientation)
	{
		// The platform calls this only while the listener is enabled, with degrees from 0 to 359
		// or ORIENTATION_UNKNOWN.
		n_onOrientationChanged (orientation);
	}

	private native void n_onOrientationChanged (int orientation);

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
