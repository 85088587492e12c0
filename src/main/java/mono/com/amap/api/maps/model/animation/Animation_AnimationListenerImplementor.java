/*
 * Routes the animation start and end callbacks to a managed peer. Class loading registers two
 * native methods, and the constructor activates the managed counterpart. Each public callback
 * simply calls its native twin, which takes no arguments.
 */
package mono.com.amap.api.maps.model.animation;


public class Animation_AnimationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.animation.Animation.AnimationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Both entries carry the signature "()V": no parameters and a void return, matching the
		// two parameterless natives below.
		__md_methods = 
			"n_onAnimationEnd:()V:GetOnAnimationEndHandler:Com.Amap.Api.Maps.Model.Animation.Animation/IAnimationListenerInvoker, MapBinding\n" +
			"n_onAnimationStart:()V:GetOnAnimationStartHandler:Com.Amap.Api.Maps.Model.Animation.Animation/IAnimationListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.Animation.Animation+IAnimationListenerImplementor, MapBinding", Animation_AnimationListenerImplementor.class, __md_methods);
	}


	public Animation_AnimationListenerImplementor () { super ();
		// A subclass bypasses this call, so only exact instances are activated here.
		if (getClass () == Animation_AnimationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.Animation.Animation+IAnimationListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onAnimationEnd ()
	{
		n_onAnimationEnd ();
	}

	private native void n_onAnimationEnd ();


	public void onAnimationStart ()
	{
		n_onAnimationStart ();
	}

	private native void n_onAnimationStart ();

	private java.util.ArrayList refList;
	/**
	 * Lazy creation means no list exists until the first reference is added.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// A null list means nothing was added, so clearing does nothing.
		if (refList != null)
			refList.clear ();
	}
}
