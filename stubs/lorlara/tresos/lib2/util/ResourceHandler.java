// Stand-in for the host tool's class of this name: a registry of message bundles by name.
package lorlara.tresos.lib2.util;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceHandler {

	private static final class Entry {
		final String baseName;
		final ClassLoader loader;

		Entry(String baseName, ClassLoader loader) {
			this.baseName = baseName;
			this.loader = loader;
		}
	}

	private static final Map<String, Entry> BUNDLES = new ConcurrentHashMap<String, Entry>();

	private ResourceHandler() {
	}

	/**
	 * Registers the bundle with the given base name (e.g. "a.b.resources.Messages" for
	 * a/b/resources/Messages.properties), to be found by its loader, under a short name.
	 */
	public static void registerResourceBundle(String name, String baseName, ClassLoader loader) {
		BUNDLES.put(name, new Entry(baseName, loader != null ? loader : ResourceHandler.class.getClassLoader()));
	}

	/** The bundle registered under the name, for the default locale, or null if none is registered or found. */
	public static ResourceBundle getResourceBundle(String name) {
		return getResourceBundle(name, Locale.getDefault());
	}

	/** The bundle registered under the name, for the given locale, or null if none is registered or found. */
	public static ResourceBundle getResourceBundle(String name, Locale locale) {
		Entry entry = name == null ? null : BUNDLES.get(name);
		if (entry == null) {
			return null;
		}
		try {
			return ResourceBundle.getBundle(entry.baseName, locale, entry.loader);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
