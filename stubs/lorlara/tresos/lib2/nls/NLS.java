// Stand-in for the host tool's class of this name: looks up and formats messages of bundles
// registered with ResourceHandler.
package lorlara.tresos.lib2.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import lorlara.tresos.lib2.util.ResourceHandler;

public class NLS {

	protected NLS() {
	}

	/** The message of the key in the registered bundle, for the default locale, formatted with the parameters. */
	public static String getLocalizedMessage(String bundleName, ClassLoader loader, String key, Object[] params) {
		return format(ResourceHandler.getResourceBundle(bundleName, Locale.getDefault()), key, params);
	}

	/** The message of the key in the registered bundle, not localized, formatted with the parameters. */
	public static String getMessage(String bundleName, ClassLoader loader, String key, Object[] params) {
		return format(ResourceHandler.getResourceBundle(bundleName, Locale.ROOT), key, params);
	}

	private static String format(ResourceBundle bundle, String key, Object[] params) {
		String text;
		try {
			text = bundle == null ? null : bundle.getString(key);
		} catch (MissingResourceException e) {
			text = null;
		}
		if (text == null) {
			// a missing message shows its key, so nothing is lost
			return "!" + key + "!";
		}
		return MessageFormat.format(text, params == null ? new Object[0] : params);
	}
}
