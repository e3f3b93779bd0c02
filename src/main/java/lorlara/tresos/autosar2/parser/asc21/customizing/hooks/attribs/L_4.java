package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;

/**
 * Hook for writing and reading 2.1 LONGNAME-L-n attributes.
 */
public class L_4 extends AbstractLocalizedAttribute
		implements IAutosarConstants {

	public static final L_4 INSTANCE = new L_4();

	private L_4() {
		// do nothing
	}

	/**
	 * LONGNAME-L-n entries are stored under the plain LONGNAME attribute name.
	 */
	@Override
	public String getAttributeName() {
		return ATTR_LONGNAME;
	}

}
