package lorlara.tresos.autosar2.parser.asc440.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes TARGET-REF elements as REFERENCE nodes; node lookup, naming and value
 * conversion are delegated to VALUE_REF_INSTANCE.
 */
@Customized
public class TARGET_REF implements 
IGenericReader,
    IXSDAttributeContainer {
    
    public static final TARGET_REF INSTANCE = new TARGET_REF();

    public static final String TAG="TARGET-REF";
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Same path rule as CONTEXT-ELEMENT-REF: an optional leading slash and letter-led segments of
     * up to 1025 characters each.
     */
    public static final Restriction RESTRICTION= new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static { 
        // DEST is the only attribute that gets its own reader; INDEX is rejected and the rest are
        // ignored.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected TARGET_REF(){}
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
        // Errors from gathering nodes abort with null before anything is written.
        if(!status.isOk()) { // an error occured return ret = null
            return ret;
        }

        Content cont;
        for(INode node : nodes) {
            cont  = doWrite(node, options, status);
            if(!status.isOk()) { // an error occured return null
                return null;
            }
            if(cont != null && !cont.isEmpty()) {
                if(ret == null) {
                    ret = new Content();
                }
                ret.add(cont);
            }                
        }
        // at most one occurrence is allowed
        if(ret != null && ret.length() > 1) {
            // Unlike CONTEXT-ELEMENT-REF, two or more written TARGET-REF entries are an error and
            // the whole result is dropped; one or zero entries pass.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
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
        // Node selection is based on the class and type of this element, so only REFERENCE nodes
        // are returned.
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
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
        // An empty tag becomes null, so it does not count toward the one-occurrence limit in
        // write.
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

        ret = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
        if(!status.isOk()) { // an error occured return ret = null
            return null;
        }
        
        // Validation runs on the converted value, not the raw node value.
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
        // A null value or disabled validation skips the restriction check.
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
        if(attrValue != null && attrValue.size() > 0) {    
            // Two or more DEST values raise an error and return an empty map, so no DEST is
            // written.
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
        return null;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {   
        Object ret = null;
        // The name comes from VALUE_REF_INSTANCE, not directly from a NAME attribute, and a
        // failure there stops the parse before any node is created.
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
        if(!status.isOk()) {
            return null;
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element text; the result is
                // converted before being stored.
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }                
                value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) {
                    return null;
                }
                // A null converted value leaves the created node without a value.
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);                    
                    if(!status.isOk()) {
                        return null;
                    }            
                }     
            }
        } catch (InvalidOperationException e) {
            // Errors are recorded in the status and the element yields null.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
}
