package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.values.string_value.VALUE;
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
 * Reader and writer for a FUNCTION-NAME-VALUE element, mapped to a VariableDataNode of node type
 * FUNCTION-NAME; one shared stateless instance serves all parses.
 */
public class FUNCTION_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {

    public static final FUNCTION_NAME_VALUE INSTANCE = new FUNCTION_NAME_VALUE();

    public static final String TAG = "FUNCTION-NAME-VALUE";
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    /**
     * shallWrite only picks nodes whose node type equals this string, and endElement uses it when
     * the XML carries no TYPE attribute, so both directions must agree on it.
     */
    public static final String TYPE = "FUNCTION-NAME";

    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // The S and T attributes are accepted but mapped to the ignore reader, so their values
        // never reach the data model.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    private static final Map<String, IGenericReader> s_children;
    static {
        // Keys are local element names; any other child element makes startElement return null.
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("VALUE", VALUE.INSTANCE);
    }

    /**
     * This class is not instantiable by itself.
     * Use the constants INSTANCE for instances of this class.
     */
    protected FUNCTION_NAME_VALUE() {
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
        // Matching nodes are collected first, so no Content is built when collection fails.
        List<INode> childs = getNodesFromParent(parent, thisOptions, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : childs) {
            Content childContent = doWrite(node, thisOptions, status);
            if (!status.isOk()) {
                return null;
            }
            // Nodes whose writers produce nothing are dropped, and ret stays null when nothing
            // matched, so callers must handle a null result even when the status is ok.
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
        // Whether variant children are included comes from the writer options.
        List<INode> children = Helper.getChildren(thisParent, thisOptions.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) {
            return ret;
}
        for (INode node : children) {
            if (!status.isOk()) {
                return ret;
            }
            // Nodes excluded by the options are skipped before the list check, so an excluded list
            // also hides all its entries.
            if (!thisOptions.shouldBeWritten(node)) {
                continue;
}

            // List nodes are containers, not values; their entries are flattened into the result
            // by recursion, in child order.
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
        // Both checks are needed: a VariableDataNode of another type belongs to a sibling writer
        // such as INTEGER-VALUE.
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


        // The desired index records where the element should appear in the output.
        Content ret = new Content(TAG, desiredIndex);

        // DEFINITION-REF is written before VALUE, which fixes the child order in the output
        // element.
        Content c1 = DEFINITION_REF.write(node, thisOptions, status);
        if (!status.isOk()) return null;
        ret.add(c1);

        Content c2 = VALUE.write(node, thisOptions, status);
        if (!status.isOk()) return null;
        ret.add(c2);

        // An element with neither a reference nor a value is dropped rather than written empty.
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
        // Without a NAME attribute the node is created with a null name.
        if (thisNode.hasAttribute("NAME")) {
            nodeName = thisNode.getAttribute("NAME");
        }

        try {
            
            // determine TYPE attribute
            String type = thisNode.getAttribute("TYPE");
            // A missing TYPE falls back to this class's type, so plain elements read back as
            // FUNCTION-NAME nodes.
            if (type == null) {
                type = TYPE;
            }
            // create the node - this may raise an exception
            INode node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);
            
            // determine VALUE attribute
            if (node instanceof IValueNode) {
                String val = null;
                // A VALUE attribute, when present, is applied directly; values in a VALUE child
                // element are handled by that child's reader.
                if (thisNode.hasAttribute("VALUE")) {
                    val = thisNode.getAttribute("VALUE");
                }
                if (val != null) {
                    ((IValueNode) node).setValue(val, 1024, status);
                    // A rejected value aborts the element with null while the status keeps the
                    // error.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            
            ret = node;
        } catch (InvalidOperationException ex) {
            // Creation failures are turned into status entries instead of propagating, so callers
            // must check the status.
            status.addStatus(ex.getStatus());
            ret = null;
        }


        return ret;
    }

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared map used by the singleton.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
