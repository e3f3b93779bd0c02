package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * Writes/reads tag &lt;INTEGER-PARAM-DEF&gt;.
 * 
 * This file is generated. Don't change it!
 */
@Customized
public class INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Singleton instance of {@link INTEGER_PARAM_DEF}.
     */
    public static final INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();

    /**
     * XML tag name of {@link INTEGER_PARAM_DEF}.
     */
    public static final String TAG = "INTEGER-PARAM-DEF";

    /**
     * Class of the node representing the data.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * Type of definition within the enumeration.
     */
    public static final String TYPE = "INTEGER";

    /**
     * Map of XML attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        // Attributes S and T are accepted on read but handed to the ignore reader, so they are
        // consumed without producing data; only UUID is kept.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Map of child elements.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // Maps each child element name to its reader; a name not in this map makes startElement
        // return null.
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        // ADMIN-DATA is recognised so it is not treated as unknown, but its content is skipped.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Hidden constructor.
     */
    protected INTEGER_PARAM_DEF() {
    }

    /**
     * Writes the given {@link INode} to the given {@link Content} node.
     * 
     * @param  parent  a node for the data to be written
     * @param  woptions  writer options
     * @param  status  operation status that describes success or failure of the given activity.
     * @return  XML content made of the given node
     */
    public static Content write(INode parent, WriterOptions woptions, OperationStatus status) {
        // Stays null until at least one non-empty entry is produced, so a parent with no matching
        // children yields null rather than an empty container.
        Content content = null;
        //look for children of that node, because a specified node name has
        //to be omitted within the XML tree.
        List<INode> nodes = getNodesFromParent(parent, woptions, status);
        // Collection may stop early on a failed status with a partial list; writing from that list
        // is refused.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, woptions, status);
            if (!status.isOk()) {
                return null;
            }
            // Entries that came back null or empty are dropped so no bare INTEGER-PARAM-DEF tags
            // are emitted.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Returns a list of {@link INode}s to be written by this element.
     * 
     * This implementation searches the children of the given node, descending
     * into list nodes, and keeps those accepted by {@link #shallWrite}.
     * 
     * @param  parent  a node for the data to be written
     * @param  woptions  writer options
     * @param  status  operation status that describes success or failure of the given activity.
     * @return  nodes to be written by this element.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions woptions, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether all variants are included comes from the ASC writer options; the status is
        // checked on each pass because the child lookup may report failure.
        for (INode node : Helper.getChildren(parent, woptions.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Nodes excluded by the writer options are skipped before the list check, so an
            // excluded list node also hides all of its descendants.
            if (!woptions.shouldBeWritten(node)) {
                continue;
            }
            //recursion
            if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
                // List nodes are never written themselves; their children are flattened into the
                // result in document order at any depth.
                children.addAll(getNodesFromParent(node, woptions, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                //add regularly
                if (shallWrite(node, woptions, status)) {
                    children.add(node);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Decides whether the given {@link INode} should be written by this class.
     * 
     * This method checks the node class and type. A hook in 
     * {@link lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INTEGER_PARAM_DEF}
     * allows customized exceptions.
     * 
     * @param  node  node to check
     * @param  woptions  writer options
     * @param  status  operation status that describes success or failure of the given activity.
     * @return  true if the node is to be written by this class, otherwise false.
     */
    public static boolean shallWrite(
            INode node, WriterOptions woptions, OperationStatus status) {
        // The decision is delegated to the customizing hook with this class's node class and the
        // INTEGER type, so class and type matching live in the hook.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.
                shallWrite(node, CLASS, TYPE, woptions, status);
    }

    /**
     * Writes the given {@link INode} to XML content without checking whether
     * the work should be done or not.
     * 
     * @param  node  a node for the data to be written
     * @param  woptions  writer options
     * @param  status  operation status that describes success or failure of the given activity.
     * @return  XML content made of the given node
     */
    public static Content doWrite(INode node, WriterOptions woptions, OperationStatus status) {
        // The desired index is given to the element so its position among siblings can be kept.
        Content content = new Content(TAG, Helper.getDesiredIndex(node));

        // Children are written in a fixed order: SHORT-NAME, CATEGORY, DESC, LONG-NAME,
        // IMPLEMENTATION-CONFIG-CLASS, ORIGIN, the multiplicities, SYMBOLIC-NAME-VALUE,
        // DEFAULT-VALUE, MAX, MIN. Reordering these calls changes the element order in the output.
        // Any failure aborts the whole element with null.
        Content sub = SHORT_NAME.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = CATEGORY.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = DESC.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = LONG_NAME.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = IMPLEMENTATION_CONFIG_CLASS.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = ORIGIN.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = LOWER_MULTIPLICITY.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = UPPER_MULTIPLICITY.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = SYMBOLIC_NAME_VALUE.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = DEFAULT_VALUE.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        // MAX is written before MIN, the reverse of the read map's listing order; the map order
        // has no effect on output.
        sub = MAX.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);
        sub = MIN.write(node, woptions, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        // Attributes are set after all children so that a UUID failure still discards the element.
        content.setAttributes(getXSDAttributes(node, null, woptions, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with no content is reported as null, which write() treats the same as an
        // empty one.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the XML attributes of the element; only UUID is written. LinkedHashMap keeps
     * insertion order for output.
     */
    public static Map<String, String> getXSDAttributes(INode node, String location, WriterOptions woptions, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, woptions, status);
        if (!status.isOk()) {
            return attributes;
        }
        // No UUID value means no attribute. More than one value is an error and returns the map
        // without UUID.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                //only one allowed
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }

    /**
     * @return  {@code s_children.get(xmlNode.getLocalName())}
     */
    public IGenericReader startElement(
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown child names give null from the map.
        return s_children.get(xmlNode.getLocalName());
    }
    
    /**
     * @return  {@code s_attributes.get(attrName)}
     */
    public IXSDAttributeReader startAttribute(
            String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public Object endElement(
            IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        String name = null;

        // 1. read attribute
        // optional
            if (xmlNode.hasAttribute("NAME")) {
                // NAME is optional; without it the node is created with a null name.
                name = xmlNode.getAttribute("NAME");
            }

        // 2. creation of node
        INode node;
        try {
            // A missing TYPE attribute falls back to INTEGER; the hook may still replace the type
            // afterwards.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = INTEGER_PARAM_DEF.TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            
            // May throw InvalidOperationException, which is turned into a status entry and a null
            // result below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                // optional
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    }
                // VALUE is only applied when the created node is a value node and the attribute is
                // present; otherwise the node keeps whatever value the factory gave it.
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // The exception's status is copied into the caller's status so the failure is reported
            // instead of thrown.
            status.addStatus(ex.getStatus());
            return null;
        }
    
        ret = node;
        
        // The hook gets the last say over the read result and may return a different object than
        // the node created here.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.
                endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Returns a copy of {@link #s_children}.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A new map is returned each call, so callers can change it without touching the shared
        // reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}
