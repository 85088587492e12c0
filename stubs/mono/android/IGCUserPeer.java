// Stand-in for Xamarin.Android's mono.android.IGCUserPeer (part of the Mono runtime, not served):
// the reference-keeping contract every Java peer implements for the runtime's garbage collector.
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);

	void monodroidClearReferences ();
}
