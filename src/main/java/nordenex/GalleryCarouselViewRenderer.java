/*
 * Java half of a managed carousel renderer that intercepts scroll-state changes. Construction runs
 * the base constructor, then builds the managed peer for this exact class. onScrollStateChanged
 * goes straight to a native method, so the managed type sees every state change. refList keeps
 * Java objects alive for the managed side.
 */
package nordenex;

public class GalleryCarouselViewRenderer
	extends crc643f46942d9dd1fff9.CarouselViewRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature "(I)V" takes one int and returns void, which matches
		// onScrollStateChanged(int).
		__md_methods = 
			"n_onScrollStateChanged:(I)V:GetOnScrollStateChanged_IHandler\n" +
			"";
		// Registers this Java peer and its overridden methods with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.GalleryCarouselViewRenderer, KdsA1.Mobile.Android", GalleryCarouselViewRenderer.class, __md_methods);
	}

	public GalleryCarouselViewRenderer (android.content.Context context)
	{
		super (context);
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == GalleryCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.GalleryCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public GalleryCarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Uses the two-type signature that matches context and attrs.
		if (getClass () == GalleryCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.GalleryCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public GalleryCarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == GalleryCarouselViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.GalleryCarouselViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * The state value is passed on unchanged; super is not called here, so the base reaction runs
	 * only if the managed handler invokes it.
	 */
	@Override
	public void onScrollStateChanged (int state)
	{
		n_onScrollStateChanged (state);
	}

	/**
	 * Bound through the single __md_methods entry above.
	 */
	private native void n_onScrollStateChanged (int state);

	/**
	 * Allocated on first use.
	 */
	private java.util.ArrayList refList;
	/**
	 * Appends every object given, including duplicates and null.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears the entries but keeps the list.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
