package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_configuration.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XML reader and writer for the element MODULE-REFS.
 */
@Customized
public class MODULE_REFS implements IGenericReader {

    public static final MODULE_REFS INSTANCE = new MODULE_REFS();
    public static final String TAG = "MODULE-REFS";
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    /**
     * An empty type means shallWrite only accepts list nodes whose node type is the empty string.
     */
    public static final String TYPE = "";

    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
    }

    /**
     * Protected constructor to force subclassing.
     */
    protected MODULE_REFS() {
        super();
    }

    // writer

    /**
     * Writes the nodes which should belong to this factory to xml
     * 
     * @param parent the parent node
     * @param options the writer options
     * @param status the operation status
     * @return the xml structure
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;
        Content tmpContent = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            tmpContent = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (tmpContent != null && !tmpContent.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(tmpContent);
            }
        }
        
        // At most one MODULE-REFS element may be written per parent. If there is more than one, an
        // error is recorded and nothing is written.
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        
        return ret;
    }

    /**
     * Returns all nodes which belong to this factory from a parent node
     * 
     * @param parent the parent node
     * @param options the writer options
     * @param status the operation status
     * @return the matching nodes
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {

        List<INode> children = new ArrayList<INode>();
        // Unlike ECU_EXTRACT_REF, this does not consult shouldBeWritten and does not recurse into
        // lists. Only direct list children are considered.
        for (INode child : Helper.getChildren(parent,
            options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Returns true if the element shall be written
     * 
     * @param child the node which should be written
     * @param options the writer options
     * @param status the operation status
     * @return true if node shall be written
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
        if (child instanceof ListDataNode && TYPE.equals(child.getNodeType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes a node to xml
     * 
     * @param node the node to write
     * @param options the writer options
     * @param status the operation status
     * @return the xml structure
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = null;
        Content tmpContent = null;
        content = new Content(TAG, desiredIndex);
        // module-ref
        tmpContent = MODULE_REF.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
         
        // A list with no written MODULE-REF entries produces no MODULE-REFS element at all.
        if (content.isEmpty()) {
            return null;
        }
        return content;
    }

    // reader

    // start of subordinate element
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) {

        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        // The node name comes from the customizing hook rather than from the NAME attribute. A
        // hook failure aborts node creation.
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        INode node;
        try {
        
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A list node normally takes no value; the VALUE attribute is applied only if the
            // factory returned a value node.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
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
        
        ret = node;
        return ret;
    }

    // by default all readers are available
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so the shared static child table stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
