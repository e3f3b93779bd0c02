/*
 * Reads and writes the ECU-PARAMETER-DEFINITION element of an AR package as a ContainerDataNode of
 * type AR-ELEMENT. During parsing, startElement and startAttribute look up child and attribute
 * readers in static maps, and endElement creates the node and hands it to the customizing hooks.
 * During writing, write collects eligible nodes with getNodesFromParent and shallWrite, then
 * serialises each with doWrite, which emits the identifiable children, MODULE-REFS and the UUID
 * attribute. One OperationStatus is threaded through every call, and each step returns early once
 * it fails.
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
 * The reader keeps no per-instance state, so the single INSTANCE is reused; writing is done
 * through static methods.
 */
@Customized
public class ECU_PARAMETER_DEFINITION implements IGenericReader, IXSDAttributeContainer {

    /**
     * Built before the static maps are initialised, which is harmless because the constructor does
     * not read them.
     */
    public static final ECU_PARAMETER_DEFINITION INSTANCE = new ECU_PARAMETER_DEFINITION();
    
    /**
     * The XML tag name for this node.
     */
    public static final String TAG = "ECU-PARAMETER-DEFINITION";

    /**
     * The class of the created node.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * The type of the created node.
     */
    public static final String TYPE = "AR-ELEMENT";
    
    /**
     * Protected, limiting new instances to this package and subclasses; everything else goes
     * through INSTANCE.
     */
    protected ECU_PARAMETER_DEFINITION()
    {
    }
    
    /**
     * Attribute name to reader lookup; names missing here make startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    static {
        // S and T are accepted but handed to ASParserFactory.IGNORE_ELEMENT.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    /**
     * Returns null when nothing was produced and also on failure, dropping any partial result.
     * Example: if two of three nodes produce content, the returned Content holds exactly those two
     * entries, in node order.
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
            // Allocated only on the first non-empty entry, so null means no output.
            if (ret == null) {
                ret = new Content();
            }
            ret.add(entry);
            
        }
        return ret;
    }
    
    /**
     * Flattens the parent's children depth-first: list nodes are searched rather than returned,
     * and the other nodes are kept if shouldBeWritten and shallWrite allow. Example: [L(A, B), C]
     * becomes [A, B, C]. A partial list comes back on failure, so status must be checked.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        for (INode child : lorlara.tresos.autosar2.parser.Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Stops on a status already failed by getChildren or by the previous child.
            if (!status.isOk()) {
                return ret;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
        
            // List nodes contribute their filtered children instead of themselves, even when
            // nested.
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
     * The customizing hooks for this element decide, given the node plus this element's CLASS and
     * TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION hooks = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE;
        return hooks.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Emits one element at the node's desired index, with children written in the call order
     * below; changing that order changes the output order. Returns null on the first failure.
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
        ret.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_parameter_definition.MODULE_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes come last, so a UUID error discards the whole element.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // Empty elements become null so that write leaves them out.
        return ret.isEmpty() ? null : ret;
    }
    
    /**
     * Emits only UUID, in a LinkedHashMap that keeps insertion order. If several UUID values are
     * found, a maximum-occurrence violation with a limit of 1 is recorded and an empty map is
     * returned.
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
     * Child element local name to reader lookup, used by startElement and copied by
     * getChildReaders; unlike ECU_CONFIGURATION, no hooks are given this map.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    
    static {
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("MODULE-REFS", lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_parameter_definition.MODULE_REFS.INSTANCE);
        // INTRODUCTION is accepted on input through the ignoring reader, and doWrite never writes
        // it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * A null result means the local name is not known to this element.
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
     * Creates the node when the element ends: NAME sets its name or leaves it null, TYPE replaces
     * the default AR-ELEMENT, and VALUE is set only on an IValueNode. Failures return null before
     * the hooks run; otherwise the hooks may return a different object, which is what the parser
     * gets.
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
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION hooks = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE;
        ret = hooks.endElement(ret, xmlNode, options, status);
        
        return ret;
    }
    
    /**
     * Hands out a copy so that callers cannot alter the shared map.
     */
    public Map<String,IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}
