/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF XML element for the data model. On reading, the
 * parser gets a reader for each child element or attribute from startElement and startAttribute,
 * which look it up in two static tables. endElement then turns the element into a node built by
 * the data model factory. On writing, write gathers the matching nodes under a parent through
 * getNodesFromParent and shallWrite, and doWrite builds one Content per node, with child elements
 * in a fixed sequence and the UUID attribute from getXSDAttributes. Every step shares one
 * OperationStatus and checks it after each call, stopping with null or a partial result once it is
 * no longer ok.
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
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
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

@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
	
	/**
	 * Shared instance; the class has no instance fields, so this one object can serve every parse.
	 */
	public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();
	
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
    
    /**
     * Node class passed to the data model factory in endElement and to the write hook in
     * shallWrite.
     */
    public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Type used when the element has no TYPE attribute, before the hook in endElement may replace
     * it; shallWrite passes it to its hook as well.
     */
    public static final String TYPE = "FUNCTION-NAME";
	
	
	/**
	 * Attribute readers keyed by attribute name. S and T are accepted but ignored, and any other
	 * name gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	private static final Map < String, IGenericReader > s_children;
	static
	{
		// Child element readers keyed by local name; a name not listed here gets null from
		// startElement.
		s_children = new HashMap < String, IGenericReader > ( 64 );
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
		s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
		// These names are recognised but mapped to the ignoring reader, unlike unknown names,
		// which get no reader at all.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

	}
	
	/**
	 * Only this class, its subclasses and its package can create instances; other code goes
	 * through INSTANCE.
	 */
	protected ECUC_FUNCTION_NAME_DEF()
	{
	}
	
	/**
	 * Writes every matching node under parent and wraps the per-node elements in one Content. For
	 * example, with three matching nodes where doWrite returns null for one, the result holds two
	 * entries. When no node yields content, the result is null rather than an empty Content. Any
	 * status error while collecting or writing gives null and drops the entries already built.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
	    // do not only check the actual instance, but all sub tree parents
	    List<INode> nodes = getNodesFromParent(parent, options, status);
	    if (!status.isOk()) {
	    	return null;
	    }
	    for (INode node : nodes) 
	    {
	    	Content entry = doWrite(node, options, status);
	    	if (!status.isOk()) {
	    		return null;
	    	}
	    	if (entry != null && !entry.isEmpty())
	    	{
	    		// The wrapper is created lazily, which is what makes the all-empty case return
	    		// null.
	    		if (content == null) {
	    			content = new Content();
	    		}
	            content.add(entry);
	    	}
	    }
	    return content;
	    
	}
	
	/**
	 * Collects the nodes to write by walking the children of parent and flattening list nodes
	 * recursively, so a node inside nested lists is found at any depth. The writer option passed
	 * to Helper.getChildren decides whether all variants are walked. On a status error the list
	 * collected so far is returned, so callers must check the status themselves.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
	    	if (!status.isOk()) {
	    		return children;
	    	}
			// This filter runs before the list check, so a list node that should not be written
			// hides all of its descendants.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if (child instanceof ListDataNode || 
					child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
		    		return children;
		    	}
			}
			else
			{
				// Leaf children are kept only when the hook accepts them; list nodes themselves
				// are never added, only what they contain.
				if (ECUC_FUNCTION_NAME_DEF.shallWrite(child, options, status))
				{
					children.add(child);
				}
		    	if (!status.isOk()) {
		    		return children;
		    	}
			}
		}
		return children;
	}
	
	/**
	 * Delegates the decision to the customizing hook, passing this element's CLASS and TYPE along
	 * with the node.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, ECUC_FUNCTION_NAME_DEF.CLASS, ECUC_FUNCTION_NAME_DEF.TYPE, options, status);
	}
	
	/**
	 * Builds the element for one node. The Content carries the node's desired index from Helper,
	 * and each child writer's output is added in this fixed sequence, which sets the child order
	 * in the output. Every child write is followed by a status check; on failure null is returned
	 * and the partial element is dropped.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add( SHORT_NAME.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( LONG_NAME.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( DESC.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( CATEGORY.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( ADMIN_DATA.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( ANNOTATIONS.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( ECUC_VALIDATION_CONDS.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( ECUC_COND.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		// The hook's comments are fetched before the element is written and are attached to its
		// Content afterwards.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
        	return null;
        }
        // Comments from the hook are attached before the skip decision, so a skipped lower
        // multiplicity drops its comments as well.
        if (comments_LOWER_MULTIPLICITY != null)
        {
        	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        	content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {
        	List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        	if (contents != null && !contents.isEmpty())
        	{
        	    String defaultLMValue = contents.get(0).getValue();
        		// With the skip option on, a lower multiplicity whose first value is "0" is left
        		// out of the output. The check compares the text exactly, so "00" or " 0" is still
        		// written.
        		skipLowerMultiplicity = defaultLMValue.equals("0");
        	}
        }
        if (!skipLowerMultiplicity)
        {
        	content.add( content_LOWER_MULTIPLICITY );
        }
        
		content.add( UPPER_MULTIPLICITY.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
        // Written like the lower multiplicity but without hook comments. With the skip option on,
        // it is left out when its first value is exactly "1", and the status is checked on the
        // path that keeps it.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes())
        {

        	List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        	if (contents != null && !contents.isEmpty())
        	{
        		// For example, a first value of "1" sets the flag and omits the element, while
        		// "true" or " 1" keeps it.
        		skipUpperMultiplicity = contents.get(0).getValue().equals("1");
        	}
        }
        if (!skipUpperMultiplicity)
        {
        	content.add(content_UPPER_MULTIPLICITY_INFINITE);
        	if(!status.isOk()){
                return null;
            }
        }
        
		content.add( SCOPE.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( CONFIGURATION_CLASS_AFFECTION.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( MULTIPLICITY_CONFIG_CLASSES.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( ORIGIN.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( POST_BUILD_VARIANT_VALUE.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( REQUIRES_INDEX.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( VALUE_CONFIG_CLASSES.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( DERIVATION.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( SYMBOLIC_NAME_VALUE.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( WITH_AUTO.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		content.add( ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status) );
		if (!status.isOk()) {
            return null;
		}
		// Attributes are set last, after all children, and the value argument is passed as null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
            return null;
		}
		// When the built Content reports itself empty, null is returned, so write skips this node.
		return content.isEmpty() ? null : content;
	}

	
	/**
	 * Builds the attribute map for the element, which holds at most the UUID. No UUID value gives
	 * an empty map. More than one value records a max-occurrence violation on status and also
	 * gives an empty map. Exactly one value is stored under "UUID". A LinkedHashMap keeps the
	 * attributes in insertion order.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
    	
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
    
    	return attributes;
	}
	
	  @Override
	  public IGenericReader startElement(XMLNode xmln, AbstractReaderOptions options, OperationStatus status)
	  {
		  // Returns the reader for a child element by its local name, or null for a name not in
		  // s_children.
		  return s_children.get(xmln.getLocalName());
	  }
	    
	  @Override
	  public IXSDAttributeReader startAttribute(String atName, XMLNode xmln, AbstractReaderOptions options, OperationStatus status)
	  {
	    // Looks up the attribute reader by name alone, giving null for names outside s_attributes.
	    return s_attributes.get(atName);        
	  }
	
	  /**
	   * Creates the data-model node once the element has been read. The NAME attribute gives the
	   * node name, or null when it is absent. TYPE defaults to the class TYPE and is then passed
	   * through the customizing hook, which may return another type. The node comes from
	   * ASDataModelFactory with CLASS and the final type.
	   */
	  @Override
	  public Object endElement(IXMLParser parser, XMLNode xmln, AbstractReaderOptions options, OperationStatus status)
	  {
		  Object ret = null;
		  String name = null;
		  if (xmln.hasAttribute("NAME")) name = xmln.getAttribute("NAME");
			try
			{
				String type = xmln.getAttribute("TYPE");
				if (type == null) {
					type = TYPE;
				}
				type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmln, type, options, status);
				if (!status.isOk()) {
		            return null;
				}
				INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	            // A VALUE attribute is applied only when the factory returned a value node and is
	            // ignored for other nodes; a failed setValue makes the method return null.
	            if (node instanceof IValueNode)
	            {
	            	String value = null;
				  	if (xmln.hasAttribute("VALUE")) value = xmln.getAttribute("VALUE");
			  		if (value != null)
	            	{
			  			((IValueNode)node).setValue(value, 1024, status);
						if (!status.isOk()) {
				            return null;
						}
	            	}
	            }
			    ret = node;
			}
			catch (InvalidOperationException ex)
			{
				// An InvalidOperationException raised while creating the node or setting its value
				// is recorded on status and becomes a null result instead of propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
	    	return ret;
	  }

public Map < String, IGenericReader > getChildReaders()
{
    // Returns a new map with the same entries, so callers who change it leave the shared table
    // untouched.
    return new HashMap < String, IGenericReader > ( s_children );
}
	
}
