package lorlara.tresos.autosar2.parser.asc402.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VALUE<br/>
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared stateless reader; the protected constructor keeps callers on this instance, and the
     * reader holds no per-document state.
     */
    public static final VALUE INSTANCE = new VALUE();
    public static final String TAG = "VALUE";

    /**
     * The map of supported attribute names and their IXSDAttributeReader
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    /**
     * The Element reader.  A map of supported element names and their IGenericReader.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    
    // Add attribute readers to map
    static {
    	//RQF/ASRQF
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // Attributes mapped to IGNORE_ELEMENT are accepted during reading but contribute nothing;
        // a name missing from this map makes startAttribute return null.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    // Add child element readers to map
    static {
        // Every rich-text child is accepted and then ignored, so the element's mixed content is
        // never carried into the model by this reader.
        s_children.put("P", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VERBATIM", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIST", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DEF-LIST", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LABELED-LIST", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FORMULA", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FIGURE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("NOTE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TRACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("STRUCTURED-REQ", ASParserFactory.IGNORE_ELEMENT);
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
        // Delegate to the customizing hook
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent,options,status);
    }

    /**
     * Fetches the nodes from a parent node
     * @param parent the parent node to fetch the children from
     * @param options the options how elements shall be written 
     * @param status will be filled with status info
     * @return the list of the nodes which are currently in the internal configuration for this element
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The parent node itself is the single candidate, so the returned list holds at most one
        // entry.
        List<INode> children = new ArrayList<INode>();
        for (INode child : new INode[] { parent }) {
			// shallWrite always returns true, so the node is dropped only when status has already
			// failed.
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
		// In spec-conform mode a missing value becomes an empty string, so the element is still
		// written as present rather than dropped by the isEmpty test below.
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
        // Callers treat null as "nothing to write", so an empty element is never emitted.
        return (c.isEmpty()) ? null : c;
    }

	/**
	 * Returns the value for this element.
	 * @param options the options how elements shall be written
	 * @param status will be filled with status info
	 * @return the value 
	 */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    	try {
			// Reading the node value can throw; the failure is passed on through status and null
			// is returned.
			return new CommentedValue(node.getValue());
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
    	}
    }



    /**
     * Returns the reader for the given child element.
     * 
     * @return the reader for the child element or null if it is not supported
     * @see IGenericReader
     */
    @Override
    public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for any child name missing from s_children.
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
        // nothing to do here
        return null;
    }

    /**
     * Hands out a copy, so callers cannot change the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
