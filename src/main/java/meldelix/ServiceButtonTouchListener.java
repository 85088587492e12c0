/*
 * A touch listener that passes every touch on a View to a managed handler and returns its boolean,
 * which Android uses to decide whether the view also processes the event. The five-argument
 * constructor gives the managed peer a gesture detector, the view, x and y integers and a
 * WindowManager. Its signature string lists each managed type in that same order.
 */
package meldelix;

public class ServiceButtonTouchListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnTouchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTouch:(Landroid/view/View;Landroid/view/MotionEvent;)Z:GetOnTouch_Landroid_view_View_Landroid_view_MotionEvent_Handler:Android.Views.View/IOnTouchListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.ServiceButtonTouchListener, KdsA1.Mobile.Android", ServiceButtonTouchListener.class, __md_methods);
	}


	public ServiceButtonTouchListener ()
	{
		super ();
		if (getClass () == ServiceButtonTouchListener.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.ServiceButtonTouchListener, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public ServiceButtonTouchListener (androidx.core.view.GestureDetectorCompat gestureDetector, android.view.View view, int x, int y, android.view.WindowManager windowManager)
	{
		super ();
		if (getClass () == ServiceButtonTouchListener.class) {
			// x and y each map to System.Int32 and are boxed in the Object array, so swapping them
			// in either the signature or the array would send each value to the wrong managed
			// parameter.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.ServiceButtonTouchListener, KdsA1.Mobile.Android", "AndroidX.Core.View.GestureDetectorCompat, Xamarin.AndroidX.Core:Android.Views.View, Mono.Android:System.Int32, mscorlib:System.Int32, mscorlib:Android.Views.IWindowManager, Mono.Android", this, new java.lang.Object[] { gestureDetector, view, x, y, windowManager });
		}
	}


	/**
	 * A true result consumes the event, so the view's own onTouchEvent is not called for it; a
	 * false result lets the view handle it.
	 */
	public boolean onTouch (android.view.View view, android.view.MotionEvent event)
	{
		return n_onTouch (view, event);
	}

	private native boolean n_onTouch (android.view.View view, android.view.MotionEvent event);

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
