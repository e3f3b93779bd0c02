/*
 * Reads and writes the VALUE child element of a boolean value. When reading, the element creates
 * no object of its own: its text is copied onto the enclosing XMLNode as a VALUE attribute, which
 * that element's reader then picks up. When writing, the parent node itself is the only candidate.
 * Its value is taken from node.getValue(), checked with Helper.isValidboolean and emitted as the
 * element's text.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.values.boolean_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class VALUE implements IGenericReader {
    
    public static final VALUE INSTANCE = new VALUE();
    public static final String TAG = "VALUE";
    
    protected VALUE() {
        // do nothing
    }
    
    /**
     * If the collected content has more than one entry, a max-occurrence error is reported against
     * the parent and null is returned, because at most one VALUE is allowed.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            if ((entry != null) && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        if ( (content != null) && (content.length() > 1) ) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
            return null;
        }
        
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The loop runs over a one-element array holding the parent, so the value is written from
        // the parent node itself and not from its children.
        for (INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) return children;
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }    
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        
        Content content = new Content(TAG, desiredIndex);
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        // In spec-conform mode, a missing value or missing text is replaced by an empty string
        // before validation, so validation still receives a string.
        if (options.isSpecConform()) {
            if (value == null) {
                value = new CommentedValue("");
            } else if (value.getValue() == null) {
                value.setValue("");
            }
        }
        // A value that fails the boolean check adds CANNOT_WRITE_INVALID_VALUE for the node, and
        // nothing is written.
        if (!Helper.isValidboolean(value.getValue())) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return null;
        }
        if (value != null) {
        	content.setValue(value.getValue());
        }
        
        return content.isEmpty() ? null : content;
    }

    /**
     * Wraps the node's raw value. If reading it throws, the status is recorded and null is
     * returned, so doWrite's status check stops before the value is used.
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        try {
            return new CommentedValue(node.getValue());
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode
                                     , AbstractReaderOptions options
                                     , OperationStatus status) {
        // VALUE has no child elements, so every child tag gets no reader.
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode
                           , AbstractReaderOptions options
                           , OperationStatus status) {
        // If the parent already carries a VALUE attribute, DUPLICATE_VALUE is reported and the
        // first value is kept. Missing text is stored as an empty string. Null is returned in
        // every case, since the value lives on the parent and no object is built here.
        String val = xmlNode.getContent();
        if (xmlNode.getParent().hasAttribute("VALUE")) {
            status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
            return null;
        }
        if (val == null) {
            val = "";
        }
        xmlNode.getParent().setAttribute("VALUE", val);
        return null;
    }
}
