/*
 * Registers the Java peer of a managed editor renderer with the mono.android runtime when the
 * class loads, with an empty list of forwarded methods. Each constructor calls its superclass and
 * then, only for an exact instance of this class, activates the managed object through
 * TypeManager, passing a signature string that matches its own arguments. The remaining members
 * keep Java objects referenced on behalf of the managed side until it clears them.
 */
package nordenex;

/**
 * Java peer for the managed editor renderer without a border, built on the Forms EditorRenderer.
 * FixScrollEnableEditorRenderer extends it. It adds no method overrides of its own.
 */
public class BorderlessEditorRenderer
	extends crc643f46942d9dd1fff9.EditorRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The list is empty, so no Java method of this class is routed to managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.BorderlessEditorRenderer, KdsA1.Mobile.Android", BorderlessEditorRenderer.class, __md_methods);
	}

	public BorderlessEditorRenderer (android.content.Context context)
	{
		super (context);
		// Subclasses skip this step and perform their own activation with their own type name, so
		// a managed object is created only once per instance.
		if (getClass () == BorderlessEditorRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.BorderlessEditorRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public BorderlessEditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == BorderlessEditorRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.BorderlessEditorRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public BorderlessEditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == BorderlessEditorRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.BorderlessEditorRenderer, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * refList is created on first use and holds strong references, so the objects added stay
	 * reachable until monodroidClearReferences runs.
	 */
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
		// Clearing keeps the list object for later additions, and it is a no-op when nothing was
		// ever added.
		if (refList != null)
			refList.clear ();
	}
}
