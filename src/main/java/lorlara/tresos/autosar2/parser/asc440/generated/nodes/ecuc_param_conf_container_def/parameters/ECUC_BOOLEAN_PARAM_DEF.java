/*
 * Converts ECUC-BOOLEAN-PARAM-DEF XML elements into data-model nodes and converts nodes back into
 * XML content. When reading, the parser asks startElement and startAttribute for readers, which
 * come from two static name maps, and then calls endElement to build the node through
 * ASDataModelFactory. When writing, write gathers the nodes to emit through getNodesFromParent and
 * shallWrite. It then turns each node into one Content through doWrite, which emits child elements
 * in a fixed order and then attributes from getXSDAttributes. Every step shares one
 * OperationStatus and stops as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized()
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The constructor is protected, so code outside the package and subclasses reaches this reader
	 * only through the shared INSTANCE.
	 */
	protected ECUC_BOOLEAN_PARAM_DEF()
	{
	}
	
	public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();
	
	/**
	 * Element name given to every Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";
	
	
	
	
	
	
	
	/**
	 * CLASS and TYPE are passed to the factory in endElement and to the shallWrite hook; TYPE is
	 * also the fallback when the XML element has no TYPE attribute.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "BOOLEAN";
	
	
	

	// static attribute mapping
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		// configure mappings
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T map to the shared ignore reader; any attribute name not in this map makes
		// startAttribute return null.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	private static final Map<String, IGenericReader> s_children;
	static {
		// Keyed by XML local name for reading only; the order in which children are written is
		// fixed separately by the sequence of calls in doWrite.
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
		// These last three names map only to the ignore reader and have no matching write step in
		// doWrite.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
	
    
    
    
    /**
     * Collects the nodes to emit, writes each one, and bundles the non-empty results. If three
     * nodes are found and one yields empty content, the result holds two entries. The result is
     * null when nothing was written or when any step fails.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
		Content content = null;
	
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
	
		for(INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if(!status.isOk())
				return null;
	
			if(entry != null && !entry.isEmpty())
			{
				// Created lazily, so a parent without writable nodes yields null rather than an
				// empty Content.
				if(content == null)
					content = new Content();
	
				content.add(entry);
			}
		}

		return content;
    }

    /**
     * List nodes are never written themselves; their children are gathered recursively in their
     * place, so nested lists flatten into one ordered list. On a failed status it returns what was
     * gathered so far, which write then discards after its own status check.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
    	List<INode> children = new ArrayList<INode>();
    	
		// The write-all-variants option decides which variant children Helper returns.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Checked at the top of each pass, so a failure from getChildren or from the previous
			// child stops the loop.
			if(!status.isOk())
				return children;
			
			// This filter runs before the list check, so a list that should not be written drops
			// its whole subtree.
			if(!options.shouldBeWritten(child))
				continue;
			
			if(child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk())
					return children;
			}
			else
			{
				// Status is checked after shallWrite whether or not the child was added, since the
				// hook can fail either way.
				if(shallWrite(child, options, status))
					children.add(child);

				if(!status.isOk())
					return children;
			}
		}

	    return children;
	}
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
    	// Delegates the decision to the customizing hook and passes CLASS and TYPE so the hook can
    	// match node kind and type.
    	return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
	
    /**
     * Builds one element by appending each child element in schema order through its own writer
     * and checking status after each. Any failure returns null instead of partial content.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
		// The index from Helper goes into the Content constructor, which lets the element carry
		// its desired position.
		int desiredIndex = Helper.getDesiredIndex(node);
		
		// create content and write elements
        Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk())
			return null;
		
		content.add(LONG_NAME.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(DESC.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(CATEGORY.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(ADMIN_DATA.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(ANNOTATIONS.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(ECUC_COND.write(node, options, status));

		if(!status.isOk())

			return null;

		// The lower multiplicity's status is checked after the write, not after the hook call.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

		// The hook comments are fetched before this write and then attached to whatever this call
		// returns.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk())
			return null;

		// Comments are attached before the skip decision below, so a skipped lower multiplicity
		// also drops its comments.
		if(comments_LOWER_MULTIPLICITY != null) {

			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());

			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());

		}

		// perform customizations for skipDefaultMultiplicityAttributes

		boolean skipLowerMultiplicity = false;

		// With the option set, a lower multiplicity whose first content value is "0" is left out,
		// while "1" or any other value is written.
		if(options.isSkipDefaultMultiplicityAttributes()) {

			@SuppressWarnings("rawtypes")

			List contents = content_LOWER_MULTIPLICITY.getContent();

			if(contents != null && !contents.isEmpty()) {

				@SuppressWarnings({ "cast", "unchecked" })

				String defaultLMValue = ((Content)contents.get(0)).getValue();

				// The match is on the exact string, so values such as "00" or " 0" are still
				// written.
				skipLowerMultiplicity = defaultLMValue.equals("0");

			}

		}

		if(!skipLowerMultiplicity)

			content.add(content_LOWER_MULTIPLICITY);

		// Upper multiplicity is always added; only its INFINITE variant is subject to the skip
		// rule below.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));

		if(!status.isOk())

			return null;

		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		// perform customizations for skipDefaultMultiplicityAttributes

		boolean skipUpperMultiplicity = false;

		if(options.isSkipDefaultMultiplicityAttributes()) {

			@SuppressWarnings("rawtypes")

			List contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

			if(contents != null && !contents.isEmpty()) {

				@SuppressWarnings({ "cast", "unchecked" })

				String enumLiteral = ((Content)contents.get(0)).getValue();

				// With the option set, a first value of exactly "1" drops the whole
				// UPPER-MULTIPLICITY-INFINITE element; any other string, "true" included, keeps
				// it.
				skipUpperMultiplicity = enumLiteral.equals("1");

			}

		}

		if(!skipUpperMultiplicity) {

			content.add(content_UPPER_MULTIPLICITY_INFINITE);

			if(!status.isOk())

				return null;

		}

		content.add(SCOPE.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(ORIGIN.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(REQUIRES_INDEX.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(DERIVATION.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(WITH_AUTO.write(node, options, status));

		if(!status.isOk())

			return null;

		content.add(DEFAULT_VALUE.write(node, options, status));

		if(!status.isOk())

			return null;

		// Attributes are set after all children, from the map built by getXSDAttributes.
		content.setAttributes(getXSDAttributes(node, null, options, status));

		if(!status.isOk())

			return null;

		// An element whose Content reports empty yields null, and write skips it.
		return content.isEmpty() ? null : content;
	}
    
	/**
	 * Builds the element's attribute map, where UUID is the only attribute this method handles.
	 * LinkedHashMap keeps the insertion order for output. A null or empty value set adds no UUID
	 * key. Two or more values record a max-occurrence violation of 1 and return the map without
	 * UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		{
		    CommentedValues values = UUID.getValues(node, options, status);
			// On failure the map returned so far is empty, but the caller still checks status and
			// discards the whole element.
			if(!status.isOk())
				return attributes;


		    if (values != null && values.size() > 0) {
				if (values.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return attributes;
				}
		
				// Exactly one value remains at this point, so only index 0 is read.
				attributes.put("UUID", values.getValues()[0]);
			}
		}
		
		return attributes;
	}
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	// The lookup uses the local name, so the namespace prefix plays no part; a name not in
    	// s_children returns null.
    	return s_children.get(xmlNode.getLocalName());
    }
	
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	// A plain lookup in s_attributes, so only S, T and UUID get a reader.
    	return s_attributes.get(attrName);
    }
    
    /**
     * Builds the node once the element closes. The name comes from the NAME attribute and the type
     * from TYPE, falling back to "BOOLEAN". The hook may replace the type, the factory creates the
     * node, and a VALUE attribute is stored when the node holds values.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	Object ret = null;
    	
    	/* BEGIN-USER-ECUC_BOOLEAN_PARAM_DEF(Object ECUC_BOOLEAN_PARAM_DEF.endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)) */

    	String name = null;
		
		// If NAME is absent, name stays null and is passed to the factory as is.
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
					
    	try
    	{
	        String type = xmlNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;

			// The hook runs after defaulting, so it sees "BOOLEAN" when the element had no TYPE
			// attribute.
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if(!status.isOk())
				return null;
	        
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// Only value nodes take VALUE; for other node kinds the attribute is ignored.
			if(node instanceof IValueNode)
			{
		        String value = null;
				
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");

				// Without a VALUE attribute, the node keeps whatever value the factory gave it.
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
						return null;
				}
					
			}
			
	        ret = node;
    	}
    	catch(InvalidOperationException ex)
    	{
    		// The exception's status is merged into the caller's status, so a factory or value
    		// failure is reported like any other failed step and the element yields null.
    		status.addStatus(ex.getStatus());
    		return null;
    	}
	    
	    /* END-USER-ECUC_BOOLEAN_PARAM_DEF(Object ECUC_BOOLEAN_PARAM_DEF.endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)) */
		
    	return ret;
	}
    
    public Map<String, IGenericReader> getChildReaders()
    {
    	// Returns a new HashMap, so callers who change the result do not alter the shared static
    	// s_children used by every reader.
    	return new HashMap<String, IGenericReader>(s_children);
    }
}
