package lorlara.tresos.autosar2.parser.asc32.generated.values.reference_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VALUE-REF.
 * <P>
 * Implementation of Table element &lt;VALUE-REF&gt; and its subelements. <BR>
 * Child(s): <BR>
 * <UL>
 *   <LI>XSD-Attribute {@link DEST}
 * </LI>
 * </UL>
 * <P>
 *  <BR>
 * <b>Interface Information</b><BR>
 * Registered Attributes (XSD Attribute - Implementation Class)<BR>
 * <UL>
 *   <LI>DEST - {@link DEST}
 * </LI>
 * </UL>
 *  
 * <b>Encoding of Elements (Depth-First):</b><BR>
 * <i>&lt;VALUE-REF&gt;*</i>
 * <P>
 * @generated
 * @category generated
 */
@lorlara.tresos.autosar2.parser.hooks.Customized
public class VALUE_REF implements lorlara.tresos.autosar2.parser.IGenericReader, lorlara.tresos.autosar2.parser.IXSDAttributeContainer {

    /**
     * Implementation of table element &lt;VALUE-REF&gt; as singleton i.e. there should only be one instance
     * of this class. 
     * 
     * @generated
     * @category generated
     */
    public static final VALUE_REF INSTANCE = new VALUE_REF();

    /**
     * VALUE_REF is a singleton.
     * 
     * 
     * @generated
     * @category generated
     */
    protected VALUE_REF() {
        super();
    }

    /**
     * Starts with the string representation of the Table.<br>
     * This is the name of the table in the ARXML.
     * 
     * @generated
     * @category generated
     */
    public static final String TAG = "VALUE-REF";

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

        // attributes
        java.util.Map<java.lang.String, java.lang.String> xsdAttributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.setAttributes(xsdAttributes);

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
        
        // use hook to get value
        CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }
        return value;
    }    

    /**
     * Helper method to verify a value read from a node
     *
     * @param node Node to be verified
     * @param attribName Name of the attribute to verify
     * @param value Value to verify
     * @param options Writer options
     * @param status Status collector
     * @generated
     * @category generated
     */
    public static void verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {

        if (value == null) {
            return;
        }

        if (!options.isValidationEnabled()) {
            return;
        }
    
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_RESTRICTION(
                    node, attribName, value, RESTRICTION.toString()));
        }
    }

    /**
     * Get attributes of Table.
     * 
     * @param node Node to get attributes from
     * @param value Value of current table
     * @param options Writer options
     * @param status Status collector
     * @return Map containing the attributes of the Table
     * @generated
     * @category generated
     */
    public static java.util.Map<java.lang.String, java.lang.String> getXSDAttributes(
        lorlara.tresos.datamodel2.data.node.INode node, java.lang.String value,
        lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
        lorlara.tresos.lib2.util.OperationStatus status) {

        java.util.Map<java.lang.String, java.lang.String> attributes = new java.util.LinkedHashMap<java.lang.String, java.lang.String>();

        {
            CommentedValues commentedValues = DEST.getValues(node, options, status);
            if (!status.isOk()) {
                return attributes;
            }
            if (commentedValues != null && commentedValues.size() > 0) {
                // Real specific handling in case of multiple values
                if (commentedValues.size() > 1) {
                    status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "DEST", 1, node));
                    return attributes; 
                }
                
                //put the value
                attributes.put("DEST", commentedValues.getValues()[0]);
            }
        }
        
        return attributes;
    }

//=====================================================================================================
// Implementation of Restriction (stores all Restriction informations for this table element
//=====================================================================================================

    /**
     * Restriction for VALUE_REF.
     * 
     * @generated
     * @category generated
     */
    public static final Restriction RESTRICTION = new Restriction(
            "",
            "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
            -1);
 
//=============================================================
// Overriden methods
//=============================================================

    /**
     * Map holding the attributes of this table
     * Key: name of the attribute.
     * Value: object implementing the attribute.
     * 
     * @generated
     * @category generated
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // add DEST attribute to attribute map
        s_attributes.put("DEST", DEST.INSTANCE);
    }

    /**
     * Called if a sub element starts (i.e. a table or a group).<BR>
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
     * Called if an attribute starts.
     *
     * @param subNodeName Name of upcoming attribute
     * @param xmlNode XMLNode representing this node in the XML document
     * @param readerOptions Reader options
     * @param status Status for error reporting
     * @return attribute reader responsible for this attribute or null if none has been found.
     * @generated
     * @category generated
     */
    @Override
    public IXSDAttributeReader startAttribute(String subNodeName, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
        AbstractReaderOptions readerOptions, OperationStatus status) {
        
        return s_attributes.get(subNodeName);
    }

    /**
     * Called to signal the end of this table and to read out the collected characters as ParseObject.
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
        
        val = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, readerOptions, status);

        //add the entry
        xmlNode.getParent().setAttribute("VALUE", val);
        
        return null;
    }
}
