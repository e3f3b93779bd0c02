/*
 * Converts container-value nodes of the data model to and from ECUC-CONTAINER-VALUE XML elements.
 * When writing, write collects the matching nodes under a parent and descends through list nodes
 * to do so. doWrite then emits one element per node, building its children from the per-tag
 * writers in a fixed order and adding an optional UUID attribute at the end. When reading, the
 * parser asks startElement and startAttribute for the reader of each child element or attribute by
 * name, using two static tables, and then calls endElement to create the ContainerDataNode.
 * Failures are recorded in the shared OperationStatus, and each step checks it and stops early.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {

    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

	public static final String TAG = "ECUC-CONTAINER-VALUE";

    /**
     * CLASS and TYPE serve both directions: on write they are handed to the container choice hook
     * to pick nodes, and on read they give the node class and the default node type for the
     * factory.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    protected ECUC_CONTAINER_VALUE() {
    }

    /**
     * Returns null when no node yields non-empty content, so callers get no empty wrapper;
     * otherwise one element per written node, in the order from getNodesFromParent. A status
     * failure at any point discards everything built so far.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content c = null;
        List<INode> l = getNodesFromParent(parent, options, status);
        if (!status.isOk()) { return null; }

        for (INode n : l) {
            Content c2 = doWrite(n, options, status);
            if (!status.isOk()) { return null; }
            if (c2 != null && !c2.isEmpty()) {
                if (c == null) {
                    c = new Content();
                }
                c.add(c2);
            }
        }
        return c;
    }

    /**
     * List nodes (ListDataNode or ListSchemaNode) are not written themselves; their children are
     * searched recursively, so containers nested in lists are flattened into the result in
     * traversal order. A node rejected by options.shouldBeWritten is skipped together with its
     * whole subtree. On failure the partial list gathered so far is returned.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        List<INode> l = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) return ret;
        for (INode n : l) {
            if (!status.isOk()) return ret;

            if (!options.shouldBeWritten(n)){
                continue;
            }

            if ((n instanceof ListDataNode) || (n instanceof ListSchemaNode)) {
                ret.addAll(getNodesFromParent(n, options, status));
                if (!status.isOk()) return ret;
            } else {
                if (shallWrite(n, options, status)) {
                    ret.add(n);
                }
                if (!status.isOk()) return ret;
            }
        }
        return ret;
    }

    /**
     * The decision is delegated to the shared container choice hook, with this class's node class
     * and type, so only nodes of that kind are selected.
     */
    public static boolean shallWrite(INode n, WriterOptions options, OperationStatus status) {
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(n, CLASS, TYPE, options, status);
    }

    /**
     * The index from Helper.getDesiredIndex goes into the Content constructor. Child writers run
     * in the element's child order, so reordering these calls reorders the output. A writer may
     * contribute nothing, and the node is dropped (null) if the finished content is empty.
     */
    public static Content doWrite(INode n, WriterOptions options, OperationStatus status) {
        int i = Helper.getDesiredIndex(n);
        Content c = new Content(TAG, i);
        Content c2;
        c2 = SHORT_NAME.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = LONG_NAME.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = DESC.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = CATEGORY.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = ADMIN_DATA.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = ANNOTATIONS.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = INDEX.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = DEFINITION_REF.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = PARAMETER_VALUES.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = REFERENCE_VALUES.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = SUB_CONTAINERS.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;
        c2 = VARIATION_POINT.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;

        // Attributes are attached only after every child has been written without error.
        c.setAttributes(getXSDAttributes(n, null, options, status));
        if (!status.isOk()) return null;

        return c.isEmpty() ? null : c;
    }

    /**
     * A LinkedHashMap keeps the attributes in the order they are put. Only UUID is handled: with
     * no values the map stays empty, with one value it is stored under "UUID", and with two or
     * more, for example values a and b, a max-occurrence violation is added and the empty map is
     * returned.
     */
    public static Map<String, String> getXSDAttributes(INode n, String name, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues uuidVals = UUID.getValues(n,options,status);
        if (!status.isOk()) return attributes;
        if (uuidVals != null && uuidVals.size() > 0) {
            //The attribute is optional, so there are either none or one.
            if (uuidVals != null && uuidVals.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1 ,n));
                return attributes;
            }
            attributes.put("UUID", uuidVals.getValues()[0]);
        }

        return attributes;
    }

    /**
     * Looks up the reader by the child's local name; a name not registered in s_children yields
     * null.
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /**
     * Looks up the reader by attribute name in s_attributes; an unregistered name yields null.
     */
    public IXSDAttributeReader startAttribute(String attributeName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attributeName);
    }

    /**
     * The optional NAME attribute becomes the node name, and TYPE falls back to this class's TYPE
     * when absent. VALUE is applied only if the factory returns a value node. A factory failure is
     * turned into a status entry and a null result.
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        INode n = null;
        String name = null;
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (n instanceof IValueNode) {
                String v = null;
                if (node.hasAttribute("VALUE")) {
                    v = node.getAttribute("VALUE");
                }
                if (v != null) {
                    ((IValueNode)n).setValue(v, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
            ret = n;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return ret;
    }

    /**
     * S and T map to the ignore reader and UUID to its own attribute reader; every other attribute
     * name is unregistered.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);

        // ########################
        // ignored:
        // ########################

        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

	/**
	 * Returns a copy, so a caller changing the map cannot alter the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
