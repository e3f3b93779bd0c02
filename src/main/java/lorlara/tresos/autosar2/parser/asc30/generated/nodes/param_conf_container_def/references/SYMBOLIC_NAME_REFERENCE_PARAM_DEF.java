/*
 * Maps the SYMBOLIC-NAME-REFERENCE-PARAM-DEF XML element to ReferenceSchemaNode nodes of type
 * SYMBOLIC-NAME-REFERENCE and back. The node class is ReferenceSchemaNode; the type string and the
 * SYMBOLIC_NAME_REFERENCE_DEF hook set these nodes apart. Reading runs through startElement and
 * startAttribute, which hand out readers from static tables, and then endElement, which creates
 * the node from NAME, TYPE and VALUE and lets the hook finish it. Writing uses write,
 * getNodesFromParent and shallWrite to select nodes, then doWrite and getXSDAttributes to render
 * each one. A single OperationStatus is threaded through all calls and checked after each step
 * that takes it.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_param_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * Keeps no per-instance fields: the one INSTANCE and the static lookup tables below are shared by
 * every read and write.
 */
@Customized
public class SYMBOLIC_NAME_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final SYMBOLIC_NAME_REFERENCE_PARAM_DEF INSTANCE = new SYMBOLIC_NAME_REFERENCE_PARAM_DEF();

	public static final String TAG = "SYMBOLIC-NAME-REFERENCE-PARAM-DEF";

	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Type used by endElement when the XML gives no TYPE, and passed to the hook's shallWrite so
	 * that only nodes of this kind are selected for writing.
	 */
	public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";

	/**
	 * Attribute readers by name. S and T resolve to IGNORE_ELEMENT instead of the null that
	 * startAttribute returns for any unlisted name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);

	/**
	 * Child readers keyed by element local name; the same classes provide the static write calls
	 * made in doWrite.
	 */
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		s_children = new HashMap<String, IGenericReader>(16);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
				IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

	}

	/**
	 * Protected, so callers outside this package and its subclasses use INSTANCE.
	 */
	protected SYMBOLIC_NAME_REFERENCE_PARAM_DEF()
	{

	}

	/**
	 * Returns null both on failure and when nothing was produced; the outer Content appears only
	 * once a non-empty entry exists. Example: two selected nodes where the first renders empty and
	 * the second renders content give a wrapper with one entry.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
		{
			return null;
		}

		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Recursive, depth-first collection. ListDataNode and ListSchemaNode children are expanded in
	 * place, not kept, so nested list items come out as one flat list in traversal order; other
	 * nodes pass through shallWrite. Whatever was gathered before an error is returned, and the
	 * caller must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
			{
				return children;
			}
			// Runs before the list check, so excluding a list excludes everything beneath it.
			if (!options.shouldBeWritten(child))
			{
				continue;
			}
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
				{
					return children;
				}
			}
			else
			{
				if (shallWrite(child, options, status))
				{
					children.add(child);
				}
				// Status is checked whether or not the node was accepted, because the hook may
				// report an error with either answer.
				if (!status.isOk())
				{
					return children;
				}
			}
		}

		return children;
	}

	/**
	 * Delegates the decision to the SYMBOLIC_NAME_REFERENCE_DEF hook with ReferenceSchemaNode and
	 * TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status)
	{
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Renders one element whose child elements follow the order of the calls below, so reordering
	 * the calls reorders the output. Any failure abandons the element and returns null.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status)
	{
		// Position from Helper, stored in the Content next to the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(DESC.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(CONFIGURATION_CLASS_AFFECTION
				.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// UUID is the only attribute written; it is added after the children, and null is passed
		// as the value argument.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// Null makes write leave this node out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * At most one UUID goes into the map. With none the map is empty; with exactly one its single
	 * value is stored; with more, VIOLATED_MAX_OCCURENCE_ATTRIBUTE is added to status and the
	 * empty map is returned.
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}

		if ((values != null) && (values.size() > 0))
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		// Unlisted child element names get null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Uses the NAME attribute, or null, as the node name, and takes TYPE or the default
	 * SYMBOLIC-NAME-REFERENCE as the starting type, which the hook's getNodeType may replace. If
	 * the created node is a value node and VALUE is present, it becomes the value. An
	 * InvalidOperationException is turned into a status entry and null; otherwise the hook's
	 * endElement produces the result.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		INode node;

		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		try
		{
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk())
			{
				return null;
			}
			// The class is always ReferenceSchemaNode; only the type argument varies.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Hands out a fresh copy, so changes by the caller do not reach s_children.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}
