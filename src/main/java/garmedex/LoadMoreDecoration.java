/*
 * Divider decoration whose item spacing is decided in managed code: the class registers its one
 * native method at load, and getItemOffsets hands every call straight to it without calling the
 * base divider offsets.
 */
package garmedex;

public class LoadMoreDecoration
	extends androidx.recyclerview.widget.DividerItemDecoration
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getItemOffsets:(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V:GetGetItemOffsets_Landroid_graphics_Rect_Landroid_view_View_Landroidx_recyclerview_widget_RecyclerView_Landroidx_recyclerview_widget_RecyclerView_State_Handler\n" +
			"";
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Control.LoadMoreDecoration, KdsA1.Mobile.Android", LoadMoreDecoration.class, __md_methods);
	}


	/**
	 * orientation goes to DividerItemDecoration, which accepts only its HORIZONTAL or VERTICAL
	 * constant and throws on any other value.
	 */
	public LoadMoreDecoration (android.content.Context context, int orientation)
	{
		super (context, orientation);
		if (this.getClass () == LoadMoreDecoration.class) {
			// The two parameter types, separated by a colon, line up with context and orientation;
			// the int is boxed into the Object array.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Control.LoadMoreDecoration, KdsA1.Mobile.Android", "Android.Content.Context, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, orientation });
		}
	}


	@Override
	public void getItemOffsets (android.graphics.Rect outRect, android.view.View view, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state)
	{
		// Whatever the native side writes into outRect becomes the spacing around view.
		n_getItemOffsets (outRect, view, parent, state);
	}

	private native void n_getItemOffsets (android.graphics.Rect outRect, android.view.View view, androidx.recyclerview.widget.RecyclerView parent, androidx.recyclerview.widget.RecyclerView.State state);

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
