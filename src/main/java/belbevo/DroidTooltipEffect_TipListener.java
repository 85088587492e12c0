/*
 * Forwards tooltip-dismissal callbacks from a tooltip library's TipListener interface into a
 * managed peer object through the Mono runtime. The static block registers the native method table
 * when the class loads, and the constructor activates the managed counterpart. onTipDismissed
 * passes its three arguments straight to the native method.
 */
package belbevo;

public class DroidTooltipEffect_TipListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.tomergoldst.tooltips.ToolTipsManager.TipListener
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry names a native method, its JNI signature (here View, int
		// and boolean, returning void), the managed handler and the interface invoker type.
		__md_methods = 
			"n_onTipDismissed:(Landroid/view/View;IZ)V:GetOnTipDismissed_Landroid_view_View_IZHandler:Com.Tomergoldst.Tooltips.ToolTipsManager/ITipListenerInvoker, Xamarin.Android.Tooltips\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Effect.DroidTooltipEffect+TipListener, KdsA1.Mobile.Android", DroidTooltipEffect_TipListener.class, __md_methods);
	}


	public DroidTooltipEffect_TipListener ()
	{
		super ();
		if (getClass () == DroidTooltipEffect_TipListener.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Effect.DroidTooltipEffect+TipListener, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onTipDismissed (android.view.View view, int anchorViewId, boolean byUser)
	{
		n_onTipDismissed (view, anchorViewId, byUser);
	}

	private native void n_onTipDismissed (android.view.View view, int anchorViewId, boolean byUser);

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
