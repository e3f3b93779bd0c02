package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;

/**
 * Hook for writing and reading 2.1 DESC-L-n attributes.
 */
public class L_2 extends AbstractLocalizedAttribute implements
		IAutosarConstants {

	public static final L_2 INSTANCE = new L_2();

	private L_2() {
		// do nothing
	}

	/**
	 * DESC-L-n entries are stored under the plain DESC attribute name, not a per-language name.
	 */
	@Override
	public String getAttributeName() {
		return ATTR_DESC;
	}

}
