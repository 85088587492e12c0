/*
 * Routes the input tips callback of the map services library to its managed peer. The static block
 * registers the class, the constructor activates the peer, and each call of onGetInputtips is
 * forwarded to native code.
 */
package mono.com.amap.api.services.help;

public class Inputtips_InputtipsListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.help.Inputtips.InputtipsListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onGetInputtips:(Ljava/util/List;I)V:GetOnGetInputtips_Ljava_util_List_IHandler:Com.Amap.Api.Services.Help.Inputtips/IInputtipsListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Help.Inputtips+IInputtipsListenerImplementor, MapBinding", Inputtips_InputtipsListenerImplementor.class, __md_methods);
	}


	public Inputtips_InputtipsListenerImplementor ()
	{
		super ();
		if (getClass () == Inputtips_InputtipsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Help.Inputtips+IInputtipsListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onGetInputtips (java.util.List tips, int code)
	{
		// The list and code go across unchanged, with no null or range check here, so an empty or
		// null list reaches the managed side as it is.
		n_onGetInputtips (tips, code);
	}

	private native void n_onGetInputtips (java.util.List tips, int code);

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
