// Stand-in for Xamarin.Forms' Android ItemContentView (Xamarin.Forms.Platform.Android, not served):
// the view group holding one item of a CollectionView or CarouselView.
package crc643f46942d9dd1fff9;

/**
 * Constructors only call super; Xamarin's also activate the .NET peer.
 */
public class ItemContentView
	extends android.widget.FrameLayout
{
	public ItemContentView (android.content.Context context)
	{
		super (context);
	}

	public ItemContentView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public ItemContentView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}
}
