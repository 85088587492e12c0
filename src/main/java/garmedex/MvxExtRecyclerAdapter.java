/*
 * Extends the MvvmCross recycler adapter so that holder creation and the adapter's attach,
 * window-attach and detach callbacks run in managed code. The static block registers four native
 * methods at class load, and each override forwards its arguments unchanged. Subclasses such as
 * AdapterWapper run this constructor through super(), and the class check keeps it from activating
 * a peer for them. Methods not overridden here stay on the inherited MvxRecyclerAdapter
 * implementation.
 */
package garmedex;

public class MvxExtRecyclerAdapter
	extends mvvmcross.droidx.recyclerview.MvxRecyclerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"n_onAttachedToRecyclerView:(Landroidx/recyclerview/widget/RecyclerView;)V:GetOnAttachedToRecyclerView_Landroidx_recyclerview_widget_RecyclerView_Handler\n" +
			"n_onViewAttachedToWindow:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)V:GetOnViewAttachedToWindow_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_Handler\n" +
			"n_onDetachedFromRecyclerView:(Landroidx/recyclerview/widget/RecyclerView;)V:GetOnDetachedFromRecyclerView_Landroidx_recyclerview_widget_RecyclerView_Handler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Control.MvxExtRecyclerAdapter, KdsA1.Mobile.Android", MvxExtRecyclerAdapter.class, __md_methods);
	}


	public MvxExtRecyclerAdapter ()
	{
		super ();
		if (this.getClass () == MvxExtRecyclerAdapter.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Control.MvxExtRecyclerAdapter, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// RecyclerView requires a non-null holder from this call, so the native side must always
		// supply one.
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);


	@Override
	public void onAttachedToRecyclerView (androidx.recyclerview.widget.RecyclerView recyclerView)
	{
		// Called when the adapter is set on recyclerView; onDetachedFromRecyclerView below is its
		// counterpart.
		n_onAttachedToRecyclerView (recyclerView);
	}

	private native void n_onAttachedToRecyclerView (androidx.recyclerview.widget.RecyclerView recyclerView);


	@Override
	public void onViewAttachedToWindow (androidx.recyclerview.widget.RecyclerView.ViewHolder holder)
	{
		n_onViewAttachedToWindow (holder);
	}

	private native void n_onViewAttachedToWindow (androidx.recyclerview.widget.RecyclerView.ViewHolder holder);


	@Override
	public void onDetachedFromRecyclerView (androidx.recyclerview.widget.RecyclerView recyclerView)
	{
		n_onDetachedFromRecyclerView (recyclerView);
	}

	private native void n_onDetachedFromRecyclerView (androidx.recyclerview.widget.RecyclerView recyclerView);

	/**
	 * Same lazy list as the other peers: null until the first monodroidAddReference, and cleared
	 * rather than discarded afterward.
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
