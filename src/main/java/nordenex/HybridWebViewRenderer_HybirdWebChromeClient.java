/*
 * Java half of a managed web chrome client attached to the hybrid web view. Each WebChromeClient
 * callback it overrides (progress, showing and hiding a full-screen custom view, geolocation
 * prompts, permission requests and the file chooser) forwards its arguments unchanged to a native
 * method. Managed code therefore makes every decision, including whether to grant permissions and
 * whether to handle file picking. The no-argument constructor builds the managed peer, and refList
 * keeps referenced Java objects alive.
 */
package nordenex;

public class HybridWebViewRenderer_HybirdWebChromeClient
	extends crc643f46942d9dd1fff9.FormsWebChromeClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Seven entries, one for each native method below. The two onShowCustomView entries differ
		// only in their JNI signatures: one has an extra int, written "I". The file chooser entry
		// ends in "Z", a boolean return.
		__md_methods = 
			"n_onProgressChanged:(Landroid/webkit/WebView;I)V:GetOnProgressChanged_Landroid_webkit_WebView_IHandler\n" +
			"n_onShowCustomView:(Landroid/view/View;ILandroid/webkit/WebChromeClient$CustomViewCallback;)V:GetOnShowCustomView_Landroid_view_View_ILandroid_webkit_WebChromeClient_CustomViewCallback_Handler\n" +
			"n_onShowCustomView:(Landroid/view/View;Landroid/webkit/WebChromeClient$CustomViewCallback;)V:GetOnShowCustomView_Landroid_view_View_Landroid_webkit_WebChromeClient_CustomViewCallback_Handler\n" +
			"n_onHideCustomView:()V:GetOnHideCustomViewHandler\n" +
			"n_onGeolocationPermissionsShowPrompt:(Ljava/lang/String;Landroid/webkit/GeolocationPermissions$Callback;)V:GetOnGeolocationPermissionsShowPrompt_Ljava_lang_String_Landroid_webkit_GeolocationPermissions_Callback_Handler\n" +
			"n_onPermissionRequest:(Landroid/webkit/PermissionRequest;)V:GetOnPermissionRequest_Landroid_webkit_PermissionRequest_Handler\n" +
			"n_onShowFileChooser:(Landroid/webkit/WebView;Landroid/webkit/ValueCallback;Landroid/webkit/WebChromeClient$FileChooserParams;)Z:GetOnShowFileChooser_Landroid_webkit_WebView_Landroid_webkit_ValueCallback_Landroid_webkit_WebChromeClient_FileChooserParams_Handler\n" +
			"";
		// Registers this Java peer and its overridden methods with the managed runtime
		mono.android.Runtime.register ("KdsA1.Mobile.Droid.Renderers.HybridWebViewRenderer+HybirdWebChromeClient, KdsA1.Mobile.Android", HybridWebViewRenderer_HybirdWebChromeClient.class, __md_methods);
	}

	/**
	 * Only a no-argument constructor exists, so the Activate call passes an empty type list and an
	 * empty array.
	 */
	public HybridWebViewRenderer_HybirdWebChromeClient ()
	{
		super ();
		// Only create the managed peer here when this exact class is instantiated
		if (getClass () == HybridWebViewRenderer_HybirdWebChromeClient.class)
			mono.android.TypeManager.Activate ("KdsA1.Mobile.Droid.Renderers.HybridWebViewRenderer+HybirdWebChromeClient, KdsA1.Mobile.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * newProgress is forwarded as received; super is not called here.
	 */
	@Override
	public void onProgressChanged (android.webkit.WebView view, int newProgress)
	{
		n_onProgressChanged (view, newProgress);
	}

	private native void n_onProgressChanged (android.webkit.WebView view, int newProgress);


	/**
	 * Overload that also carries a requested screen orientation; it is bound to its own entry by
	 * its distinct signature.
	 */
	@Override
	public void onShowCustomView (android.view.View view, int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback)
	{
		n_onShowCustomView (view, requestedOrientation, callback);
	}

	private native void n_onShowCustomView (android.view.View view, int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback);


	/**
	 * Overload without orientation. Both overloads share the name n_onShowCustomView and are told
	 * apart only by their parameter lists.
	 */
	@Override
	public void onShowCustomView (android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback)
	{
		n_onShowCustomView (view, callback);
	}

	private native void n_onShowCustomView (android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback);


	/**
	 * Forwards the request to leave the custom view; restoring the normal view is left to the
	 * managed handler.
	 */
	@Override
	public void onHideCustomView ()
	{
		n_onHideCustomView ();
	}

	private native void n_onHideCustomView ();


	/**
	 * The callback is passed through untouched, so whether and how the origin gets location access
	 * is decided by managed code through that callback.
	 */
	@Override
	public void onGeolocationPermissionsShowPrompt (java.lang.String origin, android.webkit.GeolocationPermissions.Callback callback)
	{
		n_onGeolocationPermissionsShowPrompt (origin, callback);
	}

	private native void n_onGeolocationPermissionsShowPrompt (java.lang.String origin, android.webkit.GeolocationPermissions.Callback callback);


	/**
	 * The request is neither granted nor denied on the Java side; the managed handler must act on
	 * it.
	 */
	@Override
	public void onPermissionRequest (android.webkit.PermissionRequest request)
	{
		n_onPermissionRequest (request);
	}

	private native void n_onPermissionRequest (android.webkit.PermissionRequest request);


	/**
	 * Returns the managed result as is. Under the WebChromeClient contract, true means this client
	 * must later call filePathCallback itself, and false means the WebView handles the request.
	 */
	@Override
	public boolean onShowFileChooser (android.webkit.WebView webView, android.webkit.ValueCallback filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams)
	{
		return n_onShowFileChooser (webView, filePathCallback, fileChooserParams);
	}

	/**
	 * The boolean result comes back from managed code through the "Z" signature entry.
	 */
	private native boolean n_onShowFileChooser (android.webkit.WebView webView, android.webkit.ValueCallback filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams);

	/**
	 * Created lazily, so it stays null until the first reference is added.
	 */
	private java.util.ArrayList refList;
	/**
	 * Appends without a duplicate or null check; each object stays reachable until
	 * monodroidClearReferences.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list without releasing it; a call before any add does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
