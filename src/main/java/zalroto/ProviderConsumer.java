/*
 * Acts as an AndroidX Consumer whose accept calls are handed, with the value unchanged, to a
 * managed .NET peer. The static block registers the bridged method with its invoker type. The
 * constructor activates the peer only when this exact class is instantiated.
 */
package zalroto;

public class ProviderConsumer
	implements
		mono.android.IGCUserPeer,
		androidx.core.util.Consumer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_accept:(Ljava/lang/Object;)V:GetAccept_Ljava_lang_Object_Handler:AndroidX.Core.Util.IConsumerInvoker, Xamarin.AndroidX.Core\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Camera.ProviderConsumer, KdsA1.Mobile.Android", ProviderConsumer.class, __md_methods);
	}


	public ProviderConsumer ()
	{
		super ();
		if (getClass () == ProviderConsumer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Camera.ProviderConsumer, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void accept (java.lang.Object value)
	{
		// The value is an untyped Object, so casting it to the expected type is left to the
		// managed handler.
		n_accept (value);
	}

	private native void n_accept (java.lang.Object value);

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
