/*
 * Converts boolean ECUC parameter definitions between data-model nodes and their
 * ECUC-BOOLEAN-PARAM-DEF XML form, in both directions. To write, write collects the matching nodes
 * through getNodesFromParent and shallWrite, then doWrite builds one element per node: child
 * elements in a fixed order, followed by the UUID attribute from getXSDAttributes. To read, the
 * XML parser asks startAttribute and startElement for a reader per attribute or child name, looked
 * up in two static maps, and then calls endElement to create the node. A single OperationStatus is
 * threaded through every call, and each step stops and returns null or partial results once it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared stateless instance used as the reader, and the constructor is protected, so parsing
     * code can reuse it instead of allocating one per element.
     */
    public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();

    protected ECUC_BOOLEAN_PARAM_DEF() {}

    public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";
    /**
     * CLASS and TYPE are used both by the shallWrite filter and by endElement when creating nodes,
     * so changing either affects reading and writing alike.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "BOOLEAN";

    /**
     * Returns null both when no node produced non-empty content and when the status failed, so
     * callers must check the status to tell the two apart. For example, with two matching nodes
     * where one writes an empty element, the result holds only the other node's element.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content result = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        for (INode childNode : nodes) {
            Content item = doWrite(childNode, options, status);
            if (!status.isOk())
                return null;
            if (item != null && !item.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Descends recursively through list data and list schema nodes so that only their leaf entries
     * are collected. The shouldBeWritten check comes before the descent, so an excluded list drops
     * its whole subtree. On a failed status it returns the nodes gathered so far, and callers must
     * check the status rather than the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();
        for (INode childNode : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return nodes;
            if (!options.shouldBeWritten(childNode)) {
                continue;
            }
            if (childNode instanceof ListDataNode || childNode instanceof ListSchemaNode) {
                nodes.addAll(getNodesFromParent(childNode, options, status));
                if (!status.isOk())
                    return nodes;
            } else {
                if (shallWrite(childNode, options, status)) {
                    nodes.add(childNode);
                }
                if (!status.isOk())
                    return nodes;
            }
        }
        return nodes;
    }

    /**
     * Delegates the decision to the customizing hook, passing this element's node class and type
     * so that only boolean parameter definitions are selected.
     */
    public static boolean shallWrite(INode candidate, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(candidate,
                CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index recorded on the node is given to the Content so that the element can
        // be placed at its stored position among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content result = new Content(TAG, desiredIndex);

        // The order of the following add calls fixes the order of child elements in the output, so
        // a new element must be inserted at its schema position.
        result.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
            return null;

        // ecuc-def-ele
        Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
            return null;
        if (comments != null) {
            lowerMultiplicityContent.addPreComment(comments.getPreComment());
            lowerMultiplicityContent.addPostComment(comments.getPostComment());
        }

        boolean skipLowerMultiplicity = false;
        // When default multiplicity attributes are to be skipped, the lower multiplicity is left
        // out if its first child's value is "0". For example, "0" is omitted and "1" is kept, and
        // only the first child value is inspected.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = lowerMultiplicityContent.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity) {
            result.add(lowerMultiplicityContent);
        }

        // Upper multiplicity is always added, and only the infinite variant below is subject to
        // the skip option.
        result.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        Content upperMultiplicity = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        // With the skip option set, the infinite-upper-multiplicity content is dropped when its
        // first child's value equals "1". Otherwise it is added as written.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = upperMultiplicity.getContent();
            if (contents != null && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            result.add(upperMultiplicity);
            if (!status.isOk())
                return null;
        }
        result.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;

        // ecuc-param-def
        result.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        result.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
            return null;

        // boolean-param-def
        result.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        // Attributes are set only after all child elements have been written, and typeValue is
        // passed as null.
        result.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // An element with no children and no content yields null, which write then drops from its
        // result.
        return (result.isEmpty() ? null : result);
    }

    /**
     * Only the UUID attribute is produced, and the LinkedHashMap keeps attribute insertion order
     * for output. More than one UUID value records a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and
     * returns the map without a UUID. Zero values or null give an empty map.
     */
    public static Map<String, String> getXSDAttributes(INode n, String typeValue, WriterOptions options, OperationStatus status) {
        Map<String, String> atts = new LinkedHashMap<String, String>();
        CommentedValues attValue = null;
        // optional attribute UUID
        attValue = UUID.getValues(n, options, status);
        if (!status.isOk())
            return atts;
        if (attValue != null) {
            if (attValue.size() > 0) {
                if (attValue.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, n));
                    return atts;
                } else

                {
                    atts.put("UUID", attValue.getValues()[0]);
                }
            }
        }

        return atts;
    }

    /**
     * Attribute readers keyed by attribute name. S and T are accepted but ignored, and any name
     * not listed makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attName);
    }

    /**
     * Child element readers keyed by XML local name, covering the identifiable,
     * definition-element, parameter-definition and boolean-specific children. INTRODUCTION and
     * ANNOTATIONS are recognised but ignored, and any other name yields null from startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

        // ecuc-def-ele
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);

        // ecuc-param-def
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

        // boolean-param-def
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {

        // Lookup is by local name only, so namespace prefixes on child elements do not affect the
        // match.
        return s_children.get(node.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        String name = null;
        INode n = null;
        // NAME is optional, and when it is absent createNode receives a null name.
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }

        try {
            // A missing TYPE attribute falls back to BOOLEAN, and the customizing hook may then
            // replace the chosen type before the node is created.
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, type, options, status);
            if (!status.isOk())
                return null;
            // Node creation and value setting can throw InvalidOperationException, which the catch
            // below turns into a status entry and a null result.
            n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // NS_TYPE "BOOLEAN"
            if (n instanceof IValueNode) {
                // if node implements IValueNode:
                // 1. check if an attribute "VALUE" exists and set it for the value node
                String value = null;
                // Only a node that implements IValueNode takes the VALUE attribute as its value,
                // and nothing is set when the attribute is absent.
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) n).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }

        } catch (InvalidOperationException e) {
            // The exception's own status is merged into the shared status so that the parser sees
            // why the element failed.
            status.addStatus(e.getStatus());
            return null;
        }
        return n;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without altering the shared static reader
        // table used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
