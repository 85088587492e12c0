/*
 * Exposes a RecyclerView adapter whose item count, view types, holder creation and binding are
 * answered by managed code through native methods. The static block registers those methods with
 * the Mono runtime when the class loads, so registration is done before any instance exists. Each
 * override then forwards its arguments unchanged to its n_ counterpart. The attach and detach
 * forwarding comes from MvxExtRecyclerAdapter, and this class replaces that class's
 * onCreateViewHolder with its own.
 */
package garmedex;

public class AdapterWapper
	extends garmedex.MvxExtRecyclerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each entry is name:JNI signature:handler and must match a native method below exactly; a
		// method left unregistered fails with UnsatisfiedLinkError when first called.
		__md_methods = 
			"n_getItemCount:()I:GetGetItemCountHandler\n" +
			"n_getItemViewType:(I)I:GetGetItemViewType_IHandler\n" +
			"n_onCreateViewHolder:(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;:GetOnCreateViewHolder_Landroid_view_ViewGroup_IHandler\n" +
			"n_onBindViewHolder:(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V:GetOnBindViewHolder_Landroidx_recyclerview_widget_RecyclerView_ViewHolder_IHandler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Control.AdapterWapper, KdsA1.Mobile.Android", AdapterWapper.class, __md_methods);
	}


	public AdapterWapper ()
	{
		super ();
		// super() reaches MvxExtRecyclerAdapter's check first, which fails for an AdapterWapper,
		// so the managed peer is activated only once, here.
		if (this.getClass () == AdapterWapper.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Control.AdapterWapper, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public int getItemCount ()
	{
		return n_getItemCount ();
	}

	private native int n_getItemCount ();


	@Override
	public int getItemViewType (int position)
	{
		return n_getItemViewType (position);
	}

	private native int n_getItemViewType (int position);


	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		return n_onCreateViewHolder (parent, viewType);
	}

	private native androidx.recyclerview.widget.RecyclerView.ViewHolder n_onCreateViewHolder (android.view.ViewGroup parent, int viewType);


	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		n_onBindViewHolder (holder, position);
	}

	private native void n_onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position);

	/**
	 * Created lazily on the first added reference, it keeps each added object reachable from Java
	 * until monodroidClearReferences empties it.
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
