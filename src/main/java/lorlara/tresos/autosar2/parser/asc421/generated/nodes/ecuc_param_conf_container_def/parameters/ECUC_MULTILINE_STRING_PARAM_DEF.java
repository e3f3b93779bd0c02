/*
 * Reads and writes the XML element for a multiline string parameter definition and maps it onto a
 * datamodel schema node of the type MULTILINE-STRING. On reading, the parser asks startAttribute
 * and startElement for the reader of each attribute and child element, using the two static lookup
 * tables, and then calls endElement to build the node from the NAME, TYPE and VALUE attributes. On
 * writing, write collects matching nodes through getNodesFromParent, which flattens list nodes and
 * filters with shallWrite, and then serializes each node with doWrite in a fixed child order
 * followed by the UUID attribute. A single OperationStatus is threaded through all calls, and most
 * steps stop and return null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Serves both as a stateless reader that the parser looks up through its static tables and as a
 * holder of static write helpers, so one shared INSTANCE is enough.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Registered in the readers' child tables elsewhere; it holds no per-parse state, so sharing
	 * it across parses is fine.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();

	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";

	/**
	 * Node class passed to the datamodel factory in endElement; shallWrite checks the same class
	 * with instanceof.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * Used both as the fallback node type when the XML has no TYPE attribute and as the type a
	 * node must have for shallWrite to accept it.
	 */
	public static final String TYPE = "MULTILINE-STRING";

	/**
	 * maps attribute name to <code>IXSDAttributeReader</code> implementation for all attributes of the deserialized node.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * maps element name to <code>IGenericReader</code> implementation for all child nodes of the deserialized node.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
	/**
	 * Keys are XML local names. Names mapped to IGNORE_ELEMENT (attributes S and T, element
	 * INTRODUCTION) are accepted but produce no data, while names absent from both tables yield a
	 * null reader.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected rather than private, so subclasses can still be created while callers normally use
	 * INSTANCE.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF()
	{
	}

	/**
	 * Method writes {@link INode}s with node type {@link ECUC_MULTILINE_STRING_PARAM_DEF#TYPE}
	 * and node class {@link ECUC_MULTILINE_STRING_PARAM_DEF#CLASS} to XML.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		// Stays null until some node produces non-empty output, so a parent with no matching
		// children makes write return null instead of an empty Content.
		Content content = null;
		// On failure this may return a partial list; the status check below discards it.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}
		for(final INode node : nodes)
		{
			// doWrite returns null both on error and when a node yields empty content, so the
			// status check below tells the two cases apart.
			final Content entry = doWrite(node, options, status);
			if(!status.isOk())
			{
				return null;
			}
			if(entry != null && !entry.isEmpty())
			{
				if(content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Walks the children of parent depth-first and returns, in encounter order, every node
	 * accepted by shallWrite. Nested list nodes are descended into, so a list holding a list
	 * holding two parameter definitions yields both definitions. Whether all variants are visited
	 * depends on the writer option passed to Helper.getChildren.
	 */
	public static List<INode> getNodesFromParent(final INode parent,
		final WriterOptions options, final OperationStatus status)
	{
		final List<INode> children = new ArrayList<INode>();
		for(final INode child : Helper.getChildren(parent,
			options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Checked at the top of each pass so that a failure raised by Helper.getChildren or by
			// a previous recursion stops the walk with what was collected so far.
			if(!status.isOk())
			{
				return children;
			}
			// Filtered before the list test, so rejecting a list node also prunes its whole
			// subtree.
			if(!options.shouldBeWritten(child))
			{
				continue;
			}
			// List nodes are containers only and are never written themselves; their contents are
			// merged into this level's result.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk())
				{
					return children;
				}
			} else
			{
				if(shallWrite(child, options, status))
				{
					children.add(child);
				}
				if(!status.isOk())
				{
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Ignores options and status. It returns true only for a variable schema node whose node type
	 * is exactly MULTILINE-STRING, so nodes of another type or another class are skipped silently.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		return node instanceof AbstractVariableSchemaNode
			&& TYPE.equals(node.getNodeType());
	}

	@SuppressWarnings("deprecation")
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// The index travels with the Content so the writer can place this element at the position
		// the node asks for.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The order of the add calls below fixes the order of child elements in the output,
		// starting with SHORT-NAME and ending with the variants element.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(DESC.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ECUC_COND.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}

		// Comments for LOWER-MULTIPLICITY come from the asc402 hook, not an asc421 class. They are
		// attached before the skip decision, so a skipped lower multiplicity also drops its
		// comments.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// Unlike the other children, this content is kept in a local variable so that it can be
		// inspected and possibly dropped before it is added.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// The element is omitted only when the skip option is on and its first child value is
		// exactly "0"; with a value of "1", or with the option off, it is written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && (!contents.isEmpty()))
			{
				// Only the first child value is compared, and the comparison is by string, so "0"
				// matches but a form such as "00" does not.
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}

		// Upper multiplicity is always added; only the infinite flag below is subject to the
		// default-skipping option.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}

		// Follows the same pattern as the lower multiplicity, but no comments are attached here.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// Skipped only when the option is on and the first child value is exactly "1"; any other
		// value, or the option being off, keeps the element.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && (!contents.isEmpty()))
			{
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity)
		{
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if(!status.isOk())
			{
				return null;
			}
		}

		// From here on each child is added unconditionally, still in a fixed order, with a status
		// check after each writer.
		content.add(SCOPE.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}

		// The two post-build variant elements come after ORIGIN and before REQUIRES-INDEX,
		// matching the element order this writer emits.
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(REQUIRES_INDEX.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(DERIVATION.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(WITH_AUTO.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		// The variants child is written last among the child elements.
		content.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}

		// Attributes are set after all children, so a failure while writing a child returns before
		// any attribute is computed.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk())
		{
			return null;
		}
		// An element that Content reports as empty becomes null, which the loop in write then
		// leaves out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the XML attributes of the element, of which only UUID is produced. The LinkedHashMap
	 * keeps insertion order, so the output attribute order is stable.
	 */
	public static Map<String, String> getXSDAttributes(final INode node,
		final String value, final WriterOptions options,
		final OperationStatus status)
	{
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = UUID.getValues(node, options, status);
		if(!status.isOk())
		{
			return attributes;
		}
		// Zero values mean no UUID attribute at all, and exactly one value is copied through
		// unchanged.
		if(values != null && values.size() > 0)
		{
			// A node that carries two UUID values records a maximum-occurrence violation and
			// returns without any UUID, leaving the element unidentified.
			if(values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * Get generic reader for given child element
	 * @param xmlNode current node in XML tree
	 * @param options options of parser
	 * @param status be updated accordingly
	 * @return generic reader of the element
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// The lookup uses the local name, so any namespace prefix on the tag has no effect; an
		// unknown element gets null.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Get attribute reader for the specified attribute.
	 * @param attrName name of the attribute which needs to be read
	 * @param xmlNode current node in XML tree
	 * @param options options of parser
	 * @param status to be updated accordingly
	 * @return attribute reader of the attribute or <code>null</code>
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
		final XMLNode xmlNode, final AbstractReaderOptions options,
		final OperationStatus status)
	{
		// Only UUID has a real reader; S and T map to IGNORE_ELEMENT, and any other attribute name
		// gets null.
		return s_attributes.get(attrName);
	}

	/**
	 * Called whenever deserialization process of this element has ended.
	 * Creates the node with the name, type and optional value given by the element's attributes.
	 * @param parser we are working with
	 * @param xmlNode current node in XML tree
	 * @param options options of parser
	 * @param status be updated accordingly
	 * @return new instance or null on error
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// The node is built only once the element has ended, from the attributes collected on
		// xmlNode; child readers run separately under the parser's control.
		Object ret = null;
		String name = null;
		INode node;

		// Without a NAME attribute the name stays null, and the factory is called with a null
		// name.
		if(xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
		}

		// create the node
		try
		{
			// A missing TYPE falls back to MULTILINE-STRING, so the element is normally created
			// with this reader's own type.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null)
			{
				type = ECUC_MULTILINE_STRING_PARAM_DEF.TYPE;
			}
			// The factory throws InvalidOperationException when it cannot create the node; the
			// catch below turns that into a status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			//set the fallback value for Configuration parameters of type IValueNode if it is present
			if (node instanceof IValueNode)
			{
				String value = null;
				// VALUE is used only when the created node is an IValueNode; otherwise the
				// attribute is ignored.
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					( (IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch(final InvalidOperationException ex)
		{
			// The exception's status is merged into the caller's status, and null signals to the
			// parser that no node was produced.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy of the shared static table, so callers can change it without affecting
		// the lookups in startElement.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
