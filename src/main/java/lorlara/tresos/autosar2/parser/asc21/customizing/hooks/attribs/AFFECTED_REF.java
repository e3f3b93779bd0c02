/*
 * Writes the 'affected' attribute as a list of references and reads it back. On writing, getValues
 * turns each stored value into an AUTOSAR path, and getXSDAttributes looks each path up in the
 * schema model to choose its DEST attribute from the shared type-to-DEST map. On reading, getValue
 * marks non-empty text as a schema data path. The map is filled by the constructor, so
 * getDestinations depends on INSTANCE having been built during class initialisation.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hook for the attribute 'affected'. It is written as references to the affected
 * definitions, each with a DEST attribute derived from the referenced definition's type.
 */
public class AFFECTED_REF implements IValuesHook, IXMLAttributesHook, IReadValueHook, IAutosarConstants
{
	private static final String TAG_DEST = "DEST";
	public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();
	private static final String LABEL_SUFFIX = "_LABEL";
	private static final String DERIVED_PREFIX = "DERIVED-";
	private static final String DEFAULT_DEST = "STRING-PARAM-DEF";
	/**
	 * Has no initializer on purpose: the INSTANCE constructor assigns it during class
	 * initialisation, and an initializer placed after INSTANCE would overwrite that map. Each
	 * newly built instance, including a subclass, replaces it with a fresh map.
	 */
	private static Map<String,String> s_dests;

	/**
	 * Only one instance that does everything.
	 */
	protected AFFECTED_REF()
	{
		// create map
		Map<String,String> dests = new java.util.HashMap<String,String>(17);
		dests.put( TYPE_DATA_BOOLEAN, "BOOLEAN-PARAM-DEF");
		dests.put( DERIVED_PREFIX+TYPE_DATA_BOOLEAN, "DERIVED-BOOLEAN-PARAM-DEF");
		dests.put( TYPE_DATA_ENUMERATION, "ENUMERATION-PARAM-DEF");
		dests.put( DERIVED_PREFIX+TYPE_DATA_ENUMERATION, "DERIVED-ENUMERATION-PARAM-DEF");
		dests.put( TYPE_DATA_FLOAT, "FLOAT-PARAM-DEF");
		dests.put( DERIVED_PREFIX+TYPE_DATA_FLOAT, "DERIVED-FLOAT-PARAM-DEF");
		dests.put( TYPE_DATA_FUNCTION_NAME, "FUNCTION-NAME-DEF");
		dests.put( TYPE_DATA_INTEGER, "INTEGER-PARAM-DEF");
		dests.put( DERIVED_PREFIX+TYPE_DATA_INTEGER, "DERIVED-INTEGER-PARAM-DEF");
		dests.put( TYPE_DATA_LINKER_SYMBOL, "LINKER-SYMBOL-DEF");
		dests.put( TYPE_DATA_STRING, "STRING-PARAM-DEF");
		dests.put( DERIVED_PREFIX+TYPE_DATA_STRING, "DERIVED-STRING-PARAM-DEF");
		dests.put( TYPE_CHOICE_REFERENCE_DEF, "CHOICE-REFERENCE-DEF");
		dests.put( TYPE_FOREIGN_REFERENCE_DEF, "FOREIGN-REFERENCE-DEF");
		dests.put( TYPE_INSTANCE_REFERENCE_DEF, "INSTANCE-REFERENCE-DEF");
		dests.put( TYPE_REFERENCE_DEF, "REFERENCE-DEF");
		dests.put( TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "SYMBOLIC-NAME-REFERENCE-DEF");
		s_dests = Collections.unmodifiableMap(dests);
	}
	/**
	 * Returns the values of attribute 'affected' as AUTOSAR paths.
	 */
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status)
	{
		// A node without the attribute writes nothing for it.
		IAttribute refAttr = node.getAttribute(ATTR_AFFECTED);
		if (refAttr == null) return null;
		// A null array is still wrapped in a CommentedValues below.
		String[] values = DataModelUtility.getValues(refAttr, InvalidNode.get(), status);
		if (values != null)
		{
			for (int valNr=0; valNr<values.length; ++valNr)
			{
				// Converts the array in place. The first failing entry stops the loop and drops
				// every value converted so far.
				values[valNr] = Helper.getASPathWithCheck(values[valNr], node, options, status);
				if (!status.isOk()) return null;
			}
		}
		return new CommentedValues(values);
	}

	/**
	 * Returns the DEST attribute derived from the type of the referenced definition.
	 */
	@Override
	public Map<String,String> getXSDAttributes(INode node, String value, AbstractWriterOptions options, OperationStatus status)
	{
		Map<String,String> attribs = new HashMap<>();
		try
		{
			// The written value is already an AUTOSAR path (from getValues), so "/Mod/Param" is
			// looked up as "ASPath:/Mod/Param".
			INode targetNode = options.getSchemaModel().getNode("ASPath:" + value, PathPointer.TargetModel.NO_SYSTEM);
			if (targetNode == null)
			{
				// A path with no matching definition still gets a DEST, the string parameter
				// default.
				attribs.put(TAG_DEST, DEFAULT_DEST);
				return attribs;
			}
			String type = targetNode.getNodeType();
			// Label variants share the DEST of their base type: a type ending in "_LABEL" loses
			// those 6 characters before the lookup.
			if (type.endsWith(LABEL_SUFFIX))
			{
				type = type.substring( 0, type.length()-LABEL_SUFFIX.length());
			}
			// Derived definitions are keyed with "DERIVED-" in front of the type, matching the
			// constructor's derived entries.
			if (targetNode.getAttributeValueAsBoolean(ATTR_DERIVED))
			{
				type = DERIVED_PREFIX + type;
			}
			String ret = getDestinations().get(type);
			// An unknown type adds no DEST, and an empty map is returned.
			if (ret != null)
			{
				attribs.put(TAG_DEST, ret);
			}
			return attribs;
		} catch (InvalidOperationException ex)
		{
			// A failed lookup is reported through the status, and null replaces the attribute map.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
	
	/**
	 * Turns a non-empty read value into a schema data path.
	 */
	@Override
	public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status)
	{
		// Null or empty text is returned as is. Otherwise "/Mod/Param" becomes
		// "ASPathDataOfSchema:/Mod/Param", so it resolves against the schema data.
		if ((defaultValue == null) || (defaultValue.length() == 0))	return defaultValue;
		return "ASPathDataOfSchema:" + defaultValue;
	}
	
	/**
	 * Gets the map from node type to DEST value.
	 * @return a map mapping the node type string to the DEST value.
	 */
	protected Map<String,String> getDestinations()
	{
		return s_dests;
	}

}
