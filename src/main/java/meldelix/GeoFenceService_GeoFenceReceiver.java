/*
 * A BroadcastReceiver whose onReceive forwards the Context and Intent to a managed handler. Its
 * two constructors differ only in what they pass to activation. The no-argument form activates the
 * managed type with an empty signature, and the other passes a GeoFenceService instance to the
 * managed constructor.
 */
package meldelix;

public class GeoFenceService_GeoFenceReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.GeoFenceService+GeoFenceReceiver, KdsA1.Mobile.Android", GeoFenceService_GeoFenceReceiver.class, __md_methods);
	}


	public GeoFenceService_GeoFenceReceiver ()
	{
		super ();
		if (getClass () == GeoFenceService_GeoFenceReceiver.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.GeoFenceService+GeoFenceReceiver, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public GeoFenceService_GeoFenceReceiver (meldelix.GeoFenceService service)
	{
		super ();
		if (getClass () == GeoFenceService_GeoFenceReceiver.class) {
			// The second argument lists the managed parameter types, matched in order to the
			// Object array; here one GeoFenceService parameter receives service.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.GeoFenceService+GeoFenceReceiver, KdsA1.Mobile.Android", "KdsA1.Mobile.Droid.Services.GeoFenceService, KdsA1.Mobile.Android", this, new java.lang.Object[] { service });
		}
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Context and Intent go across unchanged; the managed handler chooses which intents to act
		// on.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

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
