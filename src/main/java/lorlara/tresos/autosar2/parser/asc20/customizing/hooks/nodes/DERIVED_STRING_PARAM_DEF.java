/*
 * Same handling as STRING_PARAM_DEF, except that isDerivedType returns true, marking the
 * definition as derived.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class DERIVED_STRING_PARAM_DEF extends STRING_PARAM_DEF
{


    public static final DERIVED_STRING_PARAM_DEF INSTANCE = new DERIVED_STRING_PARAM_DEF();
    
    private DERIVED_STRING_PARAM_DEF()
    {
        super();
    }
    
    @Override
    protected boolean isDerivedType(){
        return true;
    }
}
