/*
 * Computes the DEST value for configuration parameter definitions while writing. getValues takes
 * the node type and adds the DERIVED- prefix when the node's derived attribute is true. It then
 * strips a trailing _LABEL and looks the result up in a fixed table of parameter-definition names.
 * Types missing from the table fall back to the restriction's first allowed enumeration.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * DEST Type hook for configuration parameters.<br/>
 */
public class DEST_CONFIG_PARAMETER implements IValuesHook, IAutosarConstants {

	public static final DEST_CONFIG_PARAMETER INSTANCE = new DEST_CONFIG_PARAMETER();

	private DEST_CONFIG_PARAMETER() {
		// do nothing
	}

	private static final String LABEL_SUFFIX = "_LABEL";
	private static final String DERIVED_PREFIX = "DERIVED-";

	// len is number of entries in map below
	private static Map<String, String> s_dests;

	static {
		// The table is built once and wrapped as unmodifiable, so the shared instance cannot alter
		// it between calls.
		HashMap<String, String> tmp = new HashMap<String, String>(12);
		tmp.put(TYPE_DATA_BOOLEAN,             "BOOLEAN-PARAM-DEF");
		tmp.put(DERIVED_PREFIX + TYPE_DATA_BOOLEAN, 
											   "DERIVED-BOOLEAN-PARAM-DEF");
		tmp.put(TYPE_DATA_ENUMERATION,         "ENUMERATION-PARAM-DEF");
		tmp.put(DERIVED_PREFIX + TYPE_DATA_ENUMERATION, 
		                                       "DERIVED-ENUMERATION-PARAM-DEF");
		tmp.put(TYPE_DATA_FLOAT,               "FLOAT-PARAM-DEF");
		tmp.put(DERIVED_PREFIX + TYPE_DATA_FLOAT,
		                                       "DERIVED-FLOAT-PARAM-DEF");
		// Function-name and linker-symbol types have no DERIVED- entry, so a derived node of
		// either type misses the table and takes the fallback.
		tmp.put(TYPE_DATA_FUNCTION_NAME,       "FUNCTION-NAME-DEF");
		tmp.put(TYPE_DATA_INTEGER,             "INTEGER-PARAM-DEF");
		tmp.put(DERIVED_PREFIX + TYPE_DATA_INTEGER, 
		                                       "DERIVED-INTEGER-PARAM-DEF");
		tmp.put(TYPE_DATA_LINKER_SYMBOL,       "LINKER-SYMBOL-DEF");
		tmp.put(TYPE_DATA_STRING,              "STRING-PARAM-DEF");
		tmp.put(DERIVED_PREFIX + TYPE_DATA_STRING,
		                                       "DERIVED-STRING-PARAM-DEF");
		s_dests = Collections.<String, String> unmodifiableMap(tmp);
	}



	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction,
	                                 AbstractWriterOptions options, OperationStatus status) {
		try {
			String type = node.getNodeType();
			
			if (node.getAttributeValueAsBoolean(ATTR_DERIVED)) {
				type = DERIVED_PREFIX + type;
			}
			// The suffix is stripped after the prefix is added. For example, a derived node of
			// type X_LABEL becomes DERIVED-X_LABEL and then DERIVED-X.
			if (type.endsWith(LABEL_SUFFIX)) {
				type = type.substring(0, type.length() - LABEL_SUFFIX.length());
			}
			String ret = s_dests.get(type);
			if (ret == null) {
				// The fallback is whichever enumeration the restriction's collection yields first.
				ret = restriction.getEnumerations().iterator().next();
			}
			return new CommentedValues(ret);
		} catch (InvalidOperationException ex) {
			// If reading the derived attribute fails, the error goes to the status and null is
			// returned, so nothing is written.
			status.addStatus(ex.getStatus());
		}
		return null;
	}
	
}
