package lorlara.tresos.autosar2.parser.asc470.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.any_instance_ref.target_ref.DEST;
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
 * <p>
 * Class to Parse/Write TARGET_REF from/to XML.
 * </p>
 */
@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {
    
    /** TAG */
    public final static String TAG = "TARGET-REF";
    /** defined class type of data node */
    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
    /** defined type */
    public final static String TYPE = "REFERENCE";
    /** Restriction */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    /** singleton instance */
    public final static TARGET_REF INSTANCE = new TARGET_REF();
    
    /** helper store */
    private final static Map<String, IXSDAttributeReader> s_attributes;
    
    /**
     * static construction
     */
    static {
        // Same attribute table as the context reference: DEST is read, markers ignored, INDEX
        // rejected.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        
        // handle attributes
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // not supported
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    /**
     * Default constructor
     */
    protected TARGET_REF() {
    }
    
    /**
     * Write all TARGET_REF elements.
     * 
     * @param parent
     * @param options
     * @param status
     * @return
     */
    
    public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
        // Null unless at least one non-empty entry is produced.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // Stops at the first node whose write fails, discarding entries already built.
            if (!status.isOk())
                return null;
            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        
        // at most one element allowed
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }
    
    /**
     * Gets the expected nodes from the parent node.
     * 
     * @param parent
     *            The parent node.
     * @param status
     * @return
     */
    
    public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, OperationStatus status) {
        // Collection rules come from VALUE_REF_INSTANCE for REFERENCE nodes, unlike the
        // list-flattening walk used for context references.
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }
    
    /**
     * Write single TARGET_REF element.
     * 
     * @param node
     *            The current node.
     * @param status
     * @return
     */
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        
        // DEST attributes are built before the value, so a DEST error prevents reading the value.
        Content content = new Content(TAG, -1);
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // value
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
            return null;
        if (value != null) {
            content.setValue(value.getValue());
        }
        // Null is returned for an element with no attributes and no value, and write skips it.
        return (content.isEmpty()) ? null : content;
    }
    
    /**
     * Gets the value of the current node
     * 
     * @param node
     *            The current node.
     * @param status
     * @return
     */
    
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        // value
        CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
            return null;
        // verify value
        verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
        if (!status.isOk())
            return null;
        return value;
    }
    
    /**
     * Verifies the generic value
     * 
     * @param node
     *            The current node.
     * @param value
     * @param status
     */
    
    public static void verifyValue(INode node, String attribName, final String value, WriterOptions options,
            OperationStatus status) {
        if (value == null)
            return;
        if (!options.isValidationEnabled())
            return;
        // Same path pattern as context references: optional leading slash, letter-first names of
        // up to 128 characters.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }
    
    /**
     * Gets the attributes of the current node
     * 
     * @param node
     *            The current node.
     * @param options
     * @param status
     * @return
     */
    
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // value
        {
            CommentedValues values = DEST.getValues(node, options, status);
            if (!status.isOk())
                return attributes;
            // only first
            if (values != null && values.size() > 0) {
                // Several DEST values are rejected outright; none is written.
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                    return attributes;
                }
                attributes.put("DEST", values.getValues()[0]);
            }
        }
        return attributes;
    }
    
    /**
     * callback to react on start element event. Called if a child element is reached.
     * 
     * @param xmlNode
     *            the xml node
     * @param options
     * @param status
     * @return IGenericReader next reader
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // not supported
        return null;
    }
    
    /**
     * callback to react on start attribute event. Called if a attribute element is reached.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Attributes without an entry in the table get a null reader.
        return s_attributes.get(attrName);
    }
    
    /**
     * callback to get context object created by the child reader (if any) or create own objects (from the parsed
     * attributes).
     * 
     * @param parser
     * @param xmlNode
     *            the node
     * @param options
     * @param status
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        Object ret = null;
        
        // handle node name
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk())
            return null;
        
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            // Missing TYPE defaults to REFERENCE.
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                // VALUE attribute wins over element content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // A null value after VALUE_REF_INSTANCE processing leaves the node without a
                // value.
                value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                    return null;
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Factory or setter exceptions become a status entry and a null result.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        return ret;
    }
    
}
