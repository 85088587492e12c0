// Stand-in for Xamarin.Android's mono.android.Runtime (the Mono host runtime, not served here).
// register binds a peer's __md_methods table to the peer class's declared native methods, as the
// real runtime does, and fails loudly when an entry names no such native method or its JNI
// signature differs. The natives themselves answer as an absent managed handler would: under
// Robolectric with the peer packages instrumented, each returns its return type's default.
package mono.android;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Runtime
{
	// How Robolectric names the native declaration of a method it has instrumented.
	private static final String INSTRUMENTED_PREFIX = "$$robo$$";
	private static final String INSTRUMENTED_SUFFIX = "$nativeBinding";

	private static final Map<String, Class<?>> managedTypes = new HashMap<> ();
	private static final Map<Class<?>, List<Method>> bindings = new HashMap<> ();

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
