/*
 * Reads and writes the DERIVED-FLOAT-PARAM-DEF XML element for a configuration data model. On
 * reading, the single shared reader looks up attribute and child element names in two static
 * tables. When the element ends, it builds a node of class AbstractVariableSchemaNode, using the
 * TYPE attribute or "FLOAT" as its type, and hands the node to the asc21 hook. On writing, write
 * gathers the matching nodes under a parent, doWrite turns each into tagged Content with children
 * in a fixed order plus a UUID attribute, and every step stops at the first failure recorded in
 * the shared OperationStatus.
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
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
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

@Customized // customization is done in the asc21 hooks
public class DERIVED_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * The constructor is protected, so outside code goes through this one stateless instance,
     * which only reads the static tables below.
     */
    public static final DERIVED_FLOAT_PARAM_DEF INSTANCE = new DERIVED_FLOAT_PARAM_DEF();

    /**
     * Used as the tag of every Content that doWrite builds.
     */
    public static final String TAG = "DERIVED-FLOAT-PARAM-DEF";
    /**
     * Passed both to the hook's shallWrite check and to createNode, so the nodes that are read and
     * the nodes that are written share one node class.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Fallback type when the XML element has no TYPE attribute; shallWrite also passes it to the
     * hook for matching.
     */
    public static final String TYPE = "FLOAT";

    protected DERIVED_FLOAT_PARAM_DEF() {
        super();
    }

    /**
     * S and T are mapped to IGNORE_ELEMENT, so they are accepted but dropped, while UUID gets a
     * real reader; any other name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        /*
         * Own attributes
         */
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Lookup only: the order of this map has no effect on output, because doWrite fixes the order
     * of the written children.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);

    static {
        /*
         * Own children
         */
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
        // INTRODUCTION is accepted on reading but doWrite emits no counterpart, so such content is
        // not written back.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null when no node gives non-empty content; otherwise one Content holding each entry
     * in the order getNodesFromParent returned the nodes. For example, if three nodes are found
     * and the middle one yields empty content, the result holds two entries.
     */
    public static Content write(INode parent, WriterOptions wOptions, OperationStatus operationStatus) {
        // $USER-CODE-BEGIN 105$

        // use a default implementation here
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, wOptions, operationStatus);
        // getNodesFromParent returns a partial list on failure, so the status must be checked
        // before the loop.
        if (!operationStatus.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, wOptions, operationStatus);
            if (!operationStatus.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                // Created lazily so that a parent with nothing to write yields null rather than an
                // empty Content.
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;

        // $USER-CODE-END 105$
    }

    /**
     * Walks the children recursively. List nodes are never returned themselves; their children are
     * gathered in their place, so nested lists flatten into one list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions wOptions, OperationStatus operationStatus) {
        List<INode> result = new ArrayList<INode>();
        // The write-all-variants option decides which children Helper.getChildren returns.
        List<INode> children = Helper.getChildren(parent, wOptions.getAscWriterOptions().isWriteAllVariants(), operationStatus);
        if (!operationStatus.isOk()) {
            return result;
        }
        for (INode child : children) {
            if (!operationStatus.isOk()) {
                return result;
            }
            // This filter runs before the list check, so a list node that is excluded here skips
            // its whole subtree.
            if (!wOptions.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                result.addAll(getNodesFromParent(child, wOptions, operationStatus));
                if (!operationStatus.isOk()) {
                    return result;
                }

            } else {
                // If the hook accepts the node but also records a failure, the node is still added
                // before the partial list is returned below.
                if (shallWrite(child, wOptions, operationStatus)) {
                    result.add(child);
                }
                if (!operationStatus.isOk()) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * The hook receives CLASS and TYPE so it can test whether the node belongs to this element
     * kind.
     */
    public static boolean shallWrite(INode node, WriterOptions wOptions, OperationStatus operationStatus) {
        // use default implementation here
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, wOptions, operationStatus);
    }

    public static Content doWrite(INode node, WriterOptions wOptions, OperationStatus operationStatus) {
        // $USER-CODE-BEGIN 106$

        // replace default implementation here
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // The order of these calls sets the order of the child elements in the output. A failure
        // in any of them discards the whole element by returning null.
        content.add(SHORT_NAME.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(LONG_NAME.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(DESC.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(CATEGORY.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(LOWER_MULTIPLICITY.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(UPPER_MULTIPLICITY.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(ORIGIN.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(DEFAULT_VALUE.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(MAX.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(MIN.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(CALCULATION_FORMULA.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }
        content.add(CALCULATION_LANGUAGE.write(node, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }

        // Attributes are set only after all children succeed; the null value argument is not used
        // by getXSDAttributes.
        content.setAttributes(getXSDAttributes(node, null, wOptions, operationStatus));
        if (!operationStatus.isOk()) {
            return null;
        }

        // Returning null on empty content lets write drop this node.
        return (content.isEmpty() ? null : content);

        // $USER-CODE-END 106$
    }

    // use a default implementation here
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions wOptions, OperationStatus operationStatus) {
        // UUID is the only attribute written. No values gives an empty map and one value is put as
        // is. Two or more values record a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 and
        // return the map without UUID.
        Map<String, String> result = new LinkedHashMap<String, String>();
        CommentedValues attributeValues = UUID.getValues(node, wOptions, operationStatus);
        if (!operationStatus.isOk()) {
            return result;
        }
        if (attributeValues != null && attributeValues.size() > 0) {
            if (attributeValues.size() > 1) {
                // violated maximum occurrence
                operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(("UUID"), 1, node));
                return result;
            } else {
                result.put("UUID", attributeValues.getValues()[0]);
            }
        }
        return result;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus) {
        // An unknown child name yields null from the table.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus) {
        // An unknown attribute name yields null from the table.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus) {
        // $USER-CODE-BEGIN E-1$

        // replace default implementation here.
        // this way, the variable type can be changed

        Object ret = null;

        String name = null;
        // NAME is optional; when it is absent, createNode receives a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {

            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE falls back to "FLOAT" before the hook may change it.
            if (type == null) {
                // use default type instead
                type = TYPE;
            }
            // The hook gets the last word on the type; if it records a failure, no node is
            // created.
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type,
                    options, operationStatus);
            if (!operationStatus.isOk()) {
                return null;
            }
            // createNode may throw InvalidOperationException, which the catch below turns into a
            // status entry.
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only to value nodes; on any other kind of node it is ignored.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // Only a present VALUE is set, and a failed set returns null, so the hook's
                // endElement is skipped.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, operationStatus);
                    if (!operationStatus.isOk()) {
                        return null;
                    }
                }
            }
            ret = node;
        } catch (InvalidOperationException e) {
            // The exception's status is recorded and null is returned, so the hook's endElement
            // never sees a half-built node.
            operationStatus.addStatus(e.getStatus());
            return null;
        }

        // The hook's endElement gets the created node and returns the final object of this
        // element.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options,
                operationStatus);

        // $USER-CODE-END E-1$
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without altering the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
