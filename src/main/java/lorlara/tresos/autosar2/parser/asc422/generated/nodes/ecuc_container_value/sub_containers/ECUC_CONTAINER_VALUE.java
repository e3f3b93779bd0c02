/*
 * Reads and writes the ECUC-CONTAINER-VALUE XML element for one configuration container. On
 * reading, the parser asks startElement and startAttribute for the reader of each child tag or
 * attribute through two static lookup tables. endElement then builds the container node from the
 * element's NAME, TYPE and VALUE attributes. On writing, write collects the matching nodes under a
 * parent through getNodesFromParent, which flattens list nodes and filters with shallWrite, and
 * doWrite emits one element per node with its children in a fixed order plus its UUID attribute.
 * Every step reports failure through the shared OperationStatus and stops at the first status that
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
    
    /**
     * Single shared reader that parent readers put in their child tables; the constructor is
     * protected, so this instance is the normal way to use the class.
     */
    public final static ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

    //constant elements
    public static final String TAG = "ECUC-CONTAINER-VALUE";
    /**
     * CLASS and TYPE are handed to CONTAINER_DATA_CHOICE when choosing nodes to write, and
     * endElement uses them as the node class and default type when reading, so changing either one
     * affects both directions.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    // Static Initializer

    // attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    // children
    private static final Map<String, IGenericReader> s_children;

    static {
        //attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
        // "S" and "T" map to IGNORE_ELEMENT, so they are accepted while reading but produce no
        // data; UUID is the only attribute that getXSDAttributes writes back.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
        s_attributes.put("UUID", UUID.INSTANCE);
    
        //children
        s_children = new HashMap<String, IGenericReader>(32);

        // Keys are XML local names looked up by startElement; a tag missing from this map makes
        // startElement return null.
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
        // These two tags are recognized and skipped while reading, and doWrite never emits them.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);    
        }

    // Static Operations

    /**
     * Constructor
     */
    protected ECUC_CONTAINER_VALUE() {
        // nothing to do
    }

    /**
     * Returns null rather than an empty Content when no node produces output; for example, with
     * two selected nodes where one renders empty, the result holds exactly one element.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content temp = doWrite(node, options, status);
            // ABORT CONDITION
            if (!status.isOk()) {
                return null;
            }
            // Children that doWrite turned into null are dropped here, so they leave no trace in
            // the output.
            if ((temp != null) && (!temp.isEmpty())) {
                // lazy creation
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(temp);
            }
        }

        return ret;
    }

    /**
     * Walks the parent's children, including all variants only when the writer option asks for it,
     * and skips any the options exclude. List nodes are never selected themselves but are
     * descended into, so containers inside nested lists are gathered in depth-first order. On a
     * status that is not ok it returns what it has gathered so far, and write then discards that
     * list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();

        List<INode> children =
            Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        // ABORT CONDITION
        if (!status.isOk()) {
            return ret;
        }
        for (INode node : children) {
            if (!options.shouldBeWritten(node)) {
                continue;
            }
            // Recursion passes the same options and status, so a failure deep inside a list stops
            // the whole walk.
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
                List<INode> nodes = getNodesFromParent(node, options, status);
                ret.addAll(nodes);
                // ABORT CONDITION
                if (!status.isOk()) {
                    return ret;
                }
            }
            else {
                if (shallWrite(node, options, status)) {
                    ret.add(node);
                }
                // ABORT CONDITION
                if (!status.isOk()) {
                    return ret;
                }
            }
        }

        return ret;
    }

    /**
     * The class and type match is delegated to the customizing hook, using this element's CLASS
     * and TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);

    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        Content ret = null;

        // Helper derives the element's position among its siblings from the node; it is passed
        // into the new Content.
        int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
        ret = new Content(TAG, desiredIndex);
        // content
        ret.add(SHORT_NAME.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(LONG_NAME.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(DESC.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(CATEGORY.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(ADMIN_DATA.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(ANNOTATIONS.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(INDEX.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(DEFINITION_REF.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(PARAMETER_VALUES.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(REFERENCE_VALUES.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(SUB_CONTAINERS.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        ret.add(VARIATION_POINT.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        // attributes
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }

        // An element that Content reports as empty becomes null, which write then skips.
        ret = ret.isEmpty() ? null : ret;
        return ret;
    }

    /**
     * Builds the attribute map in insertion order; a null or empty UUID result leaves the map
     * empty. More than one UUID records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns the map
     * without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode parent, String type,
                                                       WriterOptions options, OperationStatus status) {

        Map<String, String> ret = new LinkedHashMap<String, String>();;

        CommentedValues values = null;
        values = UUID.getValues(parent, options, status);
        // ABORT CONDITION
        if (!status.isOk()) {
            return ret;
        }
        if ((values != null) && (values.size() > 0)) {
            // check max occurence
            if (values.size() > 1) {
                // For example, two UUID values give a count of 2, which is above the limit of 1;
                // the error added here makes doWrite return null.
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
                                                                                        parent));
                return ret;
            }
            ret.put("UUID", values.getValues()[0]);
        }

        return ret;
    }

    /*IGenericReader*/    
    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
                                       OperationStatus status) {
        // Unknown local names yield null.
        return s_children.get(node.getLocalName());
    }

    /*IXSDAttributeContainer*/
    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(String attributeName, XMLNode node,
                                              AbstractReaderOptions options, OperationStatus status) {

        return s_attributes.get(attributeName);
    }

    /*IGenericReader*/    
    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
                             OperationStatus status) {

        // The node name comes from the NAME attribute and stays null when that attribute is
        // absent; the type defaults to TYPE when the element carries no TYPE attribute.
        Object ret = null;
        INode n = null;
        String nodeName = null;
        // determine NAME
        if (node.hasAttribute("NAME")) {
            nodeName = node.getAttribute("NAME");
        }
        try {
            // determine TYPE
            String value = node.getAttribute("TYPE");
            value = value == null ? TYPE : value;
            n = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, value);
            // A VALUE attribute is stored only when the factory returns a value node; for the
            // default container class this branch does nothing unless the factory returns such a
            // node.
            if (n instanceof IValueNode) {
                String val = null;
                if (node.hasAttribute("VALUE")) {
                    // VALUE should be stored
                    val = node.getAttribute("VALUE");
                }
                if (val != null) {
                    ((IValueNode)n).setValue(val, 1024, status);
                    // ABORT CONDITION
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            // A factory failure is turned into a status entry, and null is returned instead of a
            // node.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = n;
        return ret;
    } 

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Changes made to the returned map leave the table used by startElement unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
