/*
 * Extends GestureDetector's SimpleOnGestureListener and overrides six gesture callbacks. Each one
 * passes its event arguments to a native method and returns the native result unchanged. The
 * three-argument constructor hands a Context, ViewGroup and WindowManager to the managed
 * constructor. The returned booleans tell GestureDetector whether a gesture was handled.
 */
package meldelix;

public class ServiceButtonGestureListener
	extends android.view.GestureDetector.SimpleOnGestureListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// There are six entries, one per overridden callback. A signature ending in Z returns
		// boolean and one ending in V returns void, and FF marks the two float arguments of
		// onFling and onScroll.
		__md_methods = 
			"n_onSingleTapUp:(Landroid/view/MotionEvent;)Z:GetOnSingleTapUp_Landroid_view_MotionEvent_Handler\n" +
			"n_onLongPress:(Landroid/view/MotionEvent;)V:GetOnLongPress_Landroid_view_MotionEvent_Handler\n" +
			"n_onDown:(Landroid/view/MotionEvent;)Z:GetOnDown_Landroid_view_MotionEvent_Handler\n" +
			"n_onDoubleTap:(Landroid/view/MotionEvent;)Z:GetOnDoubleTap_Landroid_view_MotionEvent_Handler\n" +
			"n_onFling:(Landroid/view/MotionEvent;Landroid/view/MotionEvent;FF)Z:GetOnFling_Landroid_view_MotionEvent_Landroid_view_MotionEvent_FFHandler\n" +
			"n_onScroll:(Landroid/view/MotionEvent;Landroid/view/MotionEvent;FF)Z:GetOnScroll_Landroid_view_MotionEvent_Landroid_view_MotionEvent_FFHandler\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.ServiceButtonGestureListener, KdsA1.Mobile.Android", ServiceButtonGestureListener.class, __md_methods);
	}


	public ServiceButtonGestureListener ()
	{
		super ();
		if (getClass () == ServiceButtonGestureListener.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.ServiceButtonGestureListener, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public ServiceButtonGestureListener (android.content.Context context, android.view.ViewGroup group, android.view.WindowManager windowManager)
	{
		super ();
		if (getClass () == ServiceButtonGestureListener.class) {
			// The parameter types in the signature string are colon-separated and must follow the
			// Object array's order: Context, ViewGroup, then WindowManager, which maps to the
			// managed IWindowManager interface.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.ServiceButtonGestureListener, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Views.ViewGroup, Mono.Android:Android.Views.IWindowManager, Mono.Android", this, new java.lang.Object[] { context, group, windowManager });
		}
	}


	public boolean onSingleTapUp (android.view.MotionEvent event)
	{
		return n_onSingleTapUp (event);
	}

	private native boolean n_onSingleTapUp (android.view.MotionEvent event);


	/**
	 * onLongPress returns nothing, so a long press cannot be reported as handled through this
	 * listener.
	 */
	public void onLongPress (android.view.MotionEvent event)
	{
		n_onLongPress (event);
	}

	private native void n_onLongPress (android.view.MotionEvent event);


	/**
	 * GestureDetector reports as handled for the down event whatever the managed handler returns
	 * here.
	 */
	public boolean onDown (android.view.MotionEvent event)
	{
		return n_onDown (event);
	}

	private native boolean n_onDown (android.view.MotionEvent event);


	public boolean onDoubleTap (android.view.MotionEvent event)
	{
		return n_onDoubleTap (event);
	}

	private native boolean n_onDoubleTap (android.view.MotionEvent event);


	/**
	 * onFling's velocities are in pixels per second. onScroll's distances are the change in pixels
	 * since the previous scroll event, measured as previous position minus current position.
	 */
	public boolean onFling (android.view.MotionEvent startEvent, android.view.MotionEvent endEvent, float velocityX, float velocityY)
	{
		return n_onFling (startEvent, endEvent, velocityX, velocityY);
	}

	private native boolean n_onFling (android.view.MotionEvent startEvent, android.view.MotionEvent endEvent, float velocityX, float velocityY);


	public boolean onScroll (android.view.MotionEvent startEvent, android.view.MotionEvent endEvent, float distanceX, float distanceY)
	{
		return n_onScroll (startEvent, endEvent, distanceX, distanceY);
	}

	private native boolean n_onScroll (android.view.MotionEvent startEvent, android.view.MotionEvent endEvent, float distanceX, float distanceY);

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
