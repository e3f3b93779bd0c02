package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;

/**
 * Data model attribute for <LONG-NAME> nodes.
 *
 */
public class L_4 extends AbstractLocalizedAttribute implements	IAutosarConstants {
	
	/** Singleton instance */
	public static final L_4 INSTANCE = new L_4();
	
	/**
	 * CTOR
	 */
	private L_4() {	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAttributeName() {
		// Selects the LONG-NAME attribute for the shared localized-text handling.
		return ATTR_LONGNAME;
	}

}
