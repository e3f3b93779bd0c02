package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractLabelTypes;

/**
 * <p>
 * Hook to handle node type <code>ECUC_LINKER_SYMBOL_DEF</code>. The
 * <code>LABEL</code> type is also recognized. Depending on this
 * decision the <code>LABEL</code> value is stored.
 * </p>
 * 
 */
public class ECUC_LINKER_SYMBOL_DEF
	extends AbstractLabelTypes
{
	/** hook instance */
	public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();

	/**
	 * <p>
	 * Creates a new object.
	 * </p>
	 * 
	 */
	private ECUC_LINKER_SYMBOL_DEF()
	{
	}

	/** 
	 * @see lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractLabelTypes#isLabelType()
	 */
	@Override
	public boolean isLabelType()
	{
		// Always true; public like the function name hook.
		return true;
	}
}
