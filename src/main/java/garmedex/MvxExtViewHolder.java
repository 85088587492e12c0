/*
 * Gives the MvvmCross recycler holder a managed peer; it registers no native methods, so every
 * Java call reaches the inherited MvxRecyclerViewHolder code.
 */
package garmedex;

public class MvxExtViewHolder
	extends mvvmcross.droidx.recyclerview.MvxRecyclerViewHolder
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Control.MvxExtViewHolder, KdsA1.Mobile.Android", MvxExtViewHolder.class, __md_methods);
	}


	public MvxExtViewHolder (android.view.View view)
	{
		super (view);
		// For a subclass this check fails, so creating the managed peer is left to that subclass.
		if (this.getClass () == MvxExtViewHolder.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Control.MvxExtViewHolder, KdsA1.Mobile.Android", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
