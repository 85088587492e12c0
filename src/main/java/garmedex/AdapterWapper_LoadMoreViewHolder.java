/*
 * Wraps a view as a RecyclerView holder paired with a managed peer; it overrides nothing, so only
 * construction and reference tracking involve the runtime.
 */
package garmedex;

public class AdapterWapper_LoadMoreViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Control.AdapterWapper+LoadMoreViewHolder, KdsA1.Mobile.Android", AdapterWapper_LoadMoreViewHolder.class, __md_methods);
	}


	public AdapterWapper_LoadMoreViewHolder (android.view.View view)
	{
		super (view);
		if (this.getClass () == AdapterWapper_LoadMoreViewHolder.class) {
			// The type string names the parameter type of the single argument, view, in the same
			// order as the Object array.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Control.AdapterWapper+LoadMoreViewHolder, KdsA1.Mobile.Android", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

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
