/*
 * Java half of a managed web view renderer with no native overrides. It registers itself, builds
 * the managed peer from whichever of its three constructors runs, and keeps Java references
 * reachable through refList.
 */
package nordenex;

public class HybridWebViewRenderer
	extends crc643f46942d9dd1fff9.WebViewRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty: no methods of the base web view renderer are overridden here.
		__md_methods = 
			"";
		// Registers this Java peer with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.HybridWebViewRenderer, KdsA1.Mobile.Android", HybridWebViewRenderer.class, __md_methods);
	}

	public HybridWebViewRenderer (android.content.Context context)
	{
		super (context);
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == HybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.HybridWebViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public HybridWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Two ':'-separated managed types, one for each of context and attrs.
		if (getClass () == HybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.HybridWebViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public HybridWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Adds System.Int32 as a third type, for defStyleAttr.
		if (getClass () == HybridWebViewRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.HybridWebViewRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * Null until something is added.
	 */
	private java.util.ArrayList refList;
	/**
	 * Holds a strong reference for each call, duplicates included, until cleared.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Leaves the list allocated and empty; has no effect if nothing was ever added.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
