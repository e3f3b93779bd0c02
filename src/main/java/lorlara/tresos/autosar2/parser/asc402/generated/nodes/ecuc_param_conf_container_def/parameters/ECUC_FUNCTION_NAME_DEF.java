/*
 * Converts between the XML element for a function-name parameter definition and nodes of the data
 * model, in both directions. When reading, the parser asks startAttribute and startElement for the
 * reader of each attribute or child tag, using two static lookup tables. It then calls endElement,
 * which builds a node from the NAME, TYPE and VALUE attributes. When writing, write collects the
 * matching nodes under a parent by flattening list nodes, and doWrite emits each node's child
 * elements in a fixed order, followed by its UUID attribute. Every write step shares one
 * OperationStatus and stops as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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

@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared reader used by the parser; the constructor is protected, so new instances come only
	 * from this class, its subclasses or its package.
	 */
	public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();

	/**
	 * Element name given to each Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF"; //$NON-NLS-1$

	/**
	 * CLASS and TYPE are passed both to the customizing hook's shallWrite and to createNode; TYPE
	 * is also the fallback when the XML element has no TYPE attribute.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "FUNCTION-NAME"; //$NON-NLS-1$

	/**
	 * Maps attribute names to readers; the S and T attributes are accepted but ignored, and an
	 * attribute name missing from this map gets a null reader from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Maps child tag names to readers; startElement looks tags up here, and getChildReaders hands
	 * out copies.
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Fills both tables once, when the class loads, before any reader call can reach them.
	 */
	static
	{
		/* attributes */
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID.INSTANCE); //$NON-NLS-1$

		/* children */
		s_children = new HashMap<String, IGenericReader>(32);

		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC.INSTANCE); //$NON-NLS-1$
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY.INSTANCE); //$NON-NLS-1$
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE); //$NON-NLS-1$
		s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE); //$NON-NLS-1$
		s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE); //$NON-NLS-1$
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
		s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE); //$NON-NLS-1$
		s_children.put("DERIVATION", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION.INSTANCE); //$NON-NLS-1$
		s_children.put("SYMBOLIC-NAME-VALUE", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.INSTANCE); //$NON-NLS-1$
		s_children.put("WITH-AUTO", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE); //$NON-NLS-1$
		// INTRODUCTION and ANNOTATIONS are known tags whose content is skipped rather than turned
		// into nodes.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);//$NON-NLS-1$
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);//$NON-NLS-1$
	}

	protected ECUC_FUNCTION_NAME_DEF()
	{
	}

	/**
	 * Concatenates the output of doWrite for every node found under parent. Entries that are null
	 * or empty are dropped, so if no node produces output the result is null rather than an empty
	 * Content. For example, with three nodes where one writes nothing, the result holds two
	 * entries in node order.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;

			if (entry != null && !entry.isEmpty())
			{
				if (content == null) content = new Content();
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Recurses into ListDataNode and ListSchemaNode children, so the nodes of nested lists are
	 * added in traversal order in place of the list itself. shouldBeWritten filters before the
	 * list check, so a list it rejects drops all of its members. On a status failure the partial
	 * list is returned, and the caller must check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// The write-all-variants option decides which children Helper.getChildren yields.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk()) return children;

			if(!options.shouldBeWritten(child)) continue;

			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			}
			else if (shallWrite(child, options, status))
			{
				children.add(child);
				if (!status.isOk()) return children;
			}
		}
		return children;
	}

	/**
	 * The decision belongs to the customizing hook, which receives this element's CLASS and TYPE
	 * along with the node.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The desired index given to the Content constructor comes from the node itself.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// The order of the following add calls fixes the order of the child elements in the
		// output.
		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
		if (!status.isOk()) return null;

		// Comments are fetched before LOWER-MULTIPLICITY is written so they can be attached to its
		// content as pre- and post-comments.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

		Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// With the skip-default-multiplicity option on, the element is left out when its first
		// value is "0". A value of "1" is still written. If the element is skipped, any comments
		// attached above are dropped along with it.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty())
			{
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0"); //$NON-NLS-1$
			}
		}
		if (!skipLowerMultiplicity) content.add(content_LOWER_MULTIPLICITY);

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		// The status is not checked right after this write; the check below runs only when the
		// content is actually added.
		Content content_UPPER_MULTIPLICITY_INFINITE = lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		// With the same option on, UPPER-MULTIPLICITY-INFINITE is left out when its first value is
		// "1". Any other value, or an empty content, keeps it in the output.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty())
			{
				skipUpperMultiplicity = contents.get(0).getValue().equals("1"); //$NON-NLS-1$
			}
		}
		if (!skipUpperMultiplicity)
		{
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) return null;
		}

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status));
		if (!status.isOk()) return null;



		// Attributes are set after all children have been added; null is passed as the value
		// argument.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;

		// Returning null for empty content lets write skip nodes that produce nothing.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the attribute map for the element, which here holds only UUID. A LinkedHashMap keeps
	 * the attributes in the order they are put. When the node has no UUID, the map is empty. When
	 * it has more than one UUID, a violated-max-occurrence status with limit 1 is added and the
	 * map is returned without the UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The reader is chosen by local name; an unknown tag yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Builds a node from a closed element. The name comes from the NAME attribute and is null if
	 * that attribute is absent. The type comes from the TYPE attribute, falls back to TYPE, and
	 * may then be replaced by the customizing hook. Only value nodes receive the VALUE attribute,
	 * and only when it is present.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		final String name;
		if (xmlNode.hasAttribute("NAME")) //$NON-NLS-1$
		{
			name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
		}
		else
		{
			name = null;
		}

		INode node;
		try
		{
			String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
			if (type == null) type = TYPE;
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			// The hook can report failure through the status, in which case no node is created.
			if (!status.isOk()) return null;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) //$NON-NLS-1$
				{
					value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// A failed creation or value assignment is turned into a status entry, and null is
			// returned in place of a node.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// A new map is returned, so changes made by the caller do not affect the shared s_children
		// table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
