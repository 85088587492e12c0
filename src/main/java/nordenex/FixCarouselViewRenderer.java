/*
 * Java half of a managed renderer built directly on a FrameLayout. Each of its four constructors
 * mirrors a FrameLayout constructor and, for this exact class, asks the runtime to create the
 * managed object with identical arguments. No methods are overridden, so layout and drawing stay
 * with FrameLayout unless managed code changes them. refList holds Java objects the managed side
 * needs kept alive.
 */
package nordenex;

public class FixCarouselViewRenderer
	extends android.widget.FrameLayout
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// No native overrides, so the registration only links the class to its managed type.
		__md_methods = 
			"";
		// Registers this Java peer with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.FixCarouselViewRenderer, KdsA1.Mobile.Android", FixCarouselViewRenderer.class, __md_methods);
	}

	public FixCarouselViewRenderer (android.content.Context context)
	{
		super (context);
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == FixCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public FixCarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FixCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public FixCarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == FixCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * The signature string has four ':'-separated types: Context, IAttributeSet and then Int32
	 * twice, for defStyleAttr and defStyleRes. Both ints keep their order in the array.
	 */
	public FixCarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		if (getClass () == FixCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
	}

	/**
	 * Null until the first monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
	/**
	 * Duplicates and nulls are appended as given; nothing is removed except by
	 * monodroidClearReferences.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list without setting it back to null, so later adds reuse the same ArrayList.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
