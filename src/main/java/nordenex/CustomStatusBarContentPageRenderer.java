/*
 * Java half of a paired renderer object whose behaviour lives in managed code. The static block
 * registers the class, with the methods it implements natively, before any instance exists. Each
 * constructor runs the matching base constructor and then builds the managed counterpart with the
 * same arguments. The attach and detach callbacks go straight to native methods. refList keeps
 * Java objects reachable while this peer holds them.
 */
package nordenex;

public class CustomStatusBarContentPageRenderer
	extends crc643f46942d9dd1fff9.PageRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads name:JNI signature:handler getter and ends with a newline; "()V" means
		// no arguments and a void return, and the final empty string only closes the
		// concatenation.
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"";
		// Registers this Java peer and its overridden methods with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.CustomStatusBarContentPageRenderer, KdsA1.Mobile.Android", CustomStatusBarContentPageRenderer.class, __md_methods);
	}

	public CustomStatusBarContentPageRenderer (android.content.Context context)
	{
		super (context);
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == CustomStatusBarContentPageRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.CustomStatusBarContentPageRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public CustomStatusBarContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The second Activate argument lists managed parameter types separated by ':', one for
		// each element of the Object array and in the same order: two types here, for context and
		// attrs.
		if (getClass () == CustomStatusBarContentPageRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.CustomStatusBarContentPageRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public CustomStatusBarContentPageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == CustomStatusBarContentPageRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.CustomStatusBarContentPageRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * Does not call super itself, so any base behaviour on attach runs only if the managed handler
	 * invokes it.
	 */
	@Override
	public void onAttachedToWindow ()
	{
		n_onAttachedToWindow ();
	}

	/**
	 * The body is supplied through the matching __md_methods entry, which is bound when the class
	 * initialises.
	 */
	private native void n_onAttachedToWindow ();


	@Override
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();

	/**
	 * Allocated on first use, so a peer that never receives a reference holds no list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Appends without checking for duplicates or null, so an object added twice is held twice
	 * until the next clear.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference but keeps the list for reuse; before any add this does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
