// Stand-in for Xamarin.Forms' Android FormsWebChromeClient (Xamarin.Forms.Platform.Android, not
// served): the WebChromeClient a Forms WebView is given.
package crc643f46942d9dd1fff9;

/**
 * Only calls super; Xamarin's constructor also activates the .NET peer.
 */
public class FormsWebChromeClient
	extends android.webkit.WebChromeClient
{
	public FormsWebChromeClient ()
	{
		super ();
	}
}
