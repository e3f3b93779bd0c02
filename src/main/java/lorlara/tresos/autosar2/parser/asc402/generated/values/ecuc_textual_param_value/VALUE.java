package lorlara.tresos.autosar2.parser.asc402.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title Companion class
 */
public class VALUE implements IGenericReader, IXSDAttributeContainer {



	/**
	 * @title Instance
	 */
    public static final VALUE INSTANCE = new VALUE();

    /**
     * @title Tag
     */
    public static final String TAG = "VALUE";

    /**
     * @title Restriction
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);



	/**
	 * @title Attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		  // The S and T attributes are accepted on read but discarded; any other attribute name
		  // gets null from startAttribute.
		  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		}



	/**
	 * @title Constructor
	 */
	protected VALUE() {
	}



	/* *********************************************************************
	 * Writing interface (companion)
	 * ********************************************************************* */

    /**
     * @title Write
     * @param parent INode
     * @param options WriterOptions
     * @param status OperationStatus
     * @return Content
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // 1. check: does be write this type of element
        // 2. filter nodes
        // 3. write operation
    	
    	Content content = null;
    	
	/* 1 + 2 */
		List<INode> nodes = getNodesFromParent(parent, options, status); 
	    	if (!status.isOk())
	    		return null;
	
    	
	    // The list holds at most the parent itself, so at most one entry can be added here.
	    for (INode node : nodes) {
	    	/* 3 */
	    	Content entry = doWrite(node, options, status);
	    	if (!status.isOk())
	    		return null;
	    	
	    	// Null or empty entries are skipped, so a node with no value yields null rather than
	    	// an empty Content.
	    	if (entry != null && !entry.isEmpty()) {
	    		if (content == null) // delayed instance
	    			content = new Content();
	    		
		    	content.add(entry);
	    	}
	    }
	    
	    // check max occurence
	    if (content != null && content.length() > 1) {
	    	// More than one VALUE under one parent violates the schema maximum of 1; nothing is
	    	// returned in that case.
	    	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(VALUE.TAG, 1, parent));
	    	return null;
	    }
	    	
	    return content;
	}

    
    /**
     * @title Determine nodes
     * @param parent INode
     * @param options WriterOptions
     * @param status OperationStatus
     * @return List<INode>
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    	// The value lives on the parent node, not on child nodes, so the one-element array below
    	// is the only candidate.
    	List<INode> children = new ArrayList<INode>();
		// the value is taken from the parent node itself
		for (INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status))
				children.add(child);
		    	if (!status.isOk())
		    		return children;
		}
    	return children;
	}


    /**
     * @title Check: does the node need to be written?
     * @param node INode
     * @param options WriterOptions
     * @param status OperationStatus
     * @return boolean
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

		// Every node is written; filtering by options is not applied for this element.
		return true;
    }


    /**
     * @title Write
     * @param node INode 
     * @param options WriterOptions
     * @param status OperationStatus
     * @return Content
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 is passed to the Content constructor for this element.
        int idx = -1;
    	Content content = new Content(VALUE.TAG, idx);

        /* Get the value 
         * */
    	CommentedValue value = getValue(node, options, status);
    	// A failed read has already put its status, so writing stops here.
    	if (!status.isOk())
    		return null;
        
        // Spec compliant output
        if (options.isSpecConform()) {
        	// verify value -> because of default ""
            if (value == null)
            	value = new CommentedValue(""); // set default
            else {
            	// In spec-conform mode an absent value is written as an empty string, so the
            	// element is kept rather than dropped as empty.
            	if (value.getValue() == null)
            		value.setValue("");
            }
        }        
        
        if (value != null)
            content.setValue(value.getValue());
        
        // Without spec conformity, a null value leaves the content empty and the element is
        // omitted.
        return content.isEmpty() ? null : content;
    }

    
	/**
	 * @title Get value from specified node
	 * And verify it agains the restriction
	 * @return CommentedValue
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {

		CommentedValue value = null;
		try {
			// InvalidOperationException from reading the node value is turned into a status entry
			// with a null result, not rethrown.
			value = new CommentedValue(node.getValue());

		}
		catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}

        // verify value (only when value isn't null)
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
    	// A restriction violation added by verifyValue aborts the read here.
    	if (!status.isOk())
    		return null;

		return value;
	}
	
	
	/**
	 * @title Verify value with restriction
	 * @param value
	 * @param attribName
	 * @param status
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {

		// Null is not checked, so a missing value never counts as a restriction violation.
		if (value == null) // maybe default
			return;

		if (!options.isValidationEnabled())
			return;

		// RESTRICTION is built from two empty strings and -1; only the Restriction class decides
		// what passes.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}


	/* *********************************************************************
	 * (XML) Reading interface (companion)
	 * ********************************************************************* */
	
    /**
     * @title Start element
     * @param node XMLNode
     * @param options AbstractReaderOptions
     * @param status OperationStatus
     * @return IGenericReader
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // no childs
        return null;
    }    
    
    
    /**
     * @title Start attribute
     * @param name String
     * @param node XMLNode
     * @param options AbstractReaderOptions
     * @param status OperationStatus
     * @return IXSDAttributeReader
     */
    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names return null from the map.
        return s_attributes.get(name);
    }        

    
	
    /**
     * @title End element
     * @param parser IXMLParser
     * @param node XMLNode
     * @param options AbstractReaderOptions
     * @param status  OperationStatus
     * @return Object
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    	
    
    	// The element text becomes an attribute of the parent XML node, not a node of its own.
    	String val = node.getContent();
    	
	    // check for duplicate
	    if (node.getParent().hasAttribute(VALUE.TAG)) {
	     	// A second VALUE under the same parent is reported and dropped, so the first one read
	     	// wins.
	     	status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
	    	return null;
	    }
	    
        // store
    	if (val == null)
    		val = "";
    	
        // Null content is stored as an empty string so the attribute is always present after one
        // VALUE.
        node.getParent().setAttribute(VALUE.TAG, val);
    
        // no arguments
        return null;
    }
	

}
