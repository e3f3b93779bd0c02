/*
 * Maps the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element to and from a ReferenceSchemaNode of type
 * REFERENCE. On output, write asks getNodesFromParent for the nodes to emit, which flattens list
 * nodes and filters the rest through shallWrite. It then calls doWrite on each node, which appends
 * the child elements in a fixed order and sets the UUID attribute. On input, startElement and
 * startAttribute look up readers in two static maps built once in the static initializer.
 * endElement then builds the node and hands it to the SYMBOLIC_NAME_REFERENCE_DEF hook. Every
 * method reports failure through the shared OperationStatus, and callers must check isOk after
 * each call.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the static reader maps, so the single INSTANCE can be shared by every parse
 * and write.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();
	public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";
	/**
	 * Node class handed to ASDataModelFactory in endElement; TYPE below is the fallback type when
	 * the XML carries no TYPE attribute.
	 */
	public static final Class< ? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "REFERENCE";
	/**
	 * Attribute name to reader; the initial capacity of 4 covers the three entries added in the
	 * static block.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Child element local name to reader, consulted by startElement and copied by getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children;
	static
	{
		// S and T are mapped to IGNORE_ELEMENT, so they are accepted but their values are not
		// kept; only UUID is read into the model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		s_children = new HashMap<String, IGenericReader>(64);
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
		s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		// These four elements are recognised so they do not count as unknown children, but their
		// content is dropped on read and doWrite never emits them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected so that outside code uses INSTANCE; subclasses can still extend the reader.
	 */
	protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF()
	{
		// empty
	}

	/**
	 * Returns null when no node produced non-empty output or when any step failed. For example,
	 * with three candidate nodes where one writes as empty, the result holds two entries in node
	 * order.
	 */
	public final static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		// Created lazily, so a parent with nothing to write yields null rather than an empty
		// container.
		Content content = null;

		// don't write out list nodes directly, but their children
		final List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk())
		{
			return null;
		}

		for (final INode node : nodes)
		{
			final Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if ((entry != null) && !entry.isEmpty())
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
	 * Walks the parent's children depth first. List data and list schema nodes are never emitted
	 * themselves; their children are collected in their place. On failure it returns the partial
	 * list gathered so far, so callers must test the status before using it.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		final List<INode> children = new ArrayList<INode>();

		// The write-all-variants option decides which variant children Helper returns.
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
			{
				return children;
			}

			// The writer option filter runs before the list check, so an excluded list node hides
			// its whole subtree.
			if (!options.shouldBeWritten(child))
			{
				continue;
			}

			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				// Recursion keeps document order. A parent holding a list with nodes A and B,
				// followed by node C, yields A, B, C.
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
				if (!status.isOk())
				{
					return children;
				}
			}

		}
		return children;
	}

	/**
	 * Delegates to the customization hook with this element's fixed node class and type string, so
	 * the hook can reject nodes of other kinds.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, "REFERENCE", options, status);
	}

	/**
	 * Emits the children in the sequence the schema element expects, so reordering these calls
	 * changes the produced XML. The first failing step returns null and discards everything built
	 * so far. An element with no children and no attributes also returns null.
	 */
	public final static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{

		// The desired index is carried on the Content so that the enclosing writer can position
		// this element among its siblings.
		final int desiredIndex = Helper.getDesiredIndex(node);

		final Content content = new Content(TAG, desiredIndex);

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
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// LOWER-MULTIPLICITY
		final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// With the skip option on, a lower multiplicity whose first value is "0" is left out. A
		// value of "1" is still written, and so is any value when the option is off.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

			if ((contents != null) && !contents.isEmpty())
			{
				final String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}

		// UPPER-MULTIPLICITY is always added; only the infinite flag below is subject to the skip
		// option.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

			if ((contents != null) && !contents.isEmpty())
			{
				final String defaultUMValue = contents.get(0).getValue();
				// With the skip option on, the infinite element is dropped when its first value is
				// "1". Any other value, or no value, keeps it.
				skipUpperMultiplicity = defaultUMValue.equals("1");
			}
		}
		if (!skipUpperMultiplicity)
		{
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk())
			{
				return null;
			}
		}

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// Attributes are set after all children, so a UUID failure still discards the whole
		// element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}
		// don't write out empty content
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the attribute map in insertion order. UUID may occur at most once. Two or more values
	 * add a max-occurrence status and return the map without UUID, and no value leaves the map
	 * empty.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
	{
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values;
		values = UUID.getValues(node, options, status);
		if (!status.isOk())
		{
			return attributes;
		}
		if ((values != null) && (values.size() > 0))
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			else
			{
				// Exactly one value at this point, so index 0 is the UUID written out.
				attributes.put("UUID", values.getValues()[0]);
			}
		}
		return attributes;
	}

	// ---------------------------------- reading methods

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Lookup is by local name, so namespace prefixes do not matter. Unknown elements get null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Returns null for any attribute other than S, T and UUID.
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the model node once the element is closed. NAME gives the node name and may be null,
	 * and TYPE defaults to REFERENCE. The hook may replace the type before the node is created and
	 * post-processes the created node. An InvalidOperationException is turned into a status entry
	 * and a null result.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try
		{
			// get type
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = ECUC_SYMBOLIC_NAME_REFERENCE_DEF.TYPE;
			}

			// The hook's type wins over both the XML TYPE attribute and the default.
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk())
			{
				return null;
			}

			// create custom node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// check for VALUE
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				// A VALUE attribute is applied only when the created node is a value node;
				// otherwise it is ignored.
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
		catch (final InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		// customized code
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so callers can change the map without touching the shared static one.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}
