/*
 * Java half of a managed editor renderer that extends the BorderlessEditorRenderer peer in this
 * package. It overrides no methods, so it only registers itself, builds its managed object when
 * this exact class is constructed, and keeps Java references alive through refList.
 */
package nordenex;

public class FixScrollEnableEditorRenderer
	extends nordenex.BorderlessEditorRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty because every method is inherited unchanged on the Java side.
		__md_methods = 
			"";
		// Registers this Java peer with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.FixScrollEnableEditorRenderer, KdsA1.Mobile.Android", FixScrollEnableEditorRenderer.class, __md_methods);
	}

	public FixScrollEnableEditorRenderer (android.content.Context context)
	{
		super (context);
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == FixScrollEnableEditorRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixScrollEnableEditorRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public FixScrollEnableEditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// A subclass instance skips this call as well, just as in the single-argument constructor.
		if (getClass () == FixScrollEnableEditorRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixScrollEnableEditorRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public FixScrollEnableEditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Three types separated by ':' match the three array elements: context, attrs and
		// defStyleAttr.
		if (getClass () == FixScrollEnableEditorRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixScrollEnableEditorRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * Stays null until the first reference is added.
	 */
	private java.util.ArrayList refList;
	/**
	 * Each call appends, so adding the same object twice stores it twice.
	 */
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
