package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

/**
 * Supports the <code>WITH-AUTO</code> boolean attribute values.
 */
public class WITH_AUTO extends AbstractBooleanAttributeValue {

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getAttributeName() {
        // The attribute name is the only difference to the shared boolean handling in the base
        // class.
        return NAME;
    }

    /**
     * The name used for the attribute.
     */
    private final static String NAME = "WITH-AUTO";

    /**
     * Instance of the hook.
     */
    public final static WITH_AUTO INSTANCE = new WITH_AUTO();

    /**
     *
     */
    private WITH_AUTO() {
        // hidden constructor
    }

}
