package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.values.integer_value.VALUE;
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
 * Reader and writer for an INTEGER-VALUE element, mapped to a VariableDataNode of node type
 * INTEGER; the VALUE child uses the integer value reader, unlike the string-valued siblings.
 */
public class INTEGER_VALUE implements IGenericReader, IXSDAttributeContainer {

    public static final INTEGER_VALUE INSTANCE = new INTEGER_VALUE();

    public static final String TAG = "INTEGER-VALUE";
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    /**
     * shallWrite only picks nodes of this node type, and endElement falls back to it when no TYPE
     * attribute is given.
     */
    public static final String TYPE = "INTEGER";

    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // S and T are accepted but ignored, so they are not kept on the node.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    private static final Map<String, IGenericReader> s_children;
    static {
        // Any child element not listed here makes startElement return null.
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("VALUE", VALUE.INSTANCE);
    }

    /**
     * This class is not instantiable by itself.
     * Use the constants INSTANCE for instances of this class.
     */
    protected INTEGER_VALUE() {
        ;
    }
    
    /**
     * Writes nodes from the given parent
     *
     * @param parent The parent node
     * @param thisOptions The writer options
     * @return The XML Content for the nodes.
     * Maybe <code>null</code> if the root does not contain matching
     * nodes or in error cases. Check the status, if it was a
     * normal case or an error.
     */
    public static Content write(final INode parent, WriterOptions thisOptions, OperationStatus status) {

        Content ret = null;
        // Nodes are collected before writing, so a collection failure yields null with no partial
        // output.
        List<INode> childs = getNodesFromParent(parent, thisOptions, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : childs) {
            Content childContent = doWrite(node, thisOptions, status);
            if (!status.isOk()) {
                return null;
            }
            // Empty results are skipped; ret stays null if no node produced output, even when the
            // status is ok.
            if (childContent != null && !childContent.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(childContent);
            }

        }

        return ret;
    }

    /**
     * Retrieves the nodes for this tag across views.
     *
     * @param thisParent The parent node
     * @param thisOptions The writer options
     * @param status The error status to set, if an error occured.
     * @return The list of children
     */
    public static List<INode> getNodesFromParent(final INode thisParent, WriterOptions thisOptions, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        List<INode> children = Helper.getChildren(thisParent, thisOptions.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) {
            return ret;
}
        for (INode node : children) {
            if (!status.isOk()) {
                return ret;
            }
            // Excluded nodes are skipped before the list check, which also hides every entry of an
            // excluded list.
            if (!thisOptions.shouldBeWritten(node)) {
                continue;
}

            // Lists are flattened by recursion so their entries are written in order as direct
            // elements.
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
                // add all children to list
                ret.addAll(getNodesFromParent(node, thisOptions, status));
                if (!status.isOk()) {
                    return ret;
                }
            } else if (shallWrite(node, thisOptions, status)) {
                ret.add(node);
            }
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Determine, if this reader should write the node or not.
     * @param node The node to write.
     * @param thisOptions The writer options
     * @param status The error status. Only if status is ok at the end and
     * the result value is <code>false</code>, the node really should
     * not be written.
     * @return The decision.
     */
    public static boolean shallWrite(INode node, WriterOptions thisOptions,
            OperationStatus status) {
        // The type check separates integer nodes from other VariableDataNodes written by sibling
        // writers.
        if ((node instanceof VariableDataNode)
                && (TYPE.equals(node.getNodeType()))) {
            return true;
        }
        return false;
    }

    /**
     * This method does the node writing. It is assumed that
     * the writing is not skipped.
     * @param node The node to write.
     * @param thisOptions The writer options
     * @param status The error status.
     * @return The created Content.
     */
    public static Content doWrite(INode node, WriterOptions thisOptions,
            OperationStatus status) {

        // determine the position in the output
        int desiredIndex = Helper.getDesiredIndex(node);


        Content ret = new Content(TAG, desiredIndex);

        // DEFINITION-REF comes before VALUE, setting the child order in the output.
        Content c1 = DEFINITION_REF.write(node, thisOptions, status);
        if (!status.isOk()) return null;
        ret.add(c1);

        Content c2 = VALUE.write(node, thisOptions, status);
        if (!status.isOk()) return null;
        ret.add(c2);

        // An element with no children is dropped instead of emitted empty.
        if (ret.isEmpty()) {
            ret = null;
        }
        return ret;
    }

    /**
     * implemented from IGenericReader
     */
    public IGenericReader startElement(XMLNode thisNode, AbstractReaderOptions thisOptions, OperationStatus status) {
        return s_children.get(thisNode.getLocalName());
    }

    /**
     * implemented from IXSDAttributeContainer
     */
    public IXSDAttributeReader startAttribute(String tag, XMLNode thisNode,
            AbstractReaderOptions thisOptions, OperationStatus status) {
        return s_attributes.get(tag);
    }

    /**
     * implemented from IGenericReader
     */
    public Object endElement(IXMLParser thisParser, XMLNode thisNode, AbstractReaderOptions thisOptions, OperationStatus status) {
        
        Object ret = null;
        String nodeName = null;
        if (thisNode.hasAttribute("NAME")) {
            nodeName = thisNode.getAttribute("NAME");
        }

        try {
            
            // determine TYPE attribute
            String type = thisNode.getAttribute("TYPE");
            // A missing TYPE defaults to INTEGER so the node matches shallWrite on writing back.
            if (type == null) {
                type = TYPE;
            }
            // create the node - this may raise an exception
            INode node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);
            
            // determine VALUE attribute
            if (node instanceof IValueNode) {
                String val = null;
                if (thisNode.hasAttribute("VALUE")) {
                    val = thisNode.getAttribute("VALUE");
                }
                // A VALUE attribute is applied only when present; a rejected value aborts with
                // null and an error status.
                if (val != null) {
                    ((IValueNode) node).setValue(val, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            
            ret = node;
        } catch (InvalidOperationException ex) {
            // Factory failures become status entries, never exceptions, for the caller.
            status.addStatus(ex.getStatus());
            ret = null;
        }


        return ret;
    }

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy protects the shared static map from callers.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
