/*
 * Relays the cross overlay's image-generation callback to a managed peer. Loading the class
 * registers one native method, and the constructor activates the managed object.
 * onGenerateComplete passes its Bitmap and int straight to that native method.
 */
package mono.com.amap.api.maps.model;


public class CrossOverlay_GenerateCrossImageListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.CrossOverlay.GenerateCrossImageListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// "(Landroid/graphics/Bitmap;I)V" means a Bitmap and an int with a void return, matching
		// n_onGenerateComplete.
		__md_methods = 
			"n_onGenerateComplete:(Landroid/graphics/Bitmap;I)V:GetOnGenerateComplete_Landroid_graphics_Bitmap_IHandler:Com.Amap.Api.Maps.Model.CrossOverlay/IGenerateCrossImageListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.CrossOverlay+IGenerateCrossImageListenerImplementor, MapBinding", CrossOverlay_GenerateCrossImageListenerImplementor.class, __md_methods);
	}


	public CrossOverlay_GenerateCrossImageListenerImplementor () { super ();
		// Subclasses skip this activation. Only an exact instance creates its managed peer here.
		if (getClass () == CrossOverlay_GenerateCrossImageListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.CrossOverlay+IGenerateCrossImageListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onGenerateComplete (android.graphics.Bitmap p0, int p1)
	{
		n_onGenerateComplete (p0, p1);
	}

	private native void n_onGenerateComplete (android.graphics.Bitmap p0, int p1);

	private java.util.ArrayList refList;
	/**
	 * The list is allocated lazily and holds each added object until monodroidClearReferences
	 * empties it.
	 */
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
