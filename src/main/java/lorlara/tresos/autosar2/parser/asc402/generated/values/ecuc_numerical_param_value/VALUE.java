package lorlara.tresos.autosar2.parser.asc402.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VALUE - The numerical value<br/>
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Stateless singleton shared by all reads and writes of this element.
     */
    public static final VALUE INSTANCE = new VALUE();
    public static final String TAG = "VALUE";

    /**
     * The map of supported attribute names and their IXSDAttributeReader
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    /**
     * The Element reader.  A map of supported element names and their IGenericReader.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    
    // Add attribute readers to map
    static {
    	//RQF/ASRQF
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // BINDING-TIME, SD and SHORT-LABEL are routed to the variation-not-supported reader rather
        // than being ignored silently.
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        
        //SD Tags and Attributes
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        
    	s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    // Add child element readers to map
    static {
        // SYSC-REF is the only recognised child, and it is handled as unsupported variation
        // content.
        s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    
    /**
     * Protected so the only instance is INSTANCE, while the class can still be subclassed.
     */
    protected VALUE() {
    }

	/**
	 * Write the content for this container element. 
     * @param parent the parent node
	 * @param options the options how this element shall be written
     * @param status will be filled with status info
	 * @return the Content or null if there is nothing to write
	 */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty child is produced, so a node with nothing to write returns
        // null and not an empty container.
        Content c = null;

        // Add child nodes
        List<INode> nodes = getNodesFromParent(parent, options, status);
		// Check operation status
		if(!status.isOk()) return null;
        // getNodesFromParent yields at most the parent itself, so this loop runs once at most.
        for (INode node : nodes) {
			Content c2 = doWrite(node, options, status);
			// Check operation status
			if(!status.isOk()) return null;
            // Empty or missing content is skipped so it does not count toward the occurrence
            // limit.
            if (c2 == null || c2.isEmpty()) {
                continue;
            }
			if (c == null) {
				c = new Content();
			}
			c.add(c2);
        }
		// The schema allows at most one VALUE here; more than one is reported as an error and
		// nothing is written.
		if(c != null && c.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

        return c;
    }

    /**
     * Fetches the nodes from a parent node
     * @param parent the parent node to fetch the children from
     * @param options the options how elements shall be written 
     * @param status will be filled with status info
     * @return the list of the nodes which are currently in the internal configuration for this element
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The parent node itself is the single candidate.
        List<INode> children = new ArrayList<INode>();
        for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
                children.add(child);
            }
			// Check operation status
			if(!status.isOk()) return children;
        }
        return children;
    }

	/**
	 * Returns whether this element shall be written or not.
     * @param node the node to check if it shall be written
     * @param options the options how elements shall be written 
     * @param status will be filled with status info
	 * @return true when the content shall be written, otherwise false 
	 */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * Creates the Content for this element
     * @param node the node to write the Content for
     * @param options the options how this element shall be written 
     * @param status will be filled with status info
     * @return the Content or null 
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A desiredIndex of -1 leaves the element's position to the Content container.
        int desiredIndex = -1;
		Content c = new Content(TAG, desiredIndex);
        CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) return null;
		// In spec-conform mode a null value becomes an empty string, so an empty VALUE element is
		// written instead of being omitted.
		if (options.isSpecConform()) {
            if (value == null) {
                value = new CommentedValue("");
            } else if (value.getValue() == null) {
                value.setValue("");
            }
        }
        if (value != null) {
            c.setValue(value.getValue());
        }
        // An empty Content becomes null, which write skips.
        return (c.isEmpty()) ? null : c;
    }

	/**
	 * Returns the value for this element.
	 * @param options the options how elements shall be written
	 * @param status will be filled with status info
	 * @return the value 
	 */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// The value is resolved by the customizing hook of the same simple name, so the full name
		// is needed to tell it apart from this class.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
		if(!status.isOk()) return null;
		return value;
    }

    /**
     * Returns the reader for the given child element.
     * 
     * @return the reader for the child element or null if it is not supported
     * @see IGenericReader
     */
    @Override
    public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
    	// Returns null for any child other than SYSC-REF.
    	return s_children.get(xmlnode.getLocalName());
    }

    /**
     * Returns the attribute reader for the given attribute name.
     * 
     * @param attrname the attribute name for the reader
     * @return the reader for the attribute
     * @see IXSDAttributeReader
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrname, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrname);
    }

	/**
	 * This method signals the end of the element and is called to complete reading the 
	 * content for this element. The parser then knows that the reader can be removed from
	 * the stack.
	 * @param xmlnode the xmlnode for the container element
	 * @param options the options which verify the way the input should be read
	 * @param status will be filled with status info
     * @return always null
	 */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
    	// The text is stored as the parent's VALUE attribute, so a second VALUE element for the
    	// same parent counts as a duplicate.
    	String val = xmlnode.getContent();
        // On a duplicate the first value is kept and the new one is only reported.
        if (xmlnode.getParent().hasAttribute("VALUE")) {
        	status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
            return null;
        }
        // An element with no content is stored as an empty string, not null.
        if (val == null) {
        	val = "";
        }
        xmlnode.getParent().setAttribute("VALUE", val);
        return null;
    }

    /**
     * Hands out a copy, so callers cannot change the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}
