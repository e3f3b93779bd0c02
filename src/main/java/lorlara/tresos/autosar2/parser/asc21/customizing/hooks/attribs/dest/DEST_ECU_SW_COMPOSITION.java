/*
 * Writer hook that always yields ECU-SW-COMPOSITION as the DEST value and ignores the node,
 * attribute name, restriction, options and status.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Returns ECU-SW-COMPOSITION as DEST value
 */
public class DEST_ECU_SW_COMPOSITION implements IValuesHook, IAutosarConstants {
	private static final String ECU_SW_COMPOSITION = "ECU-SW-COMPOSITION";

	public static final DEST_ECU_SW_COMPOSITION INSTANCE=new DEST_ECU_SW_COMPOSITION();

	private DEST_ECU_SW_COMPOSITION() {
		// do nothing
	}
	
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		// No lookup or validation happens, so the result is the same for every node. One shared
		// instance is enough because the hook has no state.
		return new CommentedValues(ECU_SW_COMPOSITION);
	}

}
