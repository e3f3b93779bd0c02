/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-VALUE XML element. On output, write asks
 * getNodesFromParent for the matching nodes under a parent. That method flattens list and
 * list-schema nodes and keeps only container nodes of type INSTANCE. doWrite then builds one
 * tagged Content for each kept node. On input, the parser looks up child and attribute readers on
 * the shared INSTANCE through two static tables, then calls endElement to turn the element's NAME
 * and TYPE into a ContainerDataNode. Errors travel in the OperationStatus, and each method stops
 * as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import java.util.List;
import java.util.Map;

public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared reader used by the parser. The constructor is protected, so no other code
     * outside the package or subclasses creates instances.
     */
    public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();

    public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";

    /**
     * The node class handed to the factory in endElement. shallWrite checks for the same class on
     * output, so reading and writing agree on which nodes belong to this element.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * Default node type, used when the element has no TYPE attribute. It is also the type
     * shallWrite requires before a node is written.
     */
    public static final String TYPE = "INSTANCE";

    protected ECUC_INSTANCE_REFERENCE_VALUE() {
    }

    /**
     * Attribute readers keyed by attribute name. S and T map to the ignore reader, and any other
     * name gives null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Child readers keyed by XML local name. They are filled once in the static block and only
     * read after that.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
    }

    /**
     * Gives null, not an empty Content, when status fails or no node produces output. For example,
     * with three INSTANCE containers where one doWrite returns null, the result holds two subtrees
     * in the original order.
     */
    public static Content write(INode node_p, WriterOptions options_p, OperationStatus status_p) {
        Content container = null;

        /* 1st part: get nodes which should be written for given parent */
        List<INode> subnodes = getNodesFromParent(node_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }

        /* 2nd part: iterate over all nodes, which were identified above, and write the subnodes */
        for (INode subnode : subnodes) {
            Content subtree = doWrite(subnode, options_p, status_p);
            if (!status_p.isOk()) {
                return null;
            }
            else if (subtree != null && !subtree.isEmpty()) {
                // The container is created lazily, so a parent with nothing to write yields null.
                if (container == null) {
                    container = new Content();
                }
                container.add(subtree);
            }
        }

        return container;
    }

    /**
     * Recursive. A list node passes its own children through the same filter, so nested lists
     * become one flat list in child order. On failure the partial list is returned, and write
     * discards it by checking the status.
     */
    public static List<INode> getNodesFromParent(INode node_p, WriterOptions options_p, OperationStatus status_p) {
        List<INode> ret = new ArrayList<INode>();

        /*
         * The nodes, which could be written for the parent node, could also be
         * list- or list schema nodes. If this is the case, it meens that only
         * the children of them should be written.
         */
        List<INode> unfilteredNodes = Helper.getChildren(node_p, options_p.getAscWriterOptions().isWriteAllVariants(),
                status_p);
        if (!status_p.isOk()) {
            return ret;
        }
        for (INode subnode : unfilteredNodes) {
            if (!status_p.isOk()) {
                return ret;
            }
            // When the options reject a list node, none of its descendants are examined either.
            if (options_p.shouldBeWritten(subnode)) {
                // A list node itself is never added; only its qualifying children are.
                if (subnode instanceof ListDataNode || subnode instanceof ListSchemaNode) {
                    ret.addAll(getNodesFromParent(subnode, options_p, status_p));
                    if (!status_p.isOk()) {
                        return ret;
                    }
                }
                else {
                    if (shallWrite(subnode, options_p, status_p)) {
                        ret.add(subnode);
                    }
                    if (!status_p.isOk()) {
                        return ret;
                    }
                }
            }
        }

        return ret;
    }

    public static boolean shallWrite(INode node_p, WriterOptions options_p, OperationStatus status_p) {
        // Both the class and the node type must match, so a container of another type is skipped.
        // The options and status are not consulted.
        return node_p instanceof ContainerDataNode && TYPE.equals(node_p.getNodeType());
    }

    /**
     * Child elements are emitted in a fixed order: index, definition ref, annotations, variation
     * point, VALUE-IREF. Changing the order of these calls changes the element order in the
     * output. Any failing step discards the whole element.
     */
    public static Content doWrite(INode node_p, WriterOptions options_p, OperationStatus status_p) {
        /* in case the shall write returned true, write is called and it can be assured that is really an instance */
        int index = Helper.getDesiredIndex(node_p);
        // The tag and the index from Helper become the outer element that every child subtree is
        // added to.
        Content ret = new Content(TAG, index);

        // write index
        Content subtree = INDEX.write(node_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }
        else {
            ret.add(subtree);
        }

        // write definition ref
        subtree = DEFINITION_REF.write(node_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }
        else {
            ret.add(subtree);
        }

        // write annotations
        subtree = ANNOTATIONS.write(node_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }
        else {
            ret.add(subtree);
        }

        // write variation point
        subtree = VARIATION_POINT.write(node_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }
        else {
            ret.add(subtree);
        }

        // write value iref
        subtree = VALUE_IREF.write(node_p, options_p, status_p);
        if (!status_p.isOk()) {
            return null;
        }
        else {
            ret.add(subtree);
        }

        // If no child added anything, null is returned, and write then leaves this node out.
        return ret.isEmpty() ? null : ret;
    }

    @Override
    public IGenericReader startElement(XMLNode node_p, AbstractReaderOptions options_p, OperationStatus status_p) {
        // Local names missing from the table give null.
        return s_children.get(node_p.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName_p, XMLNode xmlNode_p, AbstractReaderOptions options_p,
            OperationStatus status_p) {
        return s_attributes.get(attrName_p);
    }

    @Override
    public Object endElement(IXMLParser parser_p, XMLNode xmlNode_p, AbstractReaderOptions options_p,
            OperationStatus status_p) {
        Object ret = null;

        String name = null;
        // NAME is optional, so the node name stays null when it is absent.
        if (xmlNode_p.hasAttribute("NAME")) {
            name = xmlNode_p.getAttribute("NAME");
        }
        try {
            String type = xmlNode_p.getAttribute("TYPE");
            // A missing TYPE falls back to INSTANCE, so such a node passes shallWrite when written
            // back.
            if (type == null) {
                type = TYPE;
            }
            INode instance = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is applied only when the factory returns a value node. Otherwise the attribute
            // is ignored.
            if (instance instanceof IValueNode) {
                String value = null;
                if (xmlNode_p.hasAttribute("VALUE")) {
                    value = xmlNode_p.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) instance).setValue(value, 1024, status_p);
                    // If setValue fails, the created node is dropped and null is returned.
                    if (!status_p.isOk()) {
                        return null;
                    }
                }
            }

            ret = instance;
        }
        catch (InvalidOperationException ex) {
            // A factory failure is recorded in the status and ret stays null.
            status_p.addStatus(ex.getStatus());
        }

        return ret;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
