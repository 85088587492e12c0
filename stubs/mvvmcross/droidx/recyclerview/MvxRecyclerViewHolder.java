// Stand-in for MvvmCross' MvxRecyclerViewHolder (MvvmCross.DroidX.RecyclerView, not served): a
// view holder bound to the item it shows (its data context).
package mvvmcross.droidx.recyclerview;

public class MvxRecyclerViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{
	private Object dataContext;

	public MvxRecyclerViewHolder (android.view.View itemView)
	{
		super (itemView);
	}

	public Object getDataContext ()
	{
		return dataContext;
	}

	public void setDataContext (Object dataContext)
	{
		// Stored only; MvvmCross also rebinds the holder's views.
		this.dataContext = dataContext;
	}
}
