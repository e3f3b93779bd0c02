/*
 * Translates DERIVED-STRING-PARAM-DEF XML elements to data-model nodes and back. For writing,
 * write asks getNodesFromParent for the nodes under a parent, which flattens list nodes and
 * filters each candidate through shallWrite. doWrite then turns each node into one tagged Content
 * by calling the child writers in a fixed order and attaching the UUID attribute from
 * getXSDAttributes. For reading, the parser asks the shared INSTANCE for child and attribute
 * readers from two static tables filled once at class load, then calls endElement to build the
 * node and pass it to the customizing hook. All steps report through one OperationStatus and stop
 * when it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class keeps no per-instance state, so the single INSTANCE can serve every parse; the
 * protected constructor leaves subclasses or this package as the only other ways to create one.
 */
@Customized
public class DERIVED_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final DERIVED_STRING_PARAM_DEF INSTANCE = new DERIVED_STRING_PARAM_DEF();

	/**
	 * TAG names each element doWrite emits; CLASS and TYPE go to the hook in shallWrite, and TYPE
	 * is also the node type endElement uses when the XML has no TYPE attribute.
	 */
	public static final String TAG = "DERIVED-STRING-PARAM-DEF";
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "STRING";

	/**
	 * Both tables are keyed by XML name; a name that is missing here makes startAttribute or
	 * startElement return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;


	/**
	 * Static initializers run in textual order, so INSTANCE is constructed before these tables are
	 * filled; the empty constructor must not read them, or it would see null.
	 */
	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);

		// S and T get the factory's ignore reader rather than being left out, so startAttribute
		// returns a non-null reader for them.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		s_children = new HashMap<String, IGenericReader>(32);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
		s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
	}


	protected DERIVED_STRING_PARAM_DEF()
	{
	}


	/*
	 * General Writing
	 */

	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// content stays null until the first non-empty entry arrives, so a parent with nothing to
		// write yields null rather than an empty container.
		Content content = null;

		List<INode> nodes;

		nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk())
			return null;

		for (INode node : nodes)
		{
			Content entry;

			entry = doWrite(node, options, status);

			if (!status.isOk())
				return null;

			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
					content = new Content();

				content.add(entry);
			}
		}

		return content;
	}


	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// The children come from Helper.getChildren, which is told whether all variants should be
		// written; the status is checked at the top of each pass and after every recursive call,
		// returning whatever was gathered so far.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
				return children;

			// This filter runs before the list check, so a list that fails it also hides all of
			// its descendants.
			if (!options.shouldBeWritten(child))
				continue;

			// List nodes are never collected themselves; recursion flattens them in order. For
			// example, children A, list[B, C], D give A, B, C, D if each passes shallWrite.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				children.addAll(getNodesFromParent(child, options, status));

				if (!status.isOk())
					return children;
			}
			else if (shallWrite(child, options, status))
			{
				children.add(child);

				if (!status.isOk())
					return children;
			}
		}

		return children;
	}


	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The decision is delegated to the same-named hook in the asc21 customizing package,
		// together with this class's CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}


	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content content;

		// Helper.getDesiredIndex supplies the position that the new Content carries alongside TAG.
		int desiredIndex = Helper.getDesiredIndex(node);
		content = new Content(TAG, desiredIndex);

		Content child;

		// SHORT-NAME

		child = SHORT_NAME.write(node, options, status);

		// Every child writer is followed by a status check, and any failure discards the whole
		// element. The order of the add calls fixes the order of child elements in the output.
		if (!status.isOk())
			return null;

		content.add(child);

		// LONG-NAME

		child = LONG_NAME.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// DESC

		child = DESC.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// CATEGORY

		child = CATEGORY.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// ADMIN-DATA

		child = ADMIN_DATA.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// LOWER-MULTIPLICITY

		child = LOWER_MULTIPLICITY.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// UPPER-MULTIPLICITY

		child = UPPER_MULTIPLICITY.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// CONFIGURATION-CLASS-AFFECTION

		child = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// IMPLEMENTATION-CONFIG-CLASSES

		child = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// ORIGIN

		child = ORIGIN.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// SYMBOLIC-NAME-VALUE

		child = SYMBOLIC_NAME_VALUE.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// DEFAULT-VALUE

		child = DEFAULT_VALUE.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// CALCULATION-FORMULA

		child = CALCULATION_FORMULA.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// CALCULATION-LANGUAGE

		child = CALCULATION_LANGUAGE.write(node, options, status);

		if (!status.isOk())
			return null;

		content.add(child);

		// Attributes:

		Map<String, String> attributes = getXSDAttributes(node, null, options, status);

		// Attributes are gathered after all the children, with a null value argument, and are only
		// attached if that call leaves the status ok.
		if (!status.isOk())
			return null;

		content.setAttributes(attributes);

		// An empty element becomes null, so write skips it and does not add a bare tag.
		if (content.isEmpty())
			return null;

		return content;
	}


	/*
	 * XSD attributes
	 */

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps attribute insertion order in the written output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values;

		values = UUID.getValues(node, options, status);

		if (!status.isOk())
			return attributes;

		// A null result or zero UUID values means no UUID attribute is written.
		if ((values != null) && (values.size() > 0))
		{
			// More than one UUID value is recorded as a max-occurrence violation of 1, and the map
			// is returned without UUID.
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}

			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}


	/*
	 * Reading
	 */

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Child elements are matched by their local name; a null result means this table holds no
		// reader for that element.
		return s_children.get(xmlNode.getLocalName());
	}


	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}


	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		INode node = null;
		String name = null;
		String value = null;
		String type = null;
		
		// Create node:

		try
		{
			// Without a NAME attribute, name stays null and createNode receives a null name.
			if (xmlNode.hasAttribute("NAME"))
				name = xmlNode.getAttribute("NAME");
	
			type = xmlNode.getAttribute("TYPE");
	
			// A missing TYPE attribute falls back to STRING; the hook's getNodeType may then
			// replace either value.
			if (type == null)
				type = TYPE;
	
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			
			if (!status.isOk())
				return null;
	
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	
			// A VALUE attribute is applied only to value nodes and only when present; a failed
			// setValue stops the read with null.
			if (node instanceof IValueNode)
			{
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
			
					if (!status.isOk())
						return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// An InvalidOperationException thrown by any step in the try block is moved into the
			// status instead of propagating.
			status.addStatus(ex.getStatus());
			return null;
		}

		// The hook's endElement receives the created node, and whatever it returns becomes this
		// reader's result.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.endElement(node, xmlNode, options, status);
	}


	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot alter the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
