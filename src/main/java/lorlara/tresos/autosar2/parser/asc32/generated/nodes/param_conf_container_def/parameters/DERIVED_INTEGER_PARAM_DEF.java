/*
 * Converts DERIVED-INTEGER-PARAM-DEF elements between XML and data-model nodes in both directions.
 * On the write side, write gathers the qualifying nodes under a parent, descending through list
 * nodes, and doWrite builds one Content per node from its child element writers in a fixed order,
 * plus a UUID attribute. On the read side, the parser looks up child and attribute readers in two
 * static tables through startElement and startAttribute. It then calls endElement, which builds
 * the node from the NAME, TYPE and VALUE attributes. The write methods and endElement share one
 * OperationStatus and stop as soon as it is not ok, while the choices of which nodes to write and
 * of node type go to a hook singleton in the asc21 customizing package.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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

@Customized
public class DERIVED_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Stateless shared instance: the reader tables are static, so one object can serve every
     * parse.
     */
    public final static DERIVED_INTEGER_PARAM_DEF INSTANCE = new DERIVED_INTEGER_PARAM_DEF();
    public final static String TAG = "DERIVED-INTEGER-PARAM-DEF";
    /**
     * CLASS and TYPE go both to the hook's shallWrite and to createNode; TYPE is also the fallback
     * when the XML has no TYPE attribute.
     */
    public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    public final static String TYPE = "INTEGER";

    protected DERIVED_INTEGER_PARAM_DEF() {

    }

    //Write
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty Content is found, so a parent with no matching nodes, or
        // only empty ones, yields null rather than an empty Content.
        Content result = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        // A failure on any node discards everything already built for earlier nodes, because the
        // method returns null instead of a partial result.
        for (INode node : nodes) {
            Content content = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(content);
            }
        }
        return result;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();

        // isWriteAllVariants decides which children Helper returns; the status check at the top of
        // the loop catches a failure reported while the children were collected.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return nodes;
            }
            // The options filter runs before the list check, so a filtered-out list node hides all
            // of its descendants.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are flattened recursively in child order: a list holding two parameters
            // followed by one direct parameter yields three nodes, the list's two first.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return nodes;
                }
            } else {
                // The status is checked after adding because shallWrite may report a failure while
                // returning either true or false.
                if (shallWrite(child, options, status)) {
                    nodes.add(child);
                }
                if (!status.isOk()) {
                    return nodes;
                }
            }
        }
        return nodes;
    }

    /**
     * Passes CLASS and TYPE so the hook can decide whether the node matches this element kind.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The node's desired index travels with the Content so the element can be placed among its
        // siblings.
        int index = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, index);

        // The order of these add calls is the order of the child elements in the written element,
        // so moving one changes the output.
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
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MAX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        //Attributes
        Map<String, String> attributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.setAttributes(attributes);

        // When nothing was added, null is returned so that write skips this node.
        return content.isEmpty() ? null : content;
    }











    /**
     * UUID may occur at most once: no values give an empty map, one value gives a UUID entry, and
     * two or more add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return the map without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues cvalues = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (cvalues != null && cvalues.size() > 0) {
            if (cvalues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // The LinkedHashMap keeps attributes in the order they are put.
            attributes.put("UUID", cvalues.getValues()[0]);
        }
        return attributes;
    }

    //Read
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T are accepted but ignored while reading; any attribute name not in this table
        // makes startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        //Children
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);

        // INTRODUCTION is read and ignored; any other child tag missing from this table makes
        // startElement return null.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The lookup uses the local name, so the namespace prefix plays no part in choosing the
        // reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        INode node = null;

        {
            String name = null;
            // Without a NAME attribute the node is created with a null name.
            if (xmlNode.hasAttribute("NAME")) {
                name = xmlNode.getAttribute("NAME");
            }
            try {

                {
                    // A missing TYPE falls back to INTEGER before the hook can replace it, for
                    // example with a type derived from the XML node.
                    String type = xmlNode.getAttribute("TYPE");
                    if (type == null) {
                        type = TYPE;
                    }
                    type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
                    if (!status.isOk()) {
                        return null;
                    }

                    node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
                }

                //For derived data nodes
                if (node instanceof IValueNode) {
                    String value = null;
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    }
                    if (value != null) {
                        ((IValueNode) node).setValue(value, 1024, status);
                        if (!status.isOk()) {
                            return null;
                        }
                    }
                }
            } catch (InvalidOperationException ivoe) {
                // Both createNode and setValue may throw; the exception's status is recorded and
                // no node is returned.
                status.addStatus(ivoe.getStatus());
                return null;
            }
        }
        // The hook has the last word, and its return value, not the node itself, is what
        // endElement returns.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.endElement(node, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without touching the shared static table.
        return new HashMap<String,IGenericReader>(s_children);
    }

}
