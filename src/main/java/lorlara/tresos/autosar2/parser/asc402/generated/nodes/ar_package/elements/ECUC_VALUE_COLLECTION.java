/*
 * Maps the ECUC-VALUE-COLLECTION XML element to and from a ContainerDataNode, with "AR-ELEMENT" as
 * its default type. Reading and writing follow the same path as the module definition reader:
 * readers are looked up by name in static maps, endElement creates the node, write and
 * getNodesFromParent collect the nodes, and doWrite emits the children in a fixed order. Node
 * selection, child registration and post-parse handling are all delegated to the ECU_CONFIGURATION
 * hook. Each step checks the shared OperationStatus and returns null or a partial list once it
 * fails.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader,
        IXSDAttributeContainer {
    /**
     * Singleton shared by the parser; the protected constructor keeps it the only instance made
     * here.
     */
    public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();
    public static final String TAG = "ECUC-VALUE-COLLECTION";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    /**
     * TYPE is passed to the hook's shallWrite as the expected type and is used as the fallback
     * when the XML has no TYPE attribute.
     */
    public static final String TYPE = "AR-ELEMENT";
    
    /** all available XSD attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    /** all available children elements */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            16);
    
    static {
        // S and T are read and discarded, so UUID is the only attribute kept.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
        s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);    
        // INTRODUCTION and ANNOTATIONS are ignored, and VARIATION-POINT goes to its own dedicated
        // reader.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ANNOTATIONS",  ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        // The hook registers last, so any key it puts overrides the defaults above.
        ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
    }
    
    /** constructor */
    protected ECUC_VALUE_COLLECTION() {
        // prevent instantiation
    }
    
    /**
     * Returns null on failure or when every node yields null or empty content; otherwise it
     * returns one wrapper with an element per node, in order.
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty entries are skipped, and the wrapper is allocated only for the first
            // real entry.
            if(entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            } 
        }
        return content;
    }
    
    /**
     * Recurses into list nodes, so collections nested in lists are found at any depth. Nodes
     * rejected by the options filter are skipped before that recursion, together with their
     * contents.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if(shallWrite(child, options, status)) {
                    children.add(child);
                }
                // Checked after shallWrite because the hook receives the status and may record a
                // failure.
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }


    /**
     * Whether a node is written depends entirely on the hook, which receives ContainerDataNode and
     * "AR-ELEMENT" as the class and type to match.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return ECU_CONFIGURATION.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {
        // The desired index from Helper keeps the element's position among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children follow this order, with each write followed by a status check that returns null
        // so that no partial element escapes.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }      
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // ECU-EXTRACT-REF comes before ECUC-VALUES, and neither has special skipping logic.
        content.add(ECU_EXTRACT_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ECUC_VALUES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are added last and contain at most the UUID.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An empty result becomes null so that write leaves it out.
        return ((content.isEmpty()) ? null : content);
    }
    
    /**
     * More than one UUID value records a max-occurrence violation and returns the map without a
     * UUID. The value parameter is not used.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        if(values!=null && values.size()>0) {
            if(values.size()>1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Unregistered element names give null from the map.
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the node from NAME and TYPE (defaulting to "AR-ELEMENT") and applies VALUE only to an
     * IValueNode. A factory exception is copied into the status and yields null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        INode ret = null;
        INode node;
        Object object;
        String value;
        String name = null;
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if(type==null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        object = ret;
        // The hook's result replaces the created node as the value returned to the parser.
        object = ECU_CONFIGURATION.INSTANCE.endElement(object, xmlNode, options, status); 
        return object;
    }

    /**
     * A fresh copy, so changes by the caller never reach s_children.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
