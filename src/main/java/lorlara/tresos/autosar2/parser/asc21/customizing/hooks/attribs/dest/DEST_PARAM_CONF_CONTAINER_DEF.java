/*
 * Writer hook that always yields PARAM-CONF-CONTAINER-DEF as the DEST value, independent of the
 * node, attribute name, restriction and options passed in.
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
 * Returns PARAM-CONF-CONTAINER-DEF as DEST value
 */
public class DEST_PARAM_CONF_CONTAINER_DEF implements IValuesHook, IAutosarConstants {
	private static final String PARAM_CONF_CONTAINER_DEF = "PARAM-CONF-CONTAINER-DEF";

	public static final DEST_PARAM_CONF_CONTAINER_DEF INSTANCE=new DEST_PARAM_CONF_CONTAINER_DEF();

	private DEST_PARAM_CONF_CONTAINER_DEF() {
		// do nothing
	}
	
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		// The allowed enumerations are not consulted and the status is never touched. The
		// stateless hook is shared through its single instance.
		return new CommentedValues(PARAM_CONF_CONTAINER_DEF);
	}

}
