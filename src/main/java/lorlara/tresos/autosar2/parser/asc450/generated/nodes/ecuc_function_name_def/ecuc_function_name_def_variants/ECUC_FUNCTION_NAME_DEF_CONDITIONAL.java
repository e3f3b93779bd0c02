/*
 * Converts between a model node and an XML element that groups a default value, minimum and
 * maximum length and a regular expression. On writing, write hands the parent itself to doWrite.
 * doWrite asks each child attribute writer in a fixed order and wraps their output under TAG. On
 * reading, startElement dispatches child tags through s_children, and attributes S and T are
 * swallowed. Every step shares one OperationStatus, and the first failure makes the caller receive
 * null instead of partial content.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element with its
 * default value, length limits and regular expression.
 */
public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    
    // -- Constants ---------------------------------------------------------------------------------------------------
    public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
    
    /**
     * Attribute readers looked up by startAttribute: S and T map to the ignore reader, so they are
     * consumed without effect, and any other name yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Child tag to reader table used by startElement. VARIATION-POINT is routed to the
     * not-supported reader instead of being parsed.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
    static {
    	s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);    	
    	s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);    	
    	s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);    	
    	s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);    	
    	s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    // -- Constructors ------------------------------------------------------------------------------------------------
    protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {
        // intentionally empty
    }
    
    // -- Methods -----------------------------------------------------------------------------------------------------
    /**
     * Writes this metanode for the given node.
     * @param parent - the node to write
     * @param status - holds the status of the writing process after operation finished.
     * @return - Collection of Content instances or null if no content was 
     *         written or an error occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        
        // Stays null until some node yields non-empty content, so a parent with nothing to write
        // gives null rather than an empty container.
        Content ret = null;
        
        // For this element the list contains at most the parent itself, because getNodesFromParent
        // does not descend into children.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        
        for (INode node : nodes) {
            
            Content content = doWrite(node, options, status);
            if (!status.isOk()) return null;

            if ( content == null || content.isEmpty() ) {
                continue;
            }
            if ( ret == null ) {
                ret = new Content();
            }
            ret.add(content);
        }
        
        return ret;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();

        // Loops over a one-element array holding only the parent, so the element is written for
        // the node passed in rather than for its children.
        for (INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
		    
                children.add(child);
            }

            if (!status.isOk()) {
		    
                return children;
            }
        }
        return children;
    }

    /**
     * No filtering: every node reaching this point is accepted.
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {

        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    	// The position hint comes from Helper and is stored on the content so the element can be
    	// placed among its siblings.
    	int desiredIndex = Helper.getDesiredIndex(node);
    	
        Content ret = new Content(TAG, desiredIndex);
        
        // Call order fixes the output order: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
        // REGULAR-EXPRESSION. Each result is added before the status check, but on failure the
        // whole container is dropped by returning null.
        Content content = DEFAULT_VALUE.write(node, options, status);
        ret.add(content); if (!status.isOk()) return null;
        content = MAX_LENGTH.write(node, options, status);
        ret.add(content); if (!status.isOk()) return null;
        content = MIN_LENGTH.write(node, options, status);
        ret.add(content); if (!status.isOk()) return null;
        content = REGULAR_EXPRESSION.write(node, options, status);
        ret.add(content); if (!status.isOk()) return null;
        // the contained variation point is not written
			
        return ret.isEmpty() ? null : ret;
    }

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	    
	    // An unknown child tag yields null from the map.
	    return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

	    return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

	    // no node is created for this element
	    // Parsing this element creates no node; its children supply whatever the model receives.
	    return null;
	}

	/**
	 * Returns a fresh copy, so callers may modify the map without touching the shared static
	 * table.
	 */
	public Map<String, IGenericReader> getChildReaders() {

	    return new HashMap<String, IGenericReader>(s_children);
	}

}
