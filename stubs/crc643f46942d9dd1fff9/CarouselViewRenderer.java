// Stand-in for Xamarin.Forms' Android CarouselViewRenderer (Xamarin.Forms.Platform.Android, not
// served): the RecyclerView a CarouselView is rendered into.
package crc643f46942d9dd1fff9;

/**
 * Constructors only call super; Xamarin's also activate the .NET peer.
 */
public class CarouselViewRenderer
	extends androidx.recyclerview.widget.RecyclerView
{
	public CarouselViewRenderer (android.content.Context context)
	{
		super (context);
	}

	public CarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public CarouselViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}
}
