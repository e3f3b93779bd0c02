package lorlara.tresos.autosar2.parser.asc470.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.any_instance_ref.context_element_ref.DEST;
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
 * <p>
 * Class to Parse/Write CONTEXT_ELEMENT_REF from/to XML.
 * </p>
 */
@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    
    /** TAG */
    public final static String TAG = "CONTEXT-ELEMENT-REF";
    /** defined class type of data node */
    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
    /** defined type */
    public final static String TYPE = "REFERENCE";
    /** Restriction */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    /** singleton instance */
    public final static CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
    
    /** helper store */
    private final static Map<String, IXSDAttributeReader> s_attributes;
    
    /**
     * static construction
     */
    static {
        // Keys are the attribute names as they appear in XML; an attribute with no key makes
        // startAttribute return null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        
        // handle attributes
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE are read past and leave no trace in the created node.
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
    protected CONTEXT_ELEMENT_REF() {
    }
    
    /**
     * Write all CONTEXT_ELEMENT_REF elements.
     * 
     * @param parent
     * @param options
     * @param status
     * @return
     */
    
    public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry is written, so a parent with no matching children
        // yields null, not an empty Content.
        Content content = null;
        // A failed collection aborts the whole write, even when some nodes were already gathered.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            // Entries that doWrite reduced to null or empty are dropped rather than written as
            // empty tags.
            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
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
        // Flattened result: nodes inside list containers are added in place of the list itself,
        // keeping child order.
        List<INode> children = new ArrayList<INode>();
        // handle the array correctly!
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked before each child so an error raised by an earlier recursion or shallWrite
            // stops the walk; the partial list is returned and callers must test status.
            if (!status.isOk())
                return children;
            // Filtered before the list check, so a list excluded by the options drops all its
            // descendants too.
            if (!options.shouldBeWritten(child))
                continue;
            // Lists are recursed into instead of tested with shallWrite, so nesting of any depth
            // is unwrapped.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else {
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }
    
    /**
     * Should this node be written, or not
     * 
     * @param node
     * @param status
     * @return true- should be written
     */
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Selection is delegated with the REFERENCE class and type, so only nodes that CONTEXT_REF
        // accepts for that kind are written.
        return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, "REFERENCE", options, status);
    }
    
    /**
     * Write single CONTEXT_ELEMENT_REF element.
     * 
     * @param node
     *            The current node.
     * @param status
     * @return
     */
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        
        // Attributes go on first; if DEST fails, the value is never read.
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
        // An element with neither DEST nor a value is reported as null so write skips it.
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
        CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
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
        // With validation off, any string is written unchecked.
        if (!options.isValidationEnabled())
            return;
        // Pattern allows an optional leading slash and slash-separated names that start with a
        // letter and have at most 128 characters each; "/A/b_1" passes, "1A" and "A//B" fail.
        if (!RESTRICTION.isValid(value)) {
            // Only records a status; callers see the failure through status.isOk().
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
        // LinkedHashMap keeps attribute output order stable.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // value
        {
            CommentedValues values = DEST.getValues(node, options, status);
            if (!status.isOk())
                return attributes;
            // only first
            if (values != null && values.size() > 0) {
                // More than one DEST is an error, and no DEST is written rather than picking one.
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
        // Unknown attribute names yield null; INDEX maps to a reader that reports indexed
        // references as unsupported.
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
        String name = null;
        
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try {
            // TYPE falls back to REFERENCE when the attribute is absent.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over element text.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The raw value is passed through CONTEXT_REF before storing; a null result leaves
                // the node without a value.
                value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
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
            // Creation or value errors are moved into status and turn into a null result instead
            // of propagating.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        return ret;
    }
    
    /**
     * Callback which is triggered after a parent has finished parsing. Allows to handle attributes of any type created
     * during the parse of the node. Allows to change the result of the parse operation before it is passed on to the
     * parents parse operation.
     * 
     * @param result
     *            The parsed <code>INode</code> node.
     * @param xmlNode
     *            The xml node where parsed from.
     * @param options
     * @param status
     * @return The new result <code>INode</code> node.
     */
    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Post-parse adjustments are entirely delegated to CONTEXT_REF, both before and after the
        // parent is processed.
        return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }
    
    /**
     * Callback which is triggered after a parent has finished parsing. Allows to handle attributes of any type created
     * during the parse of the node. Allows to change the result of the parse operation before it is passed on to the
     * parents parse operation.
     * 
     * @param result
     *            The parsed <code>INode</code> node.
     * @param options
     * @param status
     * @return The new result <code>INode</code> node.
     */
    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
    
}
