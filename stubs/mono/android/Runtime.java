// Stand-in for Xamarin.Android's mono.android.Runtime (the Mono host runtime, not served here).
// register binds a peer's __md_methods table to the peer class's declared native methods, as the
// real runtime does, and fails loudly when an entry names no such native method or its JNI
// signature differs. The natives themselves answer as an absent managed handler would: under
// Robolectric with the peer packages instrumented, each returns its return type's default.
// forward is the stand-in managed side for a native that the host binds to it: it records the
// call, and runs the base-class method where Android requires a managed override to call base.
package mono.android;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Runtime
{
	// How Robolectric names the native declaration of a method it has instrumented.
	private static final String INSTRUMENTED_PREFIX = "$$robo$$";
	private static final String INSTRUMENTED_SUFFIX = "$nativeBinding";

	private static final Map<String, Class<?>> managedTypes = new HashMap<> ();
	private static final Map<Class<?>, List<Method>> bindings = new HashMap<> ();

	// The Fragment lifecycle methods whose base the androidx Fragment checks was called
	// (SuperNotCalledException): a managed override of one must call base.
	private static final Set<String> FRAGMENT_CALL_SUPER = new HashSet<> (Arrays.asList ("onAttach", "onCreate",
			"onActivityCreated", "onViewStateRestored", "onStart", "onResume", "onPause", "onStop", "onDestroyView",
			"onDestroy", "onDetach"));

	/** One forwarded call that reached the managed side. */
	public static final class Forward
	{
		public final Object peer;
		public final String method;
		public final Object[] args;

		Forward (Object peer, String method, Object[] args)
		{
			this.peer = peer;
			this.method = method;
			this.args = args;
		}
	}

	private static final List<Forward> forwards = new ArrayList<> ();

	private Runtime ()
	{
	}

	public static synchronized void register (String managedType, Class<?> cls, String methods)
	{
		List<Method> bound = new ArrayList<> ();
		for (String entry : methods.split ("\n")) {
			if (entry.isEmpty ())
				continue;
			String[] parts = entry.split (":", 3);
			if (parts.length < 3)
				throw new IllegalArgumentException (managedType + ": malformed method entry '" + entry + "'");
			bound.add (findNative (cls, parts[0], parts[1]));
		}
		Class<?> previous = managedTypes.get (managedType);
		if (previous != null && previous != cls)
			throw new IllegalStateException (managedType + " already registered for " + previous.getName ());
		managedTypes.put (managedType, cls);
		bindings.put (cls, Collections.unmodifiableList (bound));
	}

	/** The Java class registered for a managed type name ("Namespace.Type, Assembly"), or null. */
	public static synchronized Class<?> registeredClass (String managedType)
	{
		return managedTypes.get (managedType);
	}

	/** The native methods bound for a registered peer class, or null when it never registered. */
	public static synchronized List<Method> boundMethods (Class<?> cls)
	{
		return bindings.get (cls);
	}

	/**
	 * The managed side of a bound native: nativeName is a registered n_ method of the peer's class.
	 * A forward of a Fragment lifecycle method runs the base-class method, as the managed override
	 * must; every forward is recorded.
	 */
	public static void forward (Object peer, String nativeName, Object... args) throws Throwable
	{
		Method bound = null;
		for (Class<?> c = peer.getClass (); bound == null && c != null; c = c.getSuperclass ()) {
			List<Method> natives = boundMethods (c);
			for (Method m : natives == null ? Collections.<Method>emptyList () : natives)
				if (m.getName ().equals (nativeName))
					bound = m;
		}
		if (bound == null)
			throw new NoSuchMethodError (peer.getClass ().getName () + "." + nativeName + ": not registered");
		synchronized (forwards) {
			forwards.add (new Forward (peer, nativeName, args.clone ()));
		}
		Class<?> cls = bound.getDeclaringClass ();
		String method = nativeName.substring (2);
		if (androidx.fragment.app.Fragment.class.isAssignableFrom (cls) && FRAGMENT_CALL_SUPER.contains (method)) {
			MethodType type = MethodType.methodType (bound.getReturnType (), bound.getParameterTypes ());
			MethodHandles.privateLookupIn (cls, MethodHandles.lookup ())
					.findSpecial (cls.getSuperclass (), method, type, cls).bindTo (peer).invokeWithArguments (args);
		}
	}

	/** The forwards so far, oldest first. */
	public static List<Forward> forwards ()
	{
		synchronized (forwards) {
			return Collections.unmodifiableList (new ArrayList<> (forwards));
		}
	}

	private static Method findNative (Class<?> cls, String name, String signature)
	{
		List<String> seen = new ArrayList<> ();
		for (Method m : cls.getDeclaredMethods ()) {
			if (!m.getName ().equals (name) || !isNative (m))
				continue;
			String actual = descriptor (m);
			if (actual.equals (signature))
				return m;
			seen.add (actual);
		}
		throw new NoSuchMethodError (cls.getName () + "." + name + signature + ": no such native method"
				+ (seen.isEmpty () ? "" : " (declared " + seen + ")"));
	}

	private static boolean isNative (Method m)
	{
		if (Modifier.isNative (m.getModifiers ()))
			return true;
		// Robolectric, instrumenting a class, gives each native method a body returning the default
		// and keeps the native declaration under this name.
		try {
			Method binding = m.getDeclaringClass ().getDeclaredMethod (INSTRUMENTED_PREFIX + m.getName () + INSTRUMENTED_SUFFIX, m.getParameterTypes ());
			return Modifier.isNative (binding.getModifiers ()) && binding.getReturnType () == m.getReturnType ();
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	static String descriptor (Method m)
	{
		StringBuilder sb = new StringBuilder ("(");
		for (Class<?> p : m.getParameterTypes ())
			sb.append (descriptor (p));
		return sb.append (')').append (descriptor (m.getReturnType ())).toString ();
	}

	static String descriptor (Class<?> c)
	{
		if (c.isArray ())
			return c.getName ().replace ('.', '/');
		if (!c.isPrimitive ())
			return "L" + c.getName ().replace ('.', '/') + ";";
		if (c == void.class) return "V";
		if (c == boolean.class) return "Z";
		if (c == byte.class) return "B";
		if (c == char.class) return "C";
		if (c == short.class) return "S";
		if (c == int.class) return "I";
		if (c == long.class) return "J";
		if (c == float.class) return "F";
		return "D";
	}
}
