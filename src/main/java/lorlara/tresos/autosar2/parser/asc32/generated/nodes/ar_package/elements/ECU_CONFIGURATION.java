/*
 * Reads and writes the ECU-CONFIGURATION element of an AR package, mapping it to a
 * ContainerDataNode of type AR-ELEMENT. On reading, the parser asks startElement and
 * startAttribute for a reader for each child element or attribute through two static lookup maps,
 * then calls endElement to build the node and pass it through the customizing hooks. On writing,
 * write gathers the parent's children through getNodesFromParent, filters them with shallWrite,
 * and turns each one into Content with doWrite, which emits the child elements in a fixed order
 * plus the UUID attribute. All of these steps share one OperationStatus and stop as soon as it is
 * no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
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

/**
 * Holds no instance state, so the single INSTANCE serves every parse; the whole write side is
 * static.
 */
@Customized
public class ECU_CONFIGURATION implements IGenericReader, IXSDAttributeContainer {

    /**
     * Created before the static maps are filled, which does not matter because the constructor
     * uses neither map.
     */
    public static final ECU_CONFIGURATION INSTANCE = new ECU_CONFIGURATION();
    
    /**
     * The XML tag name for this node.
     */
    public static final String TAG = "ECU-CONFIGURATION";

    /**
     * The class of the created node.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * The type of the created node.
     */
    public static final String TYPE = "AR-ELEMENT";
    
    /**
     * Protected, so further instances can come only from this package or a subclass; other code
     * uses INSTANCE.
     */
    protected ECU_CONFIGURATION()
    {
    }
    
    /**
     * Maps XML attribute names to their readers; startAttribute returns null for any name not put
     * here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    static {
        // S and T are recognised but routed to ASParserFactory.IGNORE_ELEMENT instead of being
        // left unknown.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    /**
     * Returns null both when no node yields output and on any failure, discarding what was built
     * so far. Example: three nodes where the second gives an empty Content yield a Content holding
     * only the first and third entries.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            // Created lazily so that a null result tells the caller nothing was written.
            if (ret == null) {
                ret = new Content();
            }
            ret.add(entry);
            
        }
        return ret;
    }
    
    /**
     * Walks the parent's children depth-first, in child order, and never returns a list node
     * itself. Example: children [L(A, B), C] give [A, B, C] when all pass the filters. On failure
     * the partial list is returned, so the caller must check status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        for (INode child : lorlara.tresos.autosar2.parser.Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Catches a status set by getChildren or by the previous iteration before the next
            // child is handled.
            if (!status.isOk()) {
                return ret;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
        
            // A list node is not collected; its own children go through the same filters, which
            // flattens any nesting.
            if ((child instanceof ListDataNode)
                || (child instanceof ListSchemaNode)) {
                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return ret;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    ret.add(child);
                }
                if (!status.isOk()) {
                    return ret;
                }
            }
        }
        return ret;
    }
    
    /**
     * Delegates the decision to the asc20 customizing hooks for this element, passing CLASS and
     * TYPE along with the node.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION hooks = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE;
        return hooks.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Builds one element at the node's desired index, calling the child writers in a fixed order,
     * each on the same node. Moving a call changes where that child appears in the output. Any
     * failure returns null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desiredIndex);
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.ECU_EXTRACT_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.ECU_SW_COMPOSITION_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.MODULE_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes are set after all children, so a UUID error still discards the whole element.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // An element left empty becomes null, which write skips.
        return ret.isEmpty() ? null : ret;
    }
    
    /**
     * Only UUID is produced, and the LinkedHashMap keeps insertion order. More than one UUID value
     * records a maximum-occurrence violation with a limit of 1 and returns an empty map.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues values = null;
        values = lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", values.getValues()[0]);
        }
        return ret;
    }
    
    /**
     * Maps child element local names to their readers; read by startElement and copied by
     * getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    
    static {
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ECU-EXTRACT-REF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.ECU_EXTRACT_REF.INSTANCE);
        s_children.put("ECU-SW-COMPOSITION-REF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.ECU_SW_COMPOSITION_REF.INSTANCE);
        s_children.put("MODULE-REFS", lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration.MODULE_REFS.INSTANCE);
        // INTRODUCTION is recognised when reading but goes to the ignoring reader, and doWrite has
        // no writer for it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION hooks = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE;
        // The hooks receive the live map at the end of class initialisation, so any entries they
        // put here are used by every later lookup and copy.
        hooks.addSupportedChildren(s_children);
    }
    
    /**
     * Returns null for an unknown local name, leaving the caller to decide how to handle it.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * Builds the node when the element closes. NAME becomes the node name (null if absent), TYPE
     * overrides the default AR-ELEMENT, and VALUE is applied only when the created node is an
     * IValueNode. A failed creation or value set returns null without calling the hooks; otherwise
     * the hooks' result is returned to the parser.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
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
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION hooks = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE;
        ret = hooks.endElement(ret, xmlNode, options, status);
        
        return ret;
    }
    
    /**
     * Returns a copy, so callers can change it without touching the shared lookup map.
     */
    public Map<String,IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}
