package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_parameter_definition.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.ecu_parameter_definition.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes MODULE-REF elements, mapping each to a ReferenceDataNode of type MODULE_REF
 * with an optional DEST attribute and a path value.
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Reader and writer instance
	 */
	public static final MODULE_REF INSTANCE = new MODULE_REF();

	/**
	 * Node TAG
	 */
	public static final String TAG = "MODULE-REF";

	/**
	 * Node class, used for writing
	 */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	/**
	 * Node type, used for writing
	 */
	public static final String TYPE = "MODULE_REF";

	/**
	 * Node restriction for writing
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Map to store the supported attributes reader
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	/**
	 * Static initializer
	 */
	static {
		s_attributes.put("DEST", DEST.INSTANCE);
	}

	//
	//  Writer part
	//

	protected MODULE_REF()
	{

	}

	/*
	 * Writes the node specific content, or returns NULL if no content available
	 * 
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until some node yields non-empty content, so a parent with no matching
		// references writes nothing rather than an empty wrapper.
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
		List<INode> children = new ArrayList<INode>();
		// List nodes are flattened recursively, so references nested inside lists are written as
		// siblings at this level.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Any failure stops the walk and returns what was collected so far; callers check the
			// status before using the list.
			if (!status.isOk())
				return children;
			if (!options.shouldBeWritten(child))
				continue;
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
					return children;
				continue;
			}
			if (shallWrite(child, options, status))
				children.add(child);
			if (!status.isOk())
				return children;
		}
		return children;
	}

	/*
	 * Checks if the given node is valid node for the rule to handle
	 * 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Both checks are needed: a ReferenceDataNode of another type belongs to a different rule
		// and must not be written as MODULE-REF.
		return ((node instanceof ReferenceDataNode) && (TYPE.equals(node.getNodeType())));
	}

			/*
	 * Write the XSD content from the given node 
	 *
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The desired index keeps the element at the position the node records among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Process attribute DEST
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;
		// Process element value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk())
			return null;
		if (value != null)
			content.setValue(value.getValue());
		return content.isEmpty() ? null : content;
	}

	/*
	 * Retrieves the value of the specific node attribute, or NULL if not set
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// Retrieve value content
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
			return null;
		// The node name is passed as the attribute name so a restriction violation reports which
		// node held the bad value.
		verifyValue(node, node.getName(), ((value != null) ? value.getValue() : null), options, status);
		if (!status.isOk())
			return null;
		return value;
	}

	/*
	 * Verifies the value content according to the node restriction
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		// A missing value is not an error; only present values are checked against the path
		// pattern.
		if (value == null)
			return;
		// Check options validation enabled
		if (!options.isValidationEnabled())
			return;
		// Check validity
		if (!RESTRICTION.isValid(value))
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
	}

	/*
	 * Get the XSD attributes map of the node
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps attributes in insertion order for stable output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// Retrieve attribute DEST
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if ((values != null) && (values.size() > 0))
		{
			if (values.size() > 1)
			{
				// DEST may appear at most once; with two or more values none is written and the
				// status records the violation.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

	/*
	 * Notification of the start elements reading : no child elements are supported
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// This element has no child elements, so every nested element is left to the caller.
		return null;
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
			// A TYPE attribute overrides the default node type; absent, MODULE_REF is used.
			if (type == null)
				type = TYPE;
			// Create the node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Rebuild optional element VALUE
			if (node instanceof IValueNode)
			{
				String value = null;
				// A VALUE attribute takes precedence over the element text, e.g. VALUE="/A" is
				// used even if the element contains "/B".
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				else
					value = xmlNode.getContent();
				// Retrieve value content
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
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
			// Factory errors are turned into status entries so reading continues with a null
			// result instead of throwing.
			status.addStatus(ex.getStatus());
			return null;
        }
		ret = node;
		return ret;
	}
}
