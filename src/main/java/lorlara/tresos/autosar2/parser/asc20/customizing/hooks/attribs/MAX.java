package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

/**
 * min/max hook for the maximum value.
 */
public class MAX extends AbstractMinMax {

    /** singelton only. */
    public static final MAX INSTANCE = new MAX();

    private MAX() {
        // nothing to do: singleton
    }

    /**
     * Selects the maximum bound for the shared min/max handling.
     */
    @Override
    protected TYPE getType() {
        return TYPE.MAX;
    }
}
