/*
 * Implements SoundPool's load-complete listener and forwards each notification, with the pool,
 * sample id and status, to a managed handler. The soundId constructor hands its int only to the
 * managed constructor, and the Java object keeps no copy of it.
 */
package meldelix;

public class KxMediaService_RingToneLoadListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.media.SoundPool.OnLoadCompleteListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLoadComplete:(Landroid/media/SoundPool;II)V:GetOnLoadComplete_Landroid_media_SoundPool_IIHandler:Android.Media.SoundPool/IOnLoadCompleteListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// Binds the native methods of this class to the managed type.
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Services.KxMediaService+RingToneLoadListener, KdsA1.Mobile.Android", KxMediaService_RingToneLoadListener.class, __md_methods);
	}


	public KxMediaService_RingToneLoadListener ()
	{
		super ();
		if (getClass () == KxMediaService_RingToneLoadListener.class) {
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.KxMediaService+RingToneLoadListener, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public KxMediaService_RingToneLoadListener (int soundId)
	{
		super ();
		if (getClass () == KxMediaService_RingToneLoadListener.class) {
			// The signature "System.Int32, mscorlib" selects the managed constructor that takes
			// one int, and soundId fills it.
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Services.KxMediaService+RingToneLoadListener, KdsA1.Mobile.Android", "System.Int32, mscorlib", this, new java.lang.Object[] { soundId });
		}
	}


	/**
	 * SoundPool reports status 0 when a sample loaded successfully; the status is passed on
	 * without being checked here.
	 */
	public void onLoadComplete (android.media.SoundPool soundPool, int sampleId, int status)
	{
		n_onLoadComplete (soundPool, sampleId, status);
	}

	private native void n_onLoadComplete (android.media.SoundPool soundPool, int sampleId, int status);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
