/*
 * Boolean attribute hook for the IS-AUTO-VALUE element, supplying only the element name to
 * inherited handling.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

/**
 * Hook for "IS-AUTO-VALUE" node.
 *
 */
public class IS_AUTO_VALUE extends AbstractBooleanAttributeValue {
	private static final String NAME = "IS-AUTO-VALUE";

	public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();
	
	/**
	 * Private, so INSTANCE is the only object.
	 */
	private IS_AUTO_VALUE() {	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getAttributeName() {
		return NAME;
	}
}
