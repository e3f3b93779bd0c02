package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;

/**
 * Data model attribute for <DESC> nodes.
 *
 */
public class L_2 extends AbstractLocalizedAttribute implements IAutosarConstants {

	/** Singleton instance */
	public static final L_2 INSTANCE = new L_2();
	
	/**
	 * CTOR
	 */
	private L_2() {	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAttributeName() {
		// Selects the DESC attribute for the shared localized-text handling.
		return ATTR_DESC;
	}

}
