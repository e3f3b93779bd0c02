package lorlara.tresos.autosar2.parser.asc32.generated.values.string_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * VALUE.
 * <P>
 * Implementation of Table element &lt;VALUE&gt; and its subelements. <BR>
 * <P>
 *  <BR>
 * <b>Encoding of Elements (Depth-First):</b><BR>
 * <i>&lt;VALUE&gt;*</i>
 * <P>
 * @generated
 * @category generated
 */
public class VALUE implements lorlara.tresos.autosar2.parser.IGenericReader {

    /**
     * Implementation of table element &lt;VALUE&gt; as singleton i.e. there should only be one instance
     * of this class. 
     * 
     * @generated
     * @category generated
     */
    public static final VALUE INSTANCE = new VALUE();

    /**
     * VALUE is a singleton.
     * 
     * 
     * @generated
     * @category generated
     */
    protected VALUE() {
        super();
    }

    /**
     * Starts with the string representation of the Table.<br>
     * This is the name of the table in the ARXML.
     * 
     * @generated
     * @category generated
     */
    public static final String TAG = "VALUE";

    /**
     * Write this table. This is called by the parent implementation.<br>
     * 
     * @param parent Parent of the table
     * @param options Writer options
     * @param status StatusCollector
     * @return Generated Content or <code>null</code> if multiple instances have been found.
     * @generated
     * @category generated
     */
    public static lorlara.tresos.lib2.util.xml.Content write(lorlara.tresos.datamodel2.data.node.INode parent,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {

        // evaluate nodes from parent
        lorlara.tresos.lib2.util.xml.Content content = null;
        List<lorlara.tresos.datamodel2.data.node.INode> nodesFromParent = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (lorlara.tresos.datamodel2.data.node.INode node : nodesFromParent) {
            
            // generate Content from node
            lorlara.tresos.lib2.util.xml.Content contentFromNode = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            
            if (contentFromNode == null || contentFromNode.isEmpty()) {
                continue;
            }
            
            // put content together
            if (content == null) {
                content = new lorlara.tresos.lib2.util.xml.Content();
            }
            content.add(contentFromNode);
        }

        if (content != null && content.length() > 1) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Get nodes from parent which are valid for this table. <br>
     * Normally there is only one such node, but it can be more subnodes.
     *
     * @param parent Parent of the table
     * @param options Writer options
     * @param status Status collector
     * @return Child nodes of parent which are valid for this table
     * @generated
     * @category generated
     */
    public static List<lorlara.tresos.datamodel2.data.node.INode> getNodesFromParent(
        lorlara.tresos.datamodel2.data.node.INode parent,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {

        List<lorlara.tresos.datamodel2.data.node.INode> nodes = new ArrayList<lorlara.tresos.datamodel2.data.node.INode>();
        lorlara.tresos.datamodel2.data.node.INode[] childs = new lorlara.tresos.datamodel2.data.node.INode[]{ parent };
        for (lorlara.tresos.datamodel2.data.node.INode child : childs) {
            if (shallWrite(child, options, status)) {
                nodes.add(child);
            }
            if (!status.isOk()) {
                break;    
            }
        }
        return nodes;
    }

    /**
     * Checks whether this node has to be written into the ARXML file. 
     *
     * @param node Node to check
     * @param options Writer options
     * @param status Status collector
     * @return true if this node has to be written into the ARXML file. 
     * @generated
     * @category generated
     */
    public static boolean shallWrite(lorlara.tresos.datamodel2.data.node.INode node,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {

        return true;
    }

    /**
     * Generates Content for one node which is valid for this table.
     * @param node Node to be mapped to a Content
     * @param options WriterOptions to be used
     * @param status Status collector
     * @return Fully processed Content from the node or <code>null</code> if an error occured
     * @generated
     * @category generated
     */
    public static lorlara.tresos.lib2.util.xml.Content doWrite(lorlara.tresos.datamodel2.data.node.INode node,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {

        // map node to Content element
        int desiredIndex = -1;
        lorlara.tresos.lib2.util.xml.Content content = new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);


        // value
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (options.isSpecConform()) {
            if (value == null) {
                value = new CommentedValue("");
            } else if (value.getValue() == null) {
                value.setValue("");
            }
        }

        if (!Helper.isValidstring(value.getValue())) {
            status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return null;
        }

        if (value != null) {
            content.setValue(value.getValue());
        }
        
        return content.isEmpty() ? null : content;
    }

    /**
     * Get the CommentedValue of the current table.<br>
     * 
     *
     * @param node Node to get CommentedValue from
     * @return CommentedValue of the current table or <code>null</code> if no value is available.
     * @generated
     * @category generated
     */
    public static CommentedValue getValue(lorlara.tresos.datamodel2.data.node.INode node,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {
        
        CommentedValue retValue = null;
        // Delegation to base model node value
        try {
            retValue = new CommentedValue(node.getValue());
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return retValue;
    }    

//=============================================================
// Overriden methods
//=============================================================

    /**
     * Called if a sub element is starting (i.e. a table or a group).<BR>
     * 
     * @param xmlNode XMLNode representing this node in the XML document
     * @param readerOptions Reader options
     * @param status Status for error reporting
     * @return table or group reader responsible for this sub node type or null if none has been found. If null is returned all child xml nodes of node are skipped.
     * @generated
     * @category generated
     */
    @Override
    public IGenericReader startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
        AbstractReaderOptions readerOptions, OperationStatus status) {
        
        return null;
    }
    
    /**
     * Called to signal the end of this table and to read the values of the collected elements.
     *
     * @param parser Parser for XML
     * @param xmlNode XMLNode representing this node in the XML document
     * @param readerOptions Reader options
     * @param status Status for error reporting
     * @return Object representing current table or null if an error occured
     * 
     * @generated
     * @category generated
     */
    @Override
    public Object endElement(IXMLParser parser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
        AbstractReaderOptions readerOptions, 
        OperationStatus status) {
        
        // we get the value
        String val = xmlNode.getContent();
        
        //store the value in the parent
        if (xmlNode.getParent().hasAttribute("VALUE")) {
            status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus.DUPLICATE_VALUE(null, val));
            return null;
        }
        
        if (val == null) {
            val = "";
        }
        

        //add the entry
        xmlNode.getParent().setAttribute("VALUE", val);
        
        return null;
    }
}
