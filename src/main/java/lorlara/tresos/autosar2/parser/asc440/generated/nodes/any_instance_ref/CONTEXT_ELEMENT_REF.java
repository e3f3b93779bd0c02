package lorlara.tresos.autosar2.parser.asc440.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes CONTEXT-ELEMENT-REF elements as REFERENCE nodes; value conversion and the
 * parent-parsed hooks are delegated to CONTEXT_REF, and every occurrence found under the parent is
 * written, with no upper limit.
 */
@Customized
public class CONTEXT_ELEMENT_REF implements 
IGenericReader,
    IXSDAttributeContainer,
IParentParsedHook {
    
    public static final CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();

    public static final String TAG = "CONTEXT-ELEMENT-REF";
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Accepts an optional leading slash, then one or more slash-separated segments, each starting
     * with a letter and followed by up to 1024 letters, digits or underscores; "/Pkg/Swc_1"
     * passes, "Pkg//X" and "1Pkg" fail.
     */
    public static final Restriction RESTRICTION= new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Maps XML attribute names to their readers; names not listed here get null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static { 
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE are read and dropped, so they are never written back.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute is routed to a reader that rejects indexed references rather than
        // silently ignoring them.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected CONTEXT_ELEMENT_REF(){}
    /**
     * Write out node in ARXML format.
     * @param parent the parent node.
     * @param  options the WriterOptions.
     * @param status the status object where to collect error messages.
     * @return Content of this tag. [May be null if there is nothing to write.]
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Any error from collecting nodes aborts the whole write with null, so no partial output
        // is produced.
        if(!status.isOk()) { // an error occured return ret = null
            return ret;
        }

        Content cont;
        for(INode node : nodes) {
            cont  = doWrite(node, options, status);
            if(!status.isOk()) { // an error occured return null
                return null;
            }
            // Nodes that produce nothing are skipped; if all are skipped the result stays null
            // rather than an empty container.
            if(cont != null && !cont.isEmpty()) {
                if(ret == null) {
                    ret = new Content();
                }
                ret.add(cont);
            }                
        }
        return ret;
    }

    /**
     * Reurns a list of child nodes from parent which needs to be writen.
     * @param parent The parent node where to get the child nodes from.
     * @param options the WriterOptions.
     * @param status the status object where to collect error messages.
     * @return List of nodes which needs to be writen.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {        
        List<INode> ret = new ArrayList<INode>();
        // Only children passing options.shouldBeWritten are considered; list nodes are descended
        // into recursively so references nested in lists are flattened into one result.
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // On error the list gathered so far is returned; callers must check the status instead
            // of trusting the list.
            if(!status.isOk()) { // an error occured
                return ret;
            }
            if(!options.shouldBeWritten(child)) {
                continue;
            }
            if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                ret.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk()) { // an error occured
                    return ret;
                }
            } else {
                // The status is checked after shallWrite because shallWrite itself can report an
                // error.
                if(shallWrite(child, options, status)) { 
                    ret.add(child);
                }
                if(!status.isOk()) { // an error occured
                    return ret;
                }
            }
        }
        return ret;
    }    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, TYPE, options, status);
    }    
    
    /**
     * Write out node in ARXML format.
     * @param node the node.
     * @param  options the WriterOptions.
     * @param status the status object where to collect error messages.
     * @return Content of this tag. [May be null if there is nothing to write.]
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // -1 leaves the position of this tag in the output unspecified.
        int desiredIndex = -1; 
        Content ret = new Content(TAG, desiredIndex);

        // Attributes are set before the value is fetched; an error in either step discards the
        // whole element.
        ret.setAttributes(getXSDAttributes(node, null, options, status)) ;
        if(!status.isOk()) {
            return null;
        }
        
        CommentedValue cv = getValue(node, options, status);
        if(!status.isOk()) {
            return null;
        }

        if(cv != null) {
            ret.setValue(cv.getValue());
        }
        // A tag with neither attributes nor value is reported as null, so write drops it.
        return ret.isEmpty() ? null : ret;
    }    

    /**
     * returns the value of the node. Inverse operation to parse.
     * @param node the node
     * @param  options the WriterOptions.
     * @param status the status object where to collect error messages.
     * @return Value representation as CommentedValues. [May be null.]
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue ret = null;

        ret = CONTEXT_REF.INSTANCE.getValue(node, options, status);
        if(!status.isOk()) { // an error occured return ret = null
            return null;
        }
        
        // The node name is used as the attribute name in a restriction error.
        verifyValue(node, node.getName(), ret !=null ? ret.getValue() : null, options, status);
        if(!status.isOk()) {
            return null;
        }
        
        return ret;
    }    

    /**
     * Verifies the value.
     * @param node the node
     * @param  attribName the name of the value to verify.
     * @param  value the value to verify.
     * @param  options the WriterOptions.
     * @param status the status object where to collect error messages.
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // A missing value and disabled validation both skip the restriction check.
        if(value == null) {
            return;
        }
        if(!options.isValidationEnabled()) {
            return;
        }
        if(!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }                
    }
    
          
    /**
     * Returns the XSD attributes of the node.
     * @param node the node
     * @param value not used
     * @param options the WriterOptions.
     * @param status the status object where to collect error messages.
     * @return Map of attribute values. [never null, may be empty]
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        
        CommentedValues attrValue = null;
        attrValue = DEST.getValues( node,  options,  status);
        if(!status.isOk()) {
            return ret;
        }
        // DEST may occur at most once; two or more values raise an error and yield an empty map
        // instead of picking one.
        if(attrValue != null && attrValue.size() > 0) {    
            if(attrValue.size()>1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));        
                return ret;
            }
            ret.put("DEST", attrValue.getValues()[0]);
        }

        return ret;
    }


//****** reading methods *************************************************************************/    

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returning null means this element reads no child elements.
        return null;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {   
        Object ret = null;
        String name = null;

        // A node without a NAME attribute is created with a null name.
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // TYPE defaults to REFERENCE when the attribute is absent.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element text.
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }                
                // The raw value is run through CONTEXT_REF before it is stored; a null result
                // leaves the node without a value.
                value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) {
                    return null;
                }
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);                    
                    if(!status.isOk()) {
                        return null;
                    }            
                }     
            }
        } catch (InvalidOperationException e) {
            // Creation or value errors are recorded in the status and end the parse with null.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
    
    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }
    /**
     * Is called when all children are parsed. Should do any necessary changes at parent side.
     * @param  result The result as it was returned from parseChild 
     * @param  xmlNode The node to parse.
     * @param  options the ReaderOptions.
     * @param status the status object where to collect error messages.
     * @return The original or a replaced result object.
     */    
    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
