// Stand-in for the host tool's class of this name: keeps name and severity of each status code,
// per status class.
package lorlara.tresos.lib2.util.eclipse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.OperationStatus;

public final class OperationStatusRegistry {

	private static final class Entry {
		final String name;
		final int severity;

		Entry(String name, int severity) {
			this.name = name;
			this.severity = severity;
		}
	}

	private static final Map<Class<?>, Map<String, Entry>> CODES = new ConcurrentHashMap<Class<?>, Map<String, Entry>>();

	private OperationStatusRegistry() {
	}

	/** Registers a code of a status class with its name and severity; returns the code. */
	public static String register(Class<? extends OperationStatus> statusClass, String name, String code, int severity) {
		Map<String, Entry> codes = CODES.computeIfAbsent(statusClass, c -> new ConcurrentHashMap<String, Entry>());
		Entry old = codes.putIfAbsent(code, new Entry(name, severity));
		if (old != null && !old.name.equals(name)) {
			throw new IllegalStateException("Code " + code + " of " + statusClass.getName()
					+ " is already registered as " + old.name + ", cannot register " + name);
		}
		return code;
	}

	/** The severity registered for the code of the status class (or a superclass); ERROR for an unknown code. */
	public static int getSeverity(Class<?> statusClass, String code) {
		Entry entry = find(statusClass, code);
		return entry == null ? IStatus.ERROR : entry.severity;
	}

	/** The name registered for the code of the status class (or a superclass), or null. */
	public static String getName(Class<?> statusClass, String code) {
		Entry entry = find(statusClass, code);
		return entry == null ? null : entry.name;
	}

	private static Entry find(Class<?> statusClass, String code) {
		if (code == null) {
			return null;
		}
		for (Class<?> c = statusClass; c != null; c = c.getSuperclass()) {
			Map<String, Entry> codes = CODES.get(c);
			Entry entry = codes == null ? null : codes.get(code);
			if (entry != null) {
				return entry;
			}
		}
		return null;
	}
}
