/*
 * Uses AbstractDerivedAndLabelTypes unchanged, as neither a derived nor a label type, exposed as
 * one shared INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class BOOLEAN_PARAM_DEF extends AbstractDerivedAndLabelTypes {

	public static final BOOLEAN_PARAM_DEF INSTANCE = new BOOLEAN_PARAM_DEF();
	
	protected BOOLEAN_PARAM_DEF() {}
}
