/*
 * Reads and writes the XML element ECUC-FLOAT-PARAM-DEF, turning it into a data-model node and
 * back. When reading, the parser asks startElement and startAttribute for a reader for each child
 * element or attribute, looked up in two static maps, and then endElement creates the node through
 * ASDataModelFactory. When writing, write gathers the nodes to emit through getNodesFromParent,
 * which flattens list nodes and filters them with shallWrite. doWrite then builds one Content per
 * node by calling the child writers in a fixed order and adds the UUID attribute from
 * getXSDAttributes. One OperationStatus is passed through all calls, and most steps stop and
 * return null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless reader/writer: the only state is in the static maps and constants, which are filled
 * once in the static block and then only read.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance used as the reader for this element; the protected constructor leaves
	 * subclassing possible but keeps callers on this instance.
	 */
	public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();
	
	/**
	 * TAG is the element name that doWrite emits; CLASS and TYPE are passed both to the shallWrite
	 * hook and to createNode, so reading and writing agree on which node kind belongs to this
	 * element.
	 */
	public final static String TAG = "ECUC-FLOAT-PARAM-DEF";
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public final static String TYPE = "FLOAT";

	/**
	 * Attribute name to reader; S and T map to the ignore reader, so they are accepted and
	 * dropped, and any other unmapped attribute makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child element local name to reader; names without an entry make startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children;

	static
	{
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);
		// elements that are read but ignored
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_FLOAT_PARAM_DEF() {};

	/**
	 * Returns null, not an empty Content, when no node yields output, so callers can tell "nothing
	 * to write" from a result; e.g. three writable float parameters give one root holding three
	 * elements, and if one fails the whole call returns null.
	 */
	public static Content write(INode nodeToWrite, WriterOptions options, OperationStatus status)
	{
		Content root = null;
		List<INode> writable = getNodesFromParent(nodeToWrite, options, status);
		if (!status.isOk())
			return null;
		for (INode node : writable)
		{
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if (content != null && !content.isEmpty())
			{
				if (root == null)
					root = new Content();
				root.add(content);
			}
		}
		return root;
	}	
	
	/**
	 *  Returns the children of containerNode which have to be written. List nodes are
	 *  descended into, so their writable children are returned instead of the list itself.
	 *   
	 * @param containerNode whose children are collected.
	 * @param options
	 * @param status
	 * @return all children of containerNode which should be written. 
	 */
	public static List<INode> getNodesFromParent(INode containerNode, WriterOptions options, OperationStatus status)
	{
		List<INode> list = new ArrayList<INode>();
		for (INode node : Helper.getChildren(containerNode, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Status is checked at the start of each loop and the partial list is returned at
			// once; write checks the status again and throws that partial list away.
			if (!status.isOk())
				return list;
			if (!options.shouldBeWritten(node))
				continue;
			// The shouldBeWritten filter runs before this test, so a filtered list node hides all
			// its children; lists nested inside lists are flattened through the recursion at any
			// depth.
			if (node instanceof ListDataNode || node instanceof ListSchemaNode)
			{
			  list.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
					return list;
				continue;
			}
			boolean writable = shallWrite(node, options, status);
			if (writable)
				list.add(node);
			if (!status.isOk())
				return list;
		}
		return list;
	}

	/**
	 * The decision is made by the asc402 hook, which is given this element's CLASS and TYPE to
	 * compare against the node.
	 */
	public static boolean shallWrite(INode nodeToWrite, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(nodeToWrite, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode nodeToWrite, WriterOptions options, OperationStatus status)
	{
		// The index from Helper is given to the Content together with TAG.
		final int index = Helper.getDesiredIndex(nodeToWrite);
		final Content content = new Content(TAG, index);
				
		// The order of these child writers sets the order of the child elements in the XML, so
		// reordering the calls changes the output.
		content.add(SHORT_NAME.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(LONG_NAME.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DESC.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CATEGORY.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ADMIN_DATA.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ANNOTATIONS.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ECUC_VALIDATION_CONDS.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ECUC_COND.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		// Comments come from the asc402 hook before the element is written; the status check after
		// the write also covers this call, because both share the status.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(nodeToWrite, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(nodeToWrite, options, status);
		if (!status.isOk())
			return null;
		if (comments_LOWER_MULTIPLICITY != null)
		{
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// a lower multiplicity of 0 is the default and may be omitted
		boolean skipLowerMultiplicity = false;
		// With the option set, only the first child value is compared: a LOWER-MULTIPLICITY of "0"
		// is left out, while "1" is kept; with no children the element is always kept.
		if(options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> l = content_LOWER_MULTIPLICITY.getContent();
			if(l != null && ! l.isEmpty())
			{
				String defaultLMValue = l.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if ( ! skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		content.add(UPPER_MULTIPLICITY.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
	
		// The same skip rule is used here with the value "1": with the option set, an
		// UPPER-MULTIPLICITY-INFINITE whose first child value is "1" is left out.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(nodeToWrite, options, status);
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> l = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if(l != null && ! l.isEmpty())
			{
				skipUpperMultiplicity = l.get(0).getValue().equals("1");
			}
		}
		if ( ! skipUpperMultiplicity)
		{
		content.add(content_UPPER_MULTIPLICITY_INFINITE);
		if (!status.isOk())
			return null;
		}
	
		content.add(SCOPE.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ORIGIN.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(POST_BUILD_VARIANT_VALUE.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(REQUIRES_INDEX.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(VALUE_CONFIG_CLASSES.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DERIVATION.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(SYMBOLIC_NAME_VALUE.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(WITH_AUTO.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DEFAULT_VALUE.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(MAX.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
		
		content.add(MIN.write(nodeToWrite, options, status));
		if (!status.isOk())
			return null;
	
		// XML attributes are set after all child elements; the value argument passed is null.
		content.setAttributes(getXSDAttributes(nodeToWrite, null, options, status));
		if (!status.isOk())
			return null;
		
		// An empty element becomes null, and write then leaves it out of the root Content.
		return (content.isEmpty() ? null : content);
	}
	
	/**
	 * A LinkedHashMap keeps the attributes in the order they are put; only UUID is produced. It
	 * may appear at most once: two values add a VIOLATED_MAX_OCCURENCE status and return the map
	 * without UUID, and no values give an empty map.
	 */
	public static Map<String, String> getXSDAttributes(INode nodeToWrite, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues commValues = null;	
		
		commValues = UUID.getValues(nodeToWrite, options, status);
		if (!status.isOk())
			return attributes;
		if (commValues != null && commValues.size() > 0)
		{
			if (commValues.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, nodeToWrite));
				return attributes;
			}
			// Exactly one value is present at this point, so index 0 is its only entry.
			attributes.put("UUID", commValues.getValues()[0]);
		}						
		return attributes;
	}
	
	
	/**
	 * The lookup uses the local name, so the namespace prefix of the element does not affect which
	 * reader is chosen.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attribute, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attribute);
	}
	
	/**
	 * Called once the element has been read; builds the node from the NAME, TYPE and VALUE
	 * attributes of the XML node and returns it, or returns null on failure.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
					AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;

		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME"); 

		INode node;
		try
		{
			// A TYPE attribute overrides the default FLOAT, and the hook below may then replace
			// either one.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
				
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk())
				return null;		
			// Creation can throw InvalidOperationException, which the catch turns into status
			// entries and a null result.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			//value node, set the value
			if (node instanceof IValueNode)
			{
				String value = null;
				// Only value nodes take a VALUE attribute; when it is absent the value stays as
				// created.
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					// The status is checked after setValue, and a failure returns null instead of
					// a half-set node.
					if (!status.isOk())
						return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// The exception's status is merged into the shared status, so the caller sees the
			// error through isOk.
			status.addStatus(ex.getStatus());
			return null;	
		}
		
		ret = node;
		
		return ret;
	}
			
	/**
	 * Returns a copy, so callers may change the map without touching the shared static table used
	 * by startElement.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}
