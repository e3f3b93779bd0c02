package lorlara.tresos.autosar2.parser.asc402.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * VALUE-REF<br/>
 * Reference to a target from an EcucParamConfContainer<br/>
 *   
 * Value Reference<br/>
 * Value Attribute Node, Parent Node: EcucReferenceValue<br/>
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Stateless singleton shared by all reads and writes of this element.
     */
    public static final VALUE_REF INSTANCE = new VALUE_REF();
    public static final String TAG = "VALUE-REF";
	/**
	 * Accepts an optional leading slash followed by slash-separated segments, each a letter
	 * followed by up to 1024 letters, digits or underscores. For example "/Can/CanConfig_0"
	 * passes, while "/0Can" and "Can//X" fail.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * The map of supported attribute names and their IXSDAttributeReader
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    
    // Add attribute readers to map
    static {
        // BASE is accepted but dropped; DEST is the only attribute that is actually read.
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("DEST", DEST.INSTANCE);
        //RQF/ASRQF
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected so the only instance is INSTANCE, while the class can still be subclassed.
     */
    protected VALUE_REF() {
    }

	/**
	 * Write the content for this container element. 
     * @param parent the parent node
	 * @param options the options how this element shall be written
     * @param status will be filled with status info
	 * @return the Content or null if there is nothing to write
	 */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty child is produced, so returning null means nothing is
        // written.
        Content c = null;

        // Add child nodes
        List<INode> nodes = getNodesFromParent(parent, options, status);
		// Check operation status
		if(!status.isOk()) return null;
        for (INode node : nodes) {
            Content c2 = doWrite(node, options, status);
			// Check operation status
			if(!status.isOk()) return null;
            if (c2 == null || c2.isEmpty()) {
                continue;
            }
            if (c == null) {
                c = new Content();
            }
            c.add(c2);
        }
		// At most one VALUE-REF is allowed per parent; more than one is reported and nothing is
		// written.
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
        List<INode> children = new ArrayList<INode>();
        // The parent node itself is the single candidate.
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
		// Attributes are set first, so a DEST error stops the write before any value is read.
		c.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
        CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) return null;
		// In spec-conform mode a null value becomes an empty string, so the element is kept.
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

        // A Content with neither attributes nor value is reported as null.
        return (c.isEmpty()) ? null : c;
    }

	/**
	 * Returns the value for this element.
	 * @param options the options how elements shall be written
	 * @param status will be filled with status info
	 * @return the value 
	 */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // The reference text comes from the customizing hook and is checked against RESTRICTION
        // before it is returned.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) return null;
        // The node name is passed so a reported violation can identify the node.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) return null;
        return value;
    }

    /**
     * Only adds a status when the value breaks the pattern; it never changes the value.
     */
    public static void verifyValue(INode parent, String name, String value, WriterOptions options, OperationStatus status) {
    	// A null value and disabled validation both skip the check.
    	if (value == null) return;
		if (!options.isValidationEnabled()) return;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parent, name, value, RESTRICTION.toString()));
		}
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps the attributes in the order they are inserted when they are written
        // out.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		
		// Destination attribute
        values = DEST.getValues(node, options, status);
		if (!status.isOk()) return attributes;
        // Check maximum occurence of attribute
        if (values != null && values.size() > 0) {
            // More than one DEST value is an error; the attributes map is returned without DEST.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
		
        return attributes;
    }

    /**
     * No child elements are supported.
     * 
     * @return always null
     * @see IGenericReader
     */
    @Override
    public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
    	// VALUE-REF has no child elements, so every nested element is refused.
    	return null;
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
    	// The reference is stored as the parent's VALUE attribute, and a second occurrence is
    	// reported as a duplicate.
    	String val = xmlnode.getContent();
        if (xmlnode.getParent().hasAttribute("VALUE")) {
        	status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
            return null;
        }
		// The hook may transform the raw text before it is stored; unlike the numerical VALUE
		// reader, null is not replaced with an empty string here.
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlnode, val, options, status);
        xmlnode.getParent().setAttribute("VALUE", val);
        return null;
    }

}
