/*
 * Java half of a managed item content view that takes over adding and removing child views.
 * Constructors run the base constructor and, for this exact class, build the managed peer with the
 * same arguments. The one-argument addView and removeView are rerouted to native methods, so
 * managed code decides how a child is attached or detached. refList keeps referenced Java objects
 * alive.
 */
package nordenex;

public class FixItemContentView
	extends crc643f46942d9dd1fff9.ItemContentView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature "(Landroid/view/View;)V" takes one View and returns nothing, which
		// selects the one-argument overloads of addView and removeView.
		__md_methods = 
			"n_addView:(Landroid/view/View;)V:GetAddView_Landroid_view_View_Handler\n" +
			"n_removeView:(Landroid/view/View;)V:GetRemoveView_Landroid_view_View_Handler\n" +
			"";
		// Registers this Java peer and its overridden methods with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.FixItemContentView, KdsA1.Mobile.Android", FixItemContentView.class, __md_methods);
	}

	public FixItemContentView (android.content.Context context)
	{
		super (context);
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == FixItemContentView.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixItemContentView, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public FixItemContentView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FixItemContentView.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixItemContentView, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public FixItemContentView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == FixItemContentView.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.FixItemContentView, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	/**
	 * Only this overload is rerouted; other addView overloads, such as those that take an index or
	 * layout parameters, are not overridden in this class.
	 */
	@Override
	public void addView (android.view.View child)
	{
		// super.addView is not called here, so the child joins the view hierarchy only if the
		// managed handler adds it.
		n_addView (child);
	}

	private native void n_addView (android.view.View child);


	/**
	 * As with addView, the base removal runs only if the managed handler invokes it.
	 */
	@Override
	public void removeView (android.view.View view)
	{
		n_removeView (view);
	}

	private native void n_removeView (android.view.View view);

	/**
	 * Lazily created list whose entries stay strongly reachable until monodroidClearReferences
	 * runs.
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
		if (refList != null)
			refList.clear ();
	}
}
