/*
 * Passes cross-vector update callbacks to a managed peer. The static block registers the single
 * native method, and the constructor activates the managed object. onUpdate hands its int and
 * UpdateItem to that native method unchanged.
 */
package mono.com.amap.api.maps.model;


public class CrossOverlay_OnCrossVectorUpdateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.CrossOverlay.OnCrossVectorUpdateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onUpdate:(ILcom/amap/api/maps/model/CrossOverlay$UpdateItem;)V:GetOnUpdate_ILcom_amap_api_maps_model_CrossOverlay_UpdateItem_Handler:Com.Amap.Api.Maps.Model.CrossOverlay/IOnCrossVectorUpdateListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.CrossOverlay+IOnCrossVectorUpdateListenerImplementor, MapBinding", CrossOverlay_OnCrossVectorUpdateListenerImplementor.class, __md_methods);
	}


	public CrossOverlay_OnCrossVectorUpdateListenerImplementor () { super ();
		// Activation with no arguments happens only for this exact class, not for subclasses.
		if (getClass () == CrossOverlay_OnCrossVectorUpdateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.CrossOverlay+IOnCrossVectorUpdateListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}


	public void onUpdate (int p0, com.amap.api.maps.model.CrossOverlay.UpdateItem p1)
	{
		n_onUpdate (p0, p1);
	}

	private native void n_onUpdate (int p0, com.amap.api.maps.model.CrossOverlay.UpdateItem p1);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add and retains every added object, duplicates included,
	 * until cleared.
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
