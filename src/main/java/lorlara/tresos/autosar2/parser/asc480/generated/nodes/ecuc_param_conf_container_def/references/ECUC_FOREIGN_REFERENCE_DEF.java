/*
 * Converts ECUC-FOREIGN-REFERENCE-DEF elements to and from reference schema nodes. For writing,
 * write gathers nodes through getNodesFromParent, which flattens list nodes and keeps those the
 * hook's shallWrite accepts. doWrite then turns each kept node into one element, with sub-elements
 * in a fixed order and a UUID attribute. For reading, the parser asks startElement and
 * startAttribute for handlers from two static name maps, and endElement builds the node and hands
 * it to the FOREIGN_REFERENCE_DEF hook. One OperationStatus runs through every call; almost every
 * step checks isOk and stops with null, or a partial list, once it has failed.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless reader and writer: the reading side is used through INSTANCE, and the writing side is
 * all static, so both share only the static handler maps below.
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF
		implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Single shared reader; the constructor is protected, so this is the usual way to get one.
	 */
	public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE =
			new ECUC_FOREIGN_REFERENCE_DEF();

	/**
	 * Element name given to each Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";

	/**
	 * Node class passed to the factory in endElement and to the hook in shallWrite, so both
	 * directions agree on the node kind.
	 */
	public static final Class< ? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Node type used when the parsed element has no TYPE attribute; the hook may still replace it.
	 */
	public static final String TYPE = "FOREIGN-REFERENCE";

	// hidden empty default constructor
	@SuppressWarnings("unused")
	protected ECUC_FOREIGN_REFERENCE_DEF()
	{
	}

	/**
	 * Returns null when a step fails or when no node yields non-empty content; otherwise one
	 * Content that wraps each non-empty entry. For example, three nodes where one writes nothing
	 * give a Content holding two entries.
	 */
	public static Content write(INode parent, final WriterOptions options,
			OperationStatus status)
	{
		Content content = null;
		// A failure here may leave a partial list, so the status is checked before any node is
		// written.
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
			// Null or empty entries are dropped, so the wrapper is only created once there is
			// something to hold.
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
	 * Walks the direct children of parent, including all variants when the writer options ask for
	 * it, and returns the nodes to write, in order. A child rejected by shouldBeWritten is skipped
	 * before the list check, so a rejected list node hides all of its descendants.
	 */
	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// On failure the list built so far is returned, so callers must check the status
			// rather than trust the list.
			if (!status.isOk())
			{
				return children;
			}
			if (!options.shouldBeWritten(child))
			{
				continue;
			}
			// List nodes hold several instances of the definition, so they are flattened by
			// recursion instead of being written themselves.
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
				if (!status.isOk())
				{
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Delegates to the customizing hook, giving it this element's node class and default type so
	 * it can decide whether the node belongs here.
	 */
	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status)
	{
		return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options,
				status);
	}

	/**
	 * Builds one element from node; the order of the write calls sets the order of the
	 * sub-elements in the output. Returns null on failure, or when nothing was written at all.
	 */
	public static Content doWrite(final INode node, final WriterOptions options,
			final OperationStatus status)
	{
		// The desired index travels with the Content so the element can be placed at the node's
		// intended position among its siblings.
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

		// lower multiplicity gets its comments from the asc402 hook and is
		// skipped if it has the default value
		Comments comments_LOWER_MULTIPLICITY =
				lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
						node, options, status);
		// The status is checked only after both the comment lookup and this write, so a failure in
		// either stops here.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options,
				status);
		if (!status.isOk())
		{
			return null;
		}
		// Comments are attached only when the hook found some, and before the skip check, so they
		// are lost if the element is skipped.
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// Lower multiplicity is left out only when the option is on and its first value is "0";
		// for example, "0" is skipped and "1" is written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			// The written value lives in the first child Content; an empty or missing child list
			// leaves the element in place.
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty())
			{
				String defaultLMValue = contents.get(0).getValue();

				skipLowerMultiplicity = defaultLMValue.equals("0");

			}

		}
		if (!skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}

		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// This write's status is checked only inside the branch below, so a failure is noticed
		// only when the content is actually added.
		Content content_UPPER_MULTIPLICITY_INFINITE =
				UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		// With the option on, this element is left out only when its first value is exactly "1";
		// any other value, or no value, keeps it.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty())
			{
				skipUpperMultiplicity = contents.get(0).getValue().equals(
						"1");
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
		content.add(DESTINATION_TYPE.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		// Attributes are set after all sub-elements; the UUID is the only one produced.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}
		// Returning null for an empty element lets write drop it from its wrapper.
		return content.isEmpty() ? null : content;
	}


	/**
	 * Collects the XSD attributes for node in insertion order. Only UUID is handled: no value
	 * gives an empty map, one value is stored, and more than one adds a max-occurrence violation
	 * to the status and returns the map without UUID.
	 */
	public static Map<String, String> getXSDAttributes(final INode node,
			final String value, final WriterOptions options,
			final OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// write UUID
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
		{
			return attributes;
		}
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * start-element handler method
	 * 
	 * @param node
	 *            the currently parsed xml node
	 * @return the IGenericReader which is used to parse the subnodes of the current node
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
			OperationStatus status)
	{
		// Unknown child names give null; names listed as ignored give IGNORE_ELEMENT, which makes
		// the parser skip them.
		return s_children.get(node.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
			AbstractReaderOptions options, OperationStatus status)
	{
		// Looked up by the raw attribute name; names not in the map give null.
		return s_attributes.get(attrName);
	}

	/**
	 * end-element handler method
	 * 
	 * @param xmlNode
	 *            the currently parsed xml node
	 * @return the INode constructed from the parsed values
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		// Builds the node when the element closes: NAME gives the node name, or null when absent,
		// and TYPE, or the default, goes through the hook, which may change it.
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try
		{
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			// The hook decides the final node type, so it must run before the factory call; a
			// failure here stops before any node is created.
			type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk())
			{
				return null;
			}
			// The factory may throw InvalidOperationException, which the catch below turns into a
			// status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// A VALUE attribute is applied only when the created node can hold a value; otherwise
			// it is silently not used.
			if (node instanceof IValueNode)
			{

				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024,
							status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// The exception's own status is copied into the shared status so the caller sees why
			// creation failed.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// let the customizing hook finish the node
		return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Readers for the attributes allowed on this element; S and T are accepted but ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
			new HashMap<String, IXSDAttributeReader>(4);

	static
	{
		// add - if necessary - attributes handling (all attributes have to be included)

		// attributes S and T are ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Attribute UUID
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Readers for every child element this element may contain, keyed by XML local name.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(64);

	static
	{
		// add children handlers (all subnodes have to be included)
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
		s_children.put("CONFIGURATION-CLASS-AFFECTION",
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
				IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",
				MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
				POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE",
				POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX",
				REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES",
				VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);

		// ignored
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns a copy, so callers cannot change the shared static map.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}

}
