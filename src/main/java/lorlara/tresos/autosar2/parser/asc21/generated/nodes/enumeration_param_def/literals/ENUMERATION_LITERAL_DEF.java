package lorlara.tresos.autosar2.parser.asc21.generated.nodes.enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes ENUMERATION-LITERAL-DEF elements as SimpleNode instances of type
 * ENUM-LITERAL-DEF, with SHORT-NAME, LONG-NAME, DESC, CATEGORY and a UUID attribute.
 */
@Customized
public class ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Reader and writer instance
	 */
	public static final ENUMERATION_LITERAL_DEF INSTANCE = new ENUMERATION_LITERAL_DEF();

	/**
	 * Node TAG
	 */
	public static final String TAG = "ENUMERATION-LITERAL-DEF";

	/**
	 * Node class, used for writing
	 */
	public static final Class<? extends INode> CLASS = SimpleNode.class;

	/**
	 * Node type, used for writing
	 */
	public static final String TYPE = "ENUM-LITERAL-DEF";

	/**
	 * Map to store the supported attributes reader
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Static initializer
	 */
	static {
		// S and T attributes are accepted but discarded when read.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Map to store the supported child elements reader
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Static initializer
	 */
	static {
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		// ADMIN-DATA is accepted and skipped, so reading does not fail on it.
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	//
	//  Writer part
	//

	protected ENUMERATION_LITERAL_DEF()
	{

	}

	/*
	 * Writes the node specific content, or returns NULL if no content available
	 * 
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if ((entry != null) && (!entry.isEmpty()))
			{
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		return content;
	}

	/*
	 * Returns the list of nodes (Schema or Data) that belong to this rule
	 * 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// Picking literal nodes is left to the customizing hook, which gets the class and type to
		// match.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	/*
	 * Write the XSD content from the given node 
	 *
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Process element SHORT-NAME
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		// Process element LONG-NAME
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		// Process element DESC
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		// Process element CATEGORY
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		// Process attribute UUID
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;
		// A node with no names, description, category or UUID is skipped entirely.
		return content.isEmpty() ? null : content;
	}

	/*
	 * Get the XSD attributes map of the node
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// Retrieve attribute UUID
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if ((values != null) && (values.size() > 0))
		{
			if (values.size() > 1)
			{
				// UUID may appear at most once; duplicates yield no UUID and a status entry.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	//
	//  Reader part
	//

	/*
	 * Notification of the start elements reading : returns the child reader instance
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	/*
	 * Notification of the start attribute reading : returns the attributes reader instance
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/*
	 * Notification of each element end reading
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// Retrieves the name attribute
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		// Check the type
		INode node;
		try
		{
			// Check if the type is redefined
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute overrides the default ENUM-LITERAL-DEF type.
			if (type == null)
				type = TYPE;
			// Create the node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Rebuild optional element VALUE
			if (node instanceof IValueNode)
			{
				String value = null;
				// Only a VALUE attribute is used here; element text is not read as a value.
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				// Set the value on the node
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		}		
		catch (InvalidOperationException ex)
		{
			// Factory errors become status entries and the method returns null instead of
			// throwing.
			status.addStatus(ex.getStatus());
			return null;
        }
		ret = node;
		// The created node goes through the customizing hook, whose result is what the parser
		// receives.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/*
	 * Returns the child readers
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy so callers cannot change the shared reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
