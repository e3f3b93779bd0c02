package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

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

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * DEST calculation for attribute <code>ECUC_REFERENCE_VALUE_DEFINITION_REF</code>.
 * </p>
 * 
 */
public class DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF
		implements IValuesHook, IAutosarConstants {

	/**
	 * Stateless shared instance; the private constructor leaves this as the only one.
	 */
	public static final DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF INSTANCE = new DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF();

	private static final String LABEL_SUFFIX = "_LABEL";

	private static final String DEST_DEFAULT = "ECUC-ABSTRACT-REFERENCE-DEF";

	/**
	 * Keys are reference definition types without the label suffix; any type not listed falls back
	 * to DEST_DEFAULT.
	 */
	private static Map<String,String> s_dests = new HashMap<String,String>();
	static {
		s_dests.put(TYPE_CHOICE_REFERENCE_DEF,        "ECUC-CHOICE-REFERENCE-DEF");
		s_dests.put(TYPE_FOREIGN_REFERENCE_DEF,       "ECUC-FOREIGN-REFERENCE-DEF");
		s_dests.put(TYPE_INSTANCE_REFERENCE_DEF,      "ECUC-INSTANCE-REFERENCE-DEF");
		s_dests.put(TYPE_REFERENCE_DEF,               "ECUC-REFERENCE-DEF");
		s_dests.put(TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "ECUC-SYMBOLIC-NAME-REFERENCE-DEF");
	}

	/**
	 * <p>
	 * Creates a new object.
	 * </p>
	 * 
	 */
	private DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF()
	{
	}

	/** 
	 * <p>
	 * Return the DEST value matching the reference definition type of the node.
	 * </p>
	 * 
	 * @param node
	 *            Node the attribute belongs to
	 * @param attrName
	 *            Name of the attribute
	 * @param restriction
	 *            Restriction of the attribute values
	 * @param aOptions
	 *            Options object
	 * @param aStatus
	 *            Return status
	 * @return DEST value
	 */
	@Override
	public CommentedValues getValues(INode node,
										   String attrName,
										   Restriction restriction,
										   AbstractWriterOptions aOptions,
										   OperationStatus aStatus)
	{
		ISchemaNode bt = ASUtilityInternal.getBindTarget((IDataNode)node, aOptions.getSchemaModel(), aStatus);
		String ret = DEST_DEFAULT;
		// The bound schema node decides the type when there is one; otherwise the data node's own
		// type is used.
		String type = bt != null ? bt.getNodeType() : node.getNodeType();
		// strip the LABEL suffix
		if (type.endsWith(LABEL_SUFFIX)) {
			// A label type maps like its base type, e.g. a type ending in "_LABEL" drops those 6
			// characters before the lookup.
			type = type.substring(0, type.length() - LABEL_SUFFIX.length());
		}
		// An unknown type gives null here, which the next check turns into DEST_DEFAULT.
		ret = s_dests.get(type);
		if (ret == null)
			ret = DEST_DEFAULT;
		
		return new CommentedValues(ret);
	}
}
