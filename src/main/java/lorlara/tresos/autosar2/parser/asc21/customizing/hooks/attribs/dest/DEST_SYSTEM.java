/*
 * Writer hook that always yields SYSTEM as the DEST value, regardless of the node, attribute name,
 * restriction or options.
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
 * Returns SYSTEM as DEST value
 */
public class DEST_SYSTEM implements IValuesHook, IAutosarConstants {
	private static final String SYSTEM = "SYSTEM";

	public static final DEST_SYSTEM INSTANCE=new DEST_SYSTEM();

	private DEST_SYSTEM() {
		// do nothing
	}
	
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		// Nothing is read from the arguments, so this call cannot fail and never adds to the
		// status.
		return new CommentedValues(SYSTEM);
	}

}
