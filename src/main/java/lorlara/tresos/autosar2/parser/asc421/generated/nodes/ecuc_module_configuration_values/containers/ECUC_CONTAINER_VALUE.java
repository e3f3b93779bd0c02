/*
 * Reads and writes ECUC-CONTAINER-VALUE elements, each a ContainerDataNode whose default type is
 * IDENTIFIABLE. Writing gathers the parent's matching children, recursing into list nodes and
 * leaving eligibility to the CONTAINER_DATA_CHOICE hook. doWrite then builds one element per
 * container from the generated child writers, running in a fixed sequence from SHORT-NAME to
 * VARIATION-POINT, and adds a UUID attribute. Reading routes child element names through
 * s_children and attribute names through s_attributes, while endElement creates the container node
 * from the NAME and TYPE attributes. Unlike the single-value elements, any number of containers
 * may be written, and the shared OperationStatus aborts at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This class reads and writes the <ECUC-CONTAINER-VALUE> element<BR>
 * <BR>
 * Default type: "IDENTIFIABLE"<BR>
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {

    // default instance
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

    /**
     * Protected so that callers normally use the shared INSTANCE.
     */
    protected ECUC_CONTAINER_VALUE() {
        super();
    }

    // tag name of the element to (un)marshal
    public static final String TAG = "ECUC-CONTAINER-VALUE";
    
    // the node class of this element
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    // the type of this element as string
    public static final String TYPE = "IDENTIFIABLE";

    // contains all attribute (un)marshal classes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        // S and T are ignored on input, while UUID is read through its own attribute reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    };

    /**
     * Returns null when nothing is written or on failure; otherwise returns a Content with one
     * entry per written container.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {

            Content entry = doWrite(node, options, status);

            if (!status.isOk()) {
                return null;
            }

            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }

                content.add(entry);
            }
        }

        // No max-occurrence check is made here, because containers may repeat under one parent.
        return content;
    }

    /**
     * Returns a partial list as soon as status fails, so callers must check status before using
     * the result.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // The writeAllVariants flag goes to Helper.getChildren, which decides which variant
        // children are visited.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

            if (!status.isOk()) {
                return children;
            }

            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are flattened: their matching members join the same list, and the list
            // node itself is never written.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));

                if (!status.isOk()) {
                    return children;
                }
            } else if (shallWrite(child, options, status)) {
                children.add(child);

                if (!status.isOk()) {
                    return children;
                }
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // Eligibility is decided by the asc30 CONTAINER_DATA_CHOICE hook, which receives
        // ContainerDataNode and IDENTIFIABLE as the expected class and type.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // Unlike the single-value elements, which pass -1, each container carries an index taken
        // from its node.
        int desiredIndex = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, desiredIndex);

        // The child writers run in the same sequence as the s_children entries; every call is
        // followed by a status check, so the first failure discards the whole container.
        content.add(SHORT_NAME.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(LONG_NAME.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(DESC.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(CATEGORY.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(ADMIN_DATA.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(ANNOTATIONS.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(INDEX.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(DEFINITION_REF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(PARAMETER_VALUES.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(REFERENCE_VALUES.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(SUB_CONTAINERS.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // VARIATION-POINT is the last child element written.
        content.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set only after all child elements have succeeded; no element value is
        // passed, because the container has none.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        return (content.isEmpty()) ? null : content;
    }

    /**
     * A LinkedHashMap keeps attributes in insertion order; UUID is currently the only one.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values;
        values = UUID.getValues(node, options, status);

        if (!status.isOk()) {
            return attributes;
        }

        // Zero values write no UUID attribute, exactly one writes it, and more than one is a
        // violation.
        if ((values != null) && (values.size() > 0)) {

            // On a violation the map returned is still empty, because nothing has been put into it
            // yet.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }

            // write value
            attributes.put("UUID", values.getValues()[0]);
        }

        // Returns an empty map when the node has no UUID.
        return attributes;
    }

    // contains all child element (un)marshal classes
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
        // INTRODUCTION is accepted on input but mapped to the ignore reader, and doWrite never
        // writes it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Returns null for names that have no entry in s_children.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Child elements have already been handled by their own readers; this method only creates the
     * container node itself.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        // get the node's name
        String name = null;

        // Without a NAME attribute, the name stays null and is passed to the factory as null.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;

        try {
            // create the node via the ASDataModelFactory

            // first get the node's type
            String type = xmlNode.getAttribute("TYPE");

            // Without a TYPE attribute, the node is created as IDENTIFIABLE.
            if (type == null) {
                type = TYPE;
            }

            // An InvalidOperationException from the factory or from setValue is turned into a
            // status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // set the node's value
            if (node instanceof IValueNode) {

                String value = null;

                // Only a VALUE attribute is considered; unlike IMPLEMENTATION_CONFIG_VARIANT,
                // there is no fallback to the element's text.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                // If null is returned, no value is set on the node.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        // Returns the node even when no value was set.
        ret = node;

        return ret;
    }

    
    /**
     *  Returns a new map instance (Map<String, IGenericReader>), filled with the mapping between
     * child element names and their (un)marshal classes.  <BR>
     * 
     * @return  a new map instance (Map<String, IGenericReader>)
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot modify the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
    
}
