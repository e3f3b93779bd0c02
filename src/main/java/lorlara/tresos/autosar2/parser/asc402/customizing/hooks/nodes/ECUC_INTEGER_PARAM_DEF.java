package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractLabelTypes;

/**
 * <p>
 * Hook to handle node type <code>ECUC_INTEGER_PARAM_DEF</code>. The
 * <code>LABEL</code> type is also recognized. Depending on this
 * decision the <code>LABEL</code> value is stored.
 * </p>
 * 
 */
public class ECUC_INTEGER_PARAM_DEF 
	extends AbstractLabelTypes 
{
	/** hook instance */
	public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();
	
	/**
	 * <p>
	 * Creates a new object.
	 * </p>
	 * 
	 */
	protected ECUC_INTEGER_PARAM_DEF()
	{
	}

	/** 
	 * @see lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractLabelTypes#isLabelType()
	 */
	@Override
	protected boolean isLabelType() {
		// Always true, so the LABEL variant of this type is always recognized.
		return true;
	}
}
