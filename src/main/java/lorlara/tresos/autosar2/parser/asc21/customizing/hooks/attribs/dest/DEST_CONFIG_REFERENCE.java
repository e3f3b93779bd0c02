/*
 * Computes the DEST value for reference definitions while writing. getValues resolves the schema
 * node that the data node is bound to and takes its type. If no bind target is found, it uses the
 * node's own type instead. It then strips a trailing _LABEL, maps the type to a
 * reference-definition name and falls back to the restriction's first enumeration.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * DEST Type hook for CONFIG-REFERENCE, CONFIG-FOREIGN-REFERENCE, CONFIG-INSTANCE-REFERENCE, CONFIG-SYMBOLIC-NAME-REFERENCE
 * and CONFIG-CHOICE-REFERENCE.<br/>
 */
public class DEST_CONFIG_REFERENCE implements IValuesHook, IAutosarConstants {

	public static final DEST_CONFIG_REFERENCE INSTANCE = new DEST_CONFIG_REFERENCE();

	private DEST_CONFIG_REFERENCE() {
		// do nothing
	}

	private static final String LABEL_SUFFIX = "_LABEL";

	// len is number of entries in map below
	private static Map<String, String> s_dests;

	static {
		HashMap<String, String> tmp = new HashMap<String, String>(5);
		tmp.put(TYPE_CHOICE_REFERENCE_DEF,     "CHOICE-REFERENCE-DEF");
		tmp.put(TYPE_FOREIGN_REFERENCE_DEF,    "FOREIGN-REFERENCE-DEF");
		tmp.put(TYPE_INSTANCE_REFERENCE_DEF,   "INSTANCE-REFERENCE-DEF");
		tmp.put(TYPE_REFERENCE_DEF,            "REFERENCE-DEF");
		tmp.put(TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "SYMBOLIC-NAME-REFERENCE-DEF");
		s_dests = Collections.<String, String> unmodifiableMap(tmp);
	}



	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction,
	                                 AbstractWriterOptions options, OperationStatus status) {
		// The cast means this hook must receive data nodes, and the options must supply the schema
		// model used for the lookup.
		ISchemaNode bindTarget = ASUtilityInternal.getBindTarget(
		        (IDataNode)node, options.getSchemaModel(), status);
		// A null bind target leaves the data node's own type in use.
		String type = bindTarget != null ? bindTarget.getNodeType() : node.getNodeType();
		if (type.endsWith(LABEL_SUFFIX)) {
			type = type.substring(0, type.length() - LABEL_SUFFIX.length());
		}
		String ret = s_dests.get(type);
		if (ret == null) {
			// No exception is caught here, and the status is used only by the bind-target lookup.
			ret = restriction.getEnumerations().iterator().next();
		}
		return new CommentedValues(ret);
	}
	
}
