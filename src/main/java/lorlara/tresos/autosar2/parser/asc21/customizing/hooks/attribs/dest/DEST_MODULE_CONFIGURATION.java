/*
 * Writer hook that always yields MODULE-CONFIGURATION as the DEST value, whatever node, attribute
 * name, restriction or options it gets.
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
 * Returns MODULE-CONFIGURATION as DEST value
 */
public class DEST_MODULE_CONFIGURATION implements IValuesHook, IAutosarConstants {
	private static final String MODULE_CONFIGURATION = "MODULE-CONFIGURATION";

	public static final DEST_MODULE_CONFIGURATION INSTANCE=new DEST_MODULE_CONFIGURATION();

	private DEST_MODULE_CONFIGURATION() {
		// do nothing
	}
	
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		// The restriction's enumerations are not checked and the status never changes. Each call
		// builds a new CommentedValues around the same constant.
		return new CommentedValues(MODULE_CONFIGURATION);
	}

}
