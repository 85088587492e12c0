// Stand-in for Xamarin.Android's mono.android.TypeManager (the Mono host runtime, not served here).
// Activate creates the managed peer of a Java peer in the real runtime; here it checks what the
// runtime would need to find that peer (the managed type registered for the instance's class, and
// a constructor type list that matches the arguments) and records the activation.
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TypeManager
{
	/** One activation: the managed type, its constructor's type list and what it was given. */
	public static final class Activation
	{
		public final String typeName;
		public final String signature;
		public final Object instance;
		public final Object[] args;

		Activation (String typeName, String signature, Object instance, Object[] args)
		{
			this.typeName = typeName;
			this.signature = signature;
			this.instance = instance;
			this.args = args;
		}
	}

	// Managed types of mscorlib and enums of the bindings, as Java passes them (boxed).
	private static final Map<String, Class<?>> VALUE_TYPES = new HashMap<> ();
	static {
		VALUE_TYPES.put ("System.Int32, mscorlib", Integer.class);
		VALUE_TYPES.put ("System.Int64, mscorlib", Long.class);
		VALUE_TYPES.put ("System.Boolean, mscorlib", Boolean.class);
		VALUE_TYPES.put ("System.Single, mscorlib", Float.class);
		VALUE_TYPES.put ("System.Double, mscorlib", Double.class);
		VALUE_TYPES.put ("System.String, mscorlib", String.class);
		// Bound from the SensorManager.SENSOR_DELAY_* int constants.
		VALUE_TYPES.put ("Android.Hardware.SensorDelay, Mono.Android", Integer.class);
	}

	// Namespaces of the bindings whose Java package is not their lowercase form.
	private static final Map<String, String> PACKAGES = new HashMap<> ();
	static {
		PACKAGES.put ("Android.Views", "android.view");
	}

	private static final List<Activation> activations = new ArrayList<> ();

	private TypeManager ()
	{
	}

	public static void Activate (String typeName, String sig, Object instance, Object[] args)
	{
		Class<?> peer = Runtime.registeredClass (typeName);
		if (peer == null || peer != instance.getClass ())
			throw new IllegalStateException (typeName + " is not registered for " + instance.getClass ().getName ());
		String[] types = sig.isEmpty () ? new String[0] : sig.split (":");
		if (types.length != args.length)
			throw new IllegalArgumentException (typeName + ": " + types.length + " types in '" + sig + "' for " + args.length + " arguments");
		for (int i = 0; i < types.length; i++) {
			Class<?> type = resolve (types[i]);
			if (args[i] != null && !type.isInstance (args[i]))
				throw new IllegalArgumentException (typeName + ": argument " + i + " (" + args[i] + ") is not a " + types[i]);
		}
		synchronized (activations) {
			activations.add (new Activation (typeName, sig, instance, args.clone ()));
		}
	}

	/** The activations so far, oldest first. */
	public static List<Activation> activations ()
	{
		synchronized (activations) {
			return Collections.unmodifiableList (new ArrayList<> (activations));
		}
	}

	// "Namespace.Type, Assembly" to the Java type an argument of it has.
	static Class<?> resolve (String managed)
	{
		Class<?> c = VALUE_TYPES.get (managed);
		if (c == null)
			c = Runtime.registeredClass (managed);
		if (c != null)
			return c;
		int comma = managed.indexOf (',');
		String name = (comma < 0 ? managed : managed.substring (0, comma)).trim ();
		int dot = name.lastIndexOf ('.');
		String namespace = name.substring (0, Math.max (dot, 0));
		String pkg = PACKAGES.getOrDefault (namespace, namespace.toLowerCase (java.util.Locale.ROOT)) + ".";
		String simple = name.substring (dot + 1).replace ('+', '$');
		ClassLoader loader = TypeManager.class.getClassLoader ();
		// Java interfaces are bound with an "I" before their name (IAttributeSet, IWindowManager).
		if (simple.length () > 1 && simple.charAt (0) == 'I' && Character.isUpperCase (simple.charAt (1))) {
			try {
				Class<?> bound = Class.forName (pkg + simple.substring (1), false, loader);
				if (bound.isInterface ())
					return bound;
			} catch (ClassNotFoundException ignored) {
			}
		}
		try {
			return Class.forName (pkg + simple, false, loader);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException ("unknown managed type " + managed);
		}
	}
}
