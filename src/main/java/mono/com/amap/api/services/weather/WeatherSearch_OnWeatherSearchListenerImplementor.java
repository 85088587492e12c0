/*
 * Forwards the weather search listener's callbacks from Java to managed code. Each public callback
 * passes its arguments unchanged to a native method, and the static registration binds that method
 * to a handler on the managed side. The static block runs before any instance exists, and the
 * constructor then ties each new instance to its managed peer. The reference list keeps Java
 * objects reachable for that peer until it asks for them to be cleared.
 */
package mono.com.amap.api.services.weather;

public class WeatherSearch_OnWeatherSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives, separated by colons, the native method name, its
		// JNI signature, the managed handler getter, and the invoker type with its assembly.
		__md_methods = 
			"n_onWeatherForecastSearched:(Lcom/amap/api/services/weather/LocalWeatherForecastResult;I)V:GetOnWeatherForecastSearched_Lcom_amap_api_services_weather_LocalWeatherForecastResult_IHandler:Com.Amap.Api.Services.Weather.WeatherSearch/IOnWeatherSearchListenerInvoker, MapBinding\n" +
			"n_onWeatherLiveSearched:(Lcom/amap/api/services/weather/LocalWeatherLiveResult;I)V:GetOnWeatherLiveSearched_Lcom_amap_api_services_weather_LocalWeatherLiveResult_IHandler:Com.Amap.Api.Services.Weather.WeatherSearch/IOnWeatherSearchListenerInvoker, MapBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Weather.WeatherSearch+IOnWeatherSearchListenerImplementor, MapBinding", WeatherSearch_OnWeatherSearchListenerImplementor.class, __md_methods);
	}
	public WeatherSearch_OnWeatherSearchListenerImplementor ()
	{
		super ();
		// The managed peer is activated here only for an instance of exactly this class, so a
		// subclass's constructor does not bind this type's peer.
		if (getClass () == WeatherSearch_OnWeatherSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Weather.WeatherSearch+IOnWeatherSearchListenerImplementor, MapBinding", "", this, new java.lang.Object[] {  });
	}
	public void onWeatherForecastSearched (com.amap.api.services.weather.LocalWeatherForecastResult p0, int p1)
	{
		n_onWeatherForecastSearched (p0, p1);
	}
	private native void n_onWeatherForecastSearched (com.amap.api.services.weather.LocalWeatherForecastResult p0, int p1);
	public void onWeatherLiveSearched (com.amap.api.services.weather.LocalWeatherLiveResult p0, int p1)
	{
		n_onWeatherLiveSearched (p0, p1);
	}
	private native void n_onWeatherLiveSearched (com.amap.api.services.weather.LocalWeatherLiveResult p0, int p1);
	private java.util.ArrayList refList;
	/**
	 * The list is created on first use and only grows until it is cleared, so every object added
	 * stays reachable from Java.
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
