/*
 * Java half of a managed shell section renderer. It adds no native overrides, so it only registers
 * itself, builds its managed counterpart from either constructor, and keeps Java references alive
 * through refList.
 */
package nordenex;

public class CustomerShellSectionRenderer
	extends crc643f46942d9dd1fff9.ShellSectionRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty because this class overrides no methods for the managed side to handle.
		__md_methods = 
			"";
		// Registers this Java peer with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.CustomerShellSectionRenderer, KdsA1.Mobile.Android", CustomerShellSectionRenderer.class, __md_methods);
	}

	public CustomerShellSectionRenderer ()
	{
		super ();
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == CustomerShellSectionRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.CustomerShellSectionRenderer, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The single managed type "System.Int32, mscorlib" in the call below matches the one-element
	 * array holding contentLayoutId.
	 */
	public CustomerShellSectionRenderer (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CustomerShellSectionRenderer.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.CustomerShellSectionRenderer, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}

	private java.util.ArrayList refList;
	/**
	 * Keeps each added object reachable for as long as this peer is reachable; the list is created
	 * lazily on the first call.
	 */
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
