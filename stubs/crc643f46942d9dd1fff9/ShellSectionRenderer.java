// Stand-in for Xamarin.Forms' Android ShellSectionRenderer (Xamarin.Forms.Platform.Android, not
// served): the fragment a Shell section is rendered into.
package crc643f46942d9dd1fff9;

/**
 * Constructors only call super; Xamarin's also activate the .NET peer.
 */
public class ShellSectionRenderer
	extends androidx.fragment.app.Fragment
{
	public ShellSectionRenderer ()
	{
		super ();
	}

	public ShellSectionRenderer (int contentLayoutId)
	{
		super (contentLayoutId);
	}
}
