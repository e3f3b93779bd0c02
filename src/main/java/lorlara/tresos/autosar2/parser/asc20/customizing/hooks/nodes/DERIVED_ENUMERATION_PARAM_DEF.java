/*
 * Same handling as ENUMERATION_PARAM_DEF, except that isDerivedType returns true, marking the
 * definition as derived.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class DERIVED_ENUMERATION_PARAM_DEF extends ENUMERATION_PARAM_DEF
{

    public static final DERIVED_ENUMERATION_PARAM_DEF INSTANCE = new DERIVED_ENUMERATION_PARAM_DEF();
    
    protected DERIVED_ENUMERATION_PARAM_DEF()
    {
        super();
    }
    
    @Override
    protected boolean isDerivedType()
    {
        return true;
    }
}
