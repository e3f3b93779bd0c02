package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * {@code 
 * *********************************************************************
 * Description of schema element 'SUPPORTED-CONFIG-VARIANTS'
 * *********************************************************************
 * Implemented via AbstractVariableSchemaNode
 * 
 * Direct subelements:
 *   SUPPORTED-CONFIG-VARIANT
 * @generated
 * </pre>
 */
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
    /**
     * Singleton of this class.
     * @generated
     */
    public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
    
    /**
     * XML tag name of this class.
     * @generated
     */
    public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
    
    /**
     * Data model class implementing this node.
     * @generated
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    
    /**
     * Data model type of the data model class implementing this node.
     * @generated
     */
    public static final String TYPE = "ENUMERATION";
    
    /**
     * Map of all possible child element IGenericReaders.
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
    static {
        s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
    }

    /**
     * Protected default constructor.
     * @generated
     */
    protected SUPPORTED_CONFIG_VARIANTS() {
        
    }
    
    /**
     * Writes the nodes below the given parent to xml according to the given <code>WriterOptions</code>.
     * 
     * @param parent the parent node below which the nodes that will be written are searched
     * @param options parser options for customizing the actual behavior of node data write into asc
     * @param status operation status to check if any error/warning occurred
     * @return the written content, or null if nothing was written or an error occurred
     * @generated
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        // get nodes that need to be written according to the WriterOptions
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        // now write all nodes that need to be written
        Content entry;
        for (INode node : nodes) {
            entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        // Checking of 'maxOccurs=1' (not for attributes)
        if (null != content && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        
        return content;
    }

    /**
     * Fetches all to the element/attribute belonging nodes from the parent based on the parser options.
     * 
     * @param parent the parent node below which the nodes that will be written to XML are searched
     * @param options parser options for customizing the actual behavior of node data writing into asc
     * @param status operation status to check if any error/warning occurred
     * @return a list of suitable INodes for later writing into asc
     * @generated
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }
    
    /** 
     * Writes data out of the node and converts it to the asc specification of models.
     * Details depend on the given <code>WriterOptions</code>.
     * 
     * @param node the data node with data to be written
     * @param options parser options for customizing the actual behavior of node data write into asc
     * @param status operation status to check if any error/warning occurred
     * @return the written content, or null if it is empty or an error occurred
     * @generated
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        /**
         * Processing of child element 'SUPPORTED-CONFIG-VARIANT'
         */
        content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }
        
        return content.isEmpty() ? null : content;
    }

    /**
     * @generated
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * @generated
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        
        // 1.) determine the node name
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) {
            return null;
        }

        // 2.a) create node according to class (and type)
        INode node;
        try {
            final String type;
            String _type = xmlNode.getAttribute("TYPE");
            if (_type != null) {
                type = _type;
            } else {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // 2.b) If the node is a value node, set the value
            if (node instanceof IValueNode) {
                final String value;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = null;
                }
    
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        // 5.) return new node
        ret = node;
        
        return ret;
    }

    /**
     * @generated
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
    }
    
    /**
     * @generated
     */
    public Map<String,IGenericReader> getChildReaders() {
        return new HashMap<String,IGenericReader>(s_children);
    }
}
