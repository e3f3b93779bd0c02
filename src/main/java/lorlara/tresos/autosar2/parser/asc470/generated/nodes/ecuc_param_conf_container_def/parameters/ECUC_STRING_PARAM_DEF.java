/*
 * Maps the ECUC-STRING-PARAM-DEF XML element to and from a data-model schema node, for both
 * reading and writing. While reading, the parser asks startElement and startAttribute for readers
 * by name from two static lookup tables, and endElement turns the finished element into a node
 * whose type defaults to STRING. While writing, write collects matching nodes under a parent
 * through getNodesFromParent and shallWrite, and doWrite turns each one into a Content tree. Every
 * step checks the shared OperationStatus, and the first failure stops the work and returns null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless reader used through the INSTANCE singleton; the constructor is protected, and both
 * lookup maps are static, so every user shares them.
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

	public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();
	/**
	 * Node class handed both to ASDataModelFactory.createNode when reading and to the shallWrite
	 * hook when writing.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Fallback node type used by endElement when the element has no TYPE attribute; it is also the
	 * type that shallWrite matches against.
	 */
	public static final String TYPE = "STRING";
	/**
	 * Element name given to each Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-STRING-PARAM-DEF";

	/** attributes <name, Reader > */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/** children <name, Reader > */
	private static final Map<String, IGenericReader> s_children;
    
	/**
	 * s_attributes is already built by its field initializer, while s_children is final without an
	 * initializer and so must be assigned exactly once in this block.
	 */
	static
	{
		// attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are accepted as attributes but routed to IGNORE_ELEMENT, so their values never
		// reach the node.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// UUID is the only attribute with a real reader; getXSDAttributes writes it back on
		// output.
		s_attributes.put("UUID", UUID.INSTANCE);

		// children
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		// The variants child has its own reader, so the nested variant content is handled outside
		// this class.
		s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
		// These children are recognised so they do not count as unknown, but their content is
		// discarded through IGNORE_ELEMENT.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * constructor
	 */
	protected ECUC_STRING_PARAM_DEF()
	{
		super();
	}

	/**
	 * Returns null both when no node yields non-empty content and on failure, so callers must
	 * check status to tell the two cases apart.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (! status.isOk()) return null;
		
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (! status.isOk()) return null;

			if (entry != null && ! entry.isEmpty())
			{
				// The result Content is created only when the first non-empty entry appears, which
				// keeps the null return for the case where nothing is written.
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Flattens list nodes: for a ListDataNode or ListSchemaNode the method recurses, so parameters
	 * nested in lists come back as one flat list in child order.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// Whether all variants are included is decided by the asc writer option that is passed to
		// Helper.getChildren.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// On failure the partial list is returned; write then sees the failed status and
			// discards it.
			if (! status.isOk()) return children;
			// shouldBeWritten is checked before the list test, so an excluded list node drops its
			// whole subtree.
			if (! options.shouldBeWritten(child)) continue;
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (! status.isOk()) return children;
			}
			else
			{
				if (shallWrite(child, options, status))
				{
					children.add(child);
				}
				if (! status.isOk()) return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// Delegates the decision to the asc402 customizing hook and passes it this element's CLASS
		// and TYPE.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	/**
	 * The order of the add calls below sets the order of the child elements in the output, so new
	 * children must go in their schema position.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// The desired index from Helper travels with the Content so that this element's position
		// can be kept among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		content.add(SHORT_NAME.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(DESC.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(ANNOTATIONS.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(ECUC_COND.write(node, options, status));
		if (! status.isOk()) return null;
		// Comments are fetched before the element is written, then attached as pre- and
		// post-comments, so they stay with the lower multiplicity element and are dropped along
		// with it if it is skipped.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (! status.isOk()) return null;
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// optionally omit a lower multiplicity that has the default value
		boolean skipLowerMultiplicity = false;
		// When the option is on and the first written value is "0", the element is left out; for
		// example, lower multiplicity 0 is omitted, while 1 is kept.
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && ! contents.isEmpty())
			{
				// Only the first child Content's value is compared; any other values are ignored.
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (! skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (! status.isOk()) return null;
		// Built before the skip decision so that its first value can be inspected; the status
		// check for this write sits only in the branch that keeps it.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && ! contents.isEmpty())
			{
				// With the option on, a first value of "1" leaves this element out of the output.
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (! skipUpperMultiplicity)
		{
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (! status.isOk()) return null;
		}
		content.add(SCOPE.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(ORIGIN.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(DERIVATION.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(WITH_AUTO.write(node, options, status));
		if (! status.isOk()) return null;
		content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
		if (! status.isOk()) return null;

		// Attributes are set last, after all the children, and no value is passed to
		// getXSDAttributes.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (! status.isOk()) return null;

		// An empty element turns into null, which write then skips.
		return ! content.isEmpty() ? content : null;
	}

	/**
	 * LinkedHashMap keeps attributes in insertion order for output; only UUID is produced here.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// 'UUID' attribute, at most once
		CommentedValues values = UUID.getValues(node, options, status); if (! status.isOk()) return attributes;
		if (values != null && values.size() > 0)
		{
			// More than one UUID value records a max-occurrence violation and returns the map
			// without UUID.
			if (values.size() > 1) 
				{ status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); return attributes; }
			else
				attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	/** Returns the reader for the child element, or null if unknown. */
	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		// Lookup uses the local name, so a namespace prefix does not affect which reader is
		// chosen; names that are not in the table give null.
		return s_children.get(xmlNode.getLocalName());
    }

	/** Returns the reader for the attribute, or null if unknown. */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		// Attribute lookup uses the raw attribute name against s_attributes.
		return s_attributes.get(attrName);
	}

	/** Creates the schema node for the finished element. */
	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		// Builds the node only once the element ends, from the NAME, TYPE and VALUE attributes on
		// xmlNode.
		Object ret = null;

		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) 
			name = xmlNode.getAttribute("NAME");

		INode node;
		try
		{
	        String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			// The hook may replace the type, whether it was read from TYPE or fell back to STRING,
			// before the node is created.
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (! status.isOk()) return null;
			
			// createNode can throw InvalidOperationException, which the catch below turns into a
			// status entry and a null result.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Initialisiere den Wert
			if (node instanceof IValueNode)
			{
				// Only value nodes receive an initial value, and only when a VALUE attribute is
				// present.
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) 
					value = xmlNode.getAttribute("VALUE");
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					// If setting the value fails, null is returned instead of the half-initialised
					// node.
					if (! status.isOk()) return null;
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			// The exception's own status is copied into the caller's status so the failure reason
			// is kept.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
    }

	/** Returns a copy of the child readers. */
    public Map<String,IGenericReader> getChildReaders()
    {
	    // Returns a fresh HashMap so that callers cannot change the shared static table.
	    return new HashMap<String,IGenericReader>(s_children);
    }

}
