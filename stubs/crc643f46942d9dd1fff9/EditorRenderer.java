// Stand-in for Xamarin.Forms' Android EditorRenderer (Xamarin.Forms.Platform.Android, not served):
// the view group a multi-line Editor element is rendered into.
package crc643f46942d9dd1fff9;

/**
 * Constructors only call super; Xamarin's also activate the .NET peer.
 */
public class EditorRenderer
	extends android.widget.FrameLayout
{
	public EditorRenderer (android.content.Context context)
	{
		super (context);
	}

	public EditorRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public EditorRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}
}
