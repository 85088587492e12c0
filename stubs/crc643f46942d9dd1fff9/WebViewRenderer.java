// Stand-in for Xamarin.Forms' Android WebViewRenderer (Xamarin.Forms.Platform.Android, not served):
// the view group a WebView element is rendered into.
package crc643f46942d9dd1fff9;

/**
 * Constructors only call super; Xamarin's also activate the .NET peer.
 */
public class WebViewRenderer
	extends android.widget.FrameLayout
{
	public WebViewRenderer (android.content.Context context)
	{
		super (context);
	}

	public WebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
	}

	public WebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
	}
}
