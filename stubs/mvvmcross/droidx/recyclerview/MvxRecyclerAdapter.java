// Stand-in for MvvmCross' MvxRecyclerAdapter (MvvmCross.DroidX.RecyclerView, not served): a
// RecyclerView adapter over an items source, binding each holder to its item.
package mvvmcross.droidx.recyclerview;

public class MvxRecyclerAdapter
	extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
{
	private java.util.List<?> itemsSource = java.util.Collections.emptyList ();

	public MvxRecyclerAdapter ()
	{
		super ();
	}

	public void setItemsSource (java.util.List<?> items)
	{
		itemsSource = items != null ? items : java.util.Collections.emptyList ();
		notifyDataSetChanged ();
	}

	@Override
	public int getItemCount ()
	{
		return itemsSource.size ();
	}

	@Override
	public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder (android.view.ViewGroup parent, int viewType)
	{
		// Every holder here wraps an empty FrameLayout, unlike MvvmCross, which inflates the item
		// template chosen for it.
		return new MvxRecyclerViewHolder (new android.widget.FrameLayout (parent.getContext ()));
	}

	@Override
	public void onBindViewHolder (androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof MvxRecyclerViewHolder)
			((MvxRecyclerViewHolder) holder).setDataContext (itemsSource.get (position));
	}
}
