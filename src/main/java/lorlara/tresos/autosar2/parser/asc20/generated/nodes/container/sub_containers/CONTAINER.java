/*
 * Reads and writes CONTAINER XML elements for container nodes of the data model. When writing,
 * write asks the CONTAINER_DATA_CHOICE hook for matching child nodes of a parent, and doWrite
 * turns each into one CONTAINER element by calling the static writer of every child element in
 * schema order and then adding the UUID attribute. When reading, the parser gets child and
 * attribute readers from two static lookup tables through startElement and startAttribute, then
 * calls endElement to create the ContainerDataNode. Every step shares one OperationStatus and
 * returns at the first failed check.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * XML reader and writer for the element CONTAINER.
 */
@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; the protected constructor means only this class or a subclass can
     * create others.
     */
    public static final CONTAINER          INSTANCE   = new CONTAINER();
    public static final String             TAG        = "CONTAINER";
    /**
     * CLASS and TYPE play two roles: the write path passes them to the hook to select nodes, and
     * endElement uses them to create nodes when the element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS  = ContainerDataNode.class;
    public static final String             TYPE       = "IDENTIFIABLE";

    /**
     * Keys are XML attribute names; a name missing from the map makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader>     s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T are mapped to the factory's ignore reader, so these attributes are accepted
        // without their own reader class.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        // Keys are element local names looked up by startElement; ADMIN-DATA goes to the ignore
        // reader. The map's order has no effect on output, because doWrite fixes the write order.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected constructor to force subclassing.
     */
    protected CONTAINER() {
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
        // ret stays null until some node produces non-empty content, so a parent with no matching
        // containers yields null rather than an empty wrapper; unlike single-occurrence elements,
        // no count limit is checked here.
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

        // Node selection is left to the customizing hook, which receives this element's node class
        // and type.
        return CONTAINER_DATA_CHOICE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options,
                status);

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
        // Index taken from the node through Helper and stored on the new Content element.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = null;
        Content tmpContent = null;        String value = null;
        content = new Content(TAG, desiredIndex);
        // short-name
        tmpContent = SHORT_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // category
        tmpContent = CATEGORY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // desc
        tmpContent = DESC.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // long-name
        tmpContent = LONG_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // definition-ref
        tmpContent = DEFINITION_REF.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // parameter-values
        tmpContent = PARAMETER_VALUES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // reference-values
        tmpContent = REFERENCE_VALUES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
        // sub-containers
        tmpContent = SUB_CONTAINERS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmpContent);
         
        // Attributes are gathered after the child elements; value is still null here because a
        // container carries no value of its own.
        content.setAttributes(getXSDAttributes(node, value, options, status));
        // A UUID count violation found in getXSDAttributes surfaces here through status and
        // discards the whole element.
        if (!status.isOk()) {
            return null;
        }
        
        // A node whose Content reports empty yields null, and write then leaves it out.
        if (content.isEmpty()) {
            return null;
        }
        return content;
    }

    /**
     * Collects the xsd-attribute(s) of a node for writing into xml
     * 
     * @param node the node to write
     * @param value the value (always null, cause value is not supported)
     * @param options the writer options
     * @param status the operation status
     * @return the attributes by name
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {

        // LinkedHashMap keeps attributes in the order they are put, which fixes their order in the
        // output.
        Map<String, String> ret = new LinkedHashMap<String, String>();
        CommentedValues values = null;
        
        // uuid, max: 1
        values = UUID.getValues(node, options, status);
        // On failure, the map built so far is returned rather than null; callers must check
        // status, not the return value.
        if (!status.isOk()) {
            return ret;
        }
        
        // With one UUID value it is written as the UUID attribute. With two values, a
        // max-occurrence violation is recorded and an empty map is returned, and doWrite then
        // returns null because status is no longer ok. With none, no UUID attribute is written.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
                        1, node));
                return ret;
            }
            // ok, write
            ret.put("UUID", values.getValues()[0]);
        }
        return ret;
    }

    // reader

    // start of subordinate element
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
          OperationStatus status) {

        // Unknown child element names give null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }


    /**
     * The NAME attribute is optional, so the node may be created with a null name. A TYPE
     * attribute overrides the default type. A failure in createNode arrives as
     * InvalidOperationException; its status is copied into the shared status and null is returned.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        
        INode node;
        try {
        
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // VALUE is applied only when the created node accepts a value; element text content is
            // not read here.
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
        // Returns a copy, so callers can change the map without altering the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }


}
