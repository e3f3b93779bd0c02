/*
 * Writer hook that supplies the fixed DEST value BSW-MODULE-DESCRIPTION for any node it is
 * attached to, without inspecting the node, attribute name, restriction or options.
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
 * Returns BSW-MODULE-DESCRIPTION as DEST value
 */
public class DEST_BSW_MODULE_DESCRIPTION implements IValuesHook, IAutosarConstants {
	private static final String DEST_BSW_MODULE_DESCRIPTION = "BSW-MODULE-DESCRIPTION";

	public static final DEST_BSW_MODULE_DESCRIPTION INSTANCE=new DEST_BSW_MODULE_DESCRIPTION();

	private DEST_BSW_MODULE_DESCRIPTION() {
		// do nothing

	}



	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		// The restriction is not consulted and the status never changes. Every call returns a new
		// CommentedValues that holds the same string.
		return new CommentedValues(DEST_BSW_MODULE_DESCRIPTION);
	}

}
