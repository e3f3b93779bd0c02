/*
 * Reads and writes the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element and maps it to
 * ReferenceSchemaNode data-model nodes. On reading, the parser asks the shared instance for
 * child-tag and attribute readers through two static lookup tables. endElement then builds the
 * node from the NAME, TYPE and VALUE attributes and passes it to the SYMBOLIC_NAME_REFERENCE_DEF
 * customizing hook. On writing, write collects candidate nodes below a parent, descending through
 * list nodes, and doWrite builds each element's children in a fixed order before adding its XSD
 * attributes. Every step checks the shared OperationStatus and stops with null or partial results
 * as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-instance state; its only data is the static tables filled once in the static
 * initializer, so the single INSTANCE can serve every parse.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements
		IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance of <code>ECUC_SYMBOLIC_NAME_REFERENCE_DEF</code>
	 */
	public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE =
			new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();
		
	/**
	 * XML tag name of this element
	 */
	public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";
	
	/**
	 * Class name of target node ( <code>ReferenceSchemaNode</code> )
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
		
	/**
	 * Reference type
	 */
	public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";
	
	/**
	 * Maps XML attribute names to their readers. S and T go to the ignore reader, so they are
	 * accepted but produce nothing; any name not listed makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = 
			new HashMap<String, IXSDAttributeReader>(4);
	
    /**
     * Maps child tag local names to the readers that handle them. The table is filled only in the
     * static block below and is afterwards only read or copied; a tag missing from it makes
     * startElement return null.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	
		s_attributes.put("UUID", UUID.INSTANCE);
    	
        s_children = new HashMap<String, IGenericReader>(32);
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
        s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
        // These tags are accepted so parsing does not stop on them, but their content is discarded
        // and doWrite never writes them.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        }
    
    /**
     * Protected so the class cannot be instantiated freely from outside; callers use INSTANCE.
     */
    protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {}

	/**
	 * Writes all ECUC-SYMBOLIC-NAME-REFERENCE-DEF entries found below
	 * {@code parent}; returns null if there is nothing to write or the
	 * status is not ok.
	 */
    public static Content write(INode parent, WriterOptions options,
    		OperationStatus status) {
		
    	// Stays null until the first non-empty entry arrives, so write returns null rather than an
    	// empty wrapper when no node produces output. For example, with three candidates of which
    	// two yield null, the result holds one entry.
    	Content content = null;
    	List<INode> nodes = getNodesFromParent(parent, options, status);
    	// If candidate collection stopped on a failure, the partial list it returned is discarded
    	// here.
    	if (!status.isOk())
    		return null;
    	for (INode node : nodes) {
    		Content entry = doWrite(node, options, status);
    		if (!status.isOk())
    			return null;
    		if (entry != null && !entry.isEmpty()) {
    			if (content == null)
    				content =  new Content();
    			content.add(entry);    			
    		}
    	}
    	return content;
	}
	
    /**
     * Returns candidate node which shall be written
     * @param parent - parent node
     * @param options - writer options
     * @param status - operation status, if failed the nodes collected so far
     *        will be returned
     * @return list of ECUC-SYMBOLIC-NAME-REFERENCE-DEF to be written
     */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		// Flattens list nodes recursively: a ListDataNode holding two reference nodes adds both in
		// child order, and nested lists are searched to any depth. A list rejected by
		// options.shouldBeWritten is skipped together with everything below it.
		List<INode> children = new ArrayList<INode>();
		// isWriteAllVariants is passed to Helper.getChildren and decides which children it
		// returns.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked before each child is handled, so a failed status, including one set by
			// Helper.getChildren, ends the walk and returns what was gathered so far.
			if (!status.isOk())
				return children;
			if (options.shouldBeWritten(child)) {
				if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
					children.addAll(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.getNodesFromParent(child, options, status));
					if (!status.isOk())
						return children;
				}
				else {
					// The status check comes after the add, so a child accepted by shallWrite is
					// kept in the returned list even if that same call also reported a failure.
					if (shallWrite(child, options, status))
						children.add(child);
					if (!status.isOk())
						return children;
				}
			}
		}
		return children;
	}
	
    /**
     * Delegates the decision to the customizing hook, passing CLASS and TYPE so the hook can match
     * the node's class and reference type.
     */
    public static boolean shallWrite(INode node, WriterOptions options,
    	OperationStatus status) {
    	return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    	
    }
    
	/**
	 * Writes a single {@code node}
	 */
	public static Content doWrite(INode node, WriterOptions options,
		OperationStatus status) {
		
		int desiredIndex = Helper.getDesiredIndex(node);		
		Comments comments = null;
		// Content is created with TAG and the index from Helper.getDesiredIndex before any child
		// is written.
		Content content = new Content(TAG, desiredIndex);
		
		
		// Children are added in a fixed order, and that order is the order of the child elements
		// in the output. Each writer call is followed by a status check, and any failure discards
		// everything built so far by returning null.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;
		
		// extra pre/post comments for lower multiplicity		
		comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
				node, options, status);
		// The comments of LOWER_MULTIPLICITY are attached before the skip decision, so pre/post
		// comments are dropped together with the element when it is skipped.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
				options, status);
		// The code below dereferences content_LOWER_MULTIPLICITY without a null check, so
		// LOWER_MULTIPLICITY.write must return a non-null Content whenever status stays ok.
		if (!status.isOk())
			return null;
		if (comments != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
		}
		
		// Default values: skip lower multiplicity if the value of the first
		// content is '0'
		boolean skipLowerMultiplicity = false;
		// Only the first child content is examined. With the option on, a value of "0" drops the
		// element, while "1" or any other value keeps it. With the option off, the element is
		// always added.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}		
		// add lower multiplicity only if not skiped
		if (!skipLowerMultiplicity)
			content.add(content_LOWER_MULTIPLICITY);		
		
		// UPPER-MULTIPLICITY itself is never subject to the default-value skip; only the infinite
		// flag below is.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		// Default values: skip upper multiplicity if the value of the first
		// content is '1'
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
				.write(node, options, status);

		// The skip applies to the UPPER-MULTIPLICITY-INFINITE content. With the option on, a first
		// value of "1" drops it, while "0" keeps it.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
					.getContent();
			if (contents != null && !contents.isEmpty()) {
				String value = contents.get(0).getValue();
				skipUpperMultiplicity = value.equals("1");
			}
		}
		
		// add upper multiplicity only if not skiped
		if (!skipUpperMultiplicity) {
			// This status check also covers the UPPER_MULTIPLICITY_INFINITE.write call made before
			// the skip decision.
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk())
				return null;
		}
		
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk())
			return null;
	
		// Attributes are set last, after all children. The value argument is passed as null, and
		// getXSDAttributes does not read it.
		content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;


		// An empty element becomes null, and write then leaves it out of the combined content.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Gets all XSD attributes from a given {@code node}, puts them in an 
	 * linked hash map and returns it.
	 * @param node - generic node
	 * @param value - value of node
	 * @param options - writer options
	 * @param status - operation status
	 * @return map of attribute name - value pairs(empty if no attribute can be
	 *         found or status is not ok) 
	 */
	public static Map<String, String> 
			getXSDAttributes(INode node, String value, WriterOptions options,
			 OperationStatus status) {
		// A LinkedHashMap keeps insertion order, so attributes come out in the order they are put
		// here; currently only UUID is put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values;
		
		values = UUID.getValues(node, options, status); 
        if (!status.isOk())
        	return attributes;
        // At most one UUID is allowed. Two values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE and
        // return an empty map, and because status is then not ok, doWrite returns null for the
        // node. Zero values or null leave the map empty without an error.
        if (values != null && values.size() > 0) {
        	// paranoia check
        	 if (values.size() > 1) {
     			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
     					"UUID", 1/*maxOccurence*/, node));
     			return attributes;
     		}

        	// With exactly one value, that value becomes the UUID attribute.
        	attributes.put("UUID", values.getValues()[0]);
        }
		
		return attributes;
	}
	
    /**************************************************************************
     * Following methods are available from the IGenericReader interface.     *
     **************************************************************************/

    @Override
    public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options,
                                        OperationStatus status)
    {
        // If we have a child with this tag name, return it. Otherwise return null.
        return s_children.get(xmlNode.getLocalName());
    }

	/**
	 * Returns the reader registered for attrName, or null if the name is not in s_attributes.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the data-model node when the element closes, then lets the customizing hook decide
	 * the final returned object.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

    	INode ret = null;
		String name = null;
    	// NAME is optional; without it the node is created with a null name.
    	if (xmlNode.hasAttribute("NAME"))
    		name = xmlNode.getAttribute("NAME");
    	INode node;
    	try {
    		// A missing TYPE attribute falls back to SYMBOLIC-NAME-REFERENCE. The hook may then
    		// replace the type based on the XML node and options, and a failed status there ends
    		// with null.
    		String type = xmlNode.getAttribute("TYPE");
    		if (type == null)
    			type = TYPE;
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(
					xmlNode, type, options, status);
            if (!status.isOk())
                return null;
			// createNode may throw InvalidOperationException; the catch below copies its status
			// into the shared status and returns null.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	        // VALUE is applied only when the created node is an IValueNode; otherwise the
	        // attribute is ignored. A failed setValue returns null before the hook runs.
	        if (node instanceof IValueNode) {
	        	String value = null;
	        	if (xmlNode.hasAttribute("VALUE"))
	        		value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
	        }        		    
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
   		}
    	// The hook receives the created node and the XML node, and whatever it returns becomes the
    	// result of endElement.
    	ret = node;
		// call hook
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode,
    			options, status);
	}
	
	/**
	 * Returns a copy of s_children, so callers can change the returned map without affecting the
	 * static table used by startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
    
    
}
