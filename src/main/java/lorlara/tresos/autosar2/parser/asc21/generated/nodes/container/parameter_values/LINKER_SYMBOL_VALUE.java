package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
 * @generated
 */
public class LINKER_SYMBOL_VALUE implements IGenericReader,
        IXSDAttributeContainer {

    public static final LINKER_SYMBOL_VALUE INSTANCE = new LINKER_SYMBOL_VALUE();

    public static final String TAG = "LINKER-SYMBOL-VALUE"; //$NON-NLS-1$

    public static final Class<? extends INode> CLASS = VariableDataNode.class;

    public static final String TYPE = "LINKER-SYMBOL"; //$NON-NLS-1$

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    }

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE); //$NON-NLS-1$
        s_children.put("VALUE", VALUE.INSTANCE); //$NON-NLS-1$
    }

    protected LINKER_SYMBOL_VALUE() {
    }

    /**
     * write content for the matching nodes below the specified parent. These
     * nodes should be VariableDataNodes with type
     * "LINKER-SYMBOL".
     * 
     * @param parent the parent node
     * @param options the writer options
     * @param status detailed status info
     * @return the content or null in case of errors (detailed status info set
     *         to status)
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content content = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (content != null && !content.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(content);
            }
        }
        return ret;
    }

    /**
     * get nodes to write out according to the specified parent
     * 
     * @param parent the parent node
     * @param options the writer options
     * @param status detailed status info
     * @return the nodes, possibly incomplete in case of errors (detailed
     *         status info set to status)
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        List<INode> children = Helper.getChildren(parent, options
                .getAscWriterOptions().isWriteAllVariants(), status);
        for (INode child : children) {
            if (!status.isOk()) {
                return ret;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode
                    || child instanceof ListSchemaNode) {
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
     * check if given node shall be written out. This node should be a
     * VariableDataNode with type
     * "LINKER-SYMBOL"
     * 
     * @param node the node
     * @param options the writer options
     * @param status detailed status info
     * @return true, if node shall be written, otherwise false
     */
    public static boolean shallWrite(INode node, WriterOptions options,
            OperationStatus status) {
        return (node instanceof VariableDataNode)
                && (TYPE.equals(node.getNodeType()));
    }

    /**
     * write content for specified node. This node should be a
     * VariableDataNode with type
     * "LINKER-SYMBOL".
     * 
     * @param node the node
     * @param options the writer options
     * @param status detailed status info
     * @return the content or null in case of errors (detailed status info set
     *         to status)
     */
    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desiredIndex);
        Content content;
        content = DEFINITION_REF.write(node, options, status);
        ret.add(content);
        if (!status.isOk()) {
            return null;
        }
        content = VALUE.write(node, options, status);
        ret.add(content);
        if (!status.isOk()) {
            return null;
        }
        return ret.isEmpty() ? null : ret;
    }

    /**
     * @generated
     */
    @Override
    public IGenericReader startElement(XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /**
     * @generated
     */
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    /**
     * @generated
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (node.hasAttribute("NAME")) { //$NON-NLS-1$
            name = node.getAttribute("NAME"); //$NON-NLS-1$
        }
        try {
            String type;
            {
                type = node.getAttribute("TYPE"); //$NON-NLS-1$
                if (type == null) {
                    type = TYPE;
                }
            }
            INode newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS,
                    type);
            if (newNode instanceof IValueNode) {
                String text = null;
                if (node.hasAttribute("VALUE")) { //$NON-NLS-1$
                    text = node.getAttribute("VALUE"); //$NON-NLS-1$
                }
                if (text != null) {
                    ((IValueNode) newNode).setValue(text,
                            1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            ret = newNode;
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        return ret;
    }

    /**
     * @generated
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
