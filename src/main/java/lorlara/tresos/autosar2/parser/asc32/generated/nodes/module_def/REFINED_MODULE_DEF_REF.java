/*
 * Converts between reference nodes of type REFINED_MODULE_DEF and the REFINED-MODULE-DEF-REF XML
 * element with its DEST attribute. Writing walks the parent's children, flattening list nodes, and
 * keeps reference nodes of the right type. For each one it builds an element whose DEST attribute
 * comes from the DEST reader and whose text comes from the asc20 customizing hook, checked against
 * RESTRICTION when validation is on. Reading takes NAME, TYPE and the value (VALUE attribute or
 * element text) from the XML, passes the value through the same hook, and creates a
 * ReferenceDataNode through ASDataModelFactory. Each step returns null or a partial result once
 * status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {
    public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

    public static final String TAG = "REFINED-MODULE-DEF-REF";

    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFINED_MODULE_DEF";
    /**
     * Written values are checked against this path pattern: slash-led segments, each a letter
     * followed by up to 1024 letters, digits or underscores. For example, "/Mod/Def_1" fits it.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static {
        // Only DEST is known as an attribute; startAttribute returns null for any other name.
        s_attributes.put("DEST", DEST.INSTANCE);
    }

    protected REFINED_MODULE_DEF_REF() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content content = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (content != null && !content.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(content);
            }
        }

        // Two or more matching reference nodes under one parent are reported as a max-occurrence
        // violation and nothing is written.
        if ((ret != null) && (ret.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> list = new ArrayList<>();

        // Whether all variants are included is taken from the asc writer options and passed to
        // Helper.getChildren.
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked before each child, so an error left by the previous child's processing ends
            // the walk with the nodes collected so far.
            if (!status.isOk()) {
                return list;
            }
            if (!options.shouldBeWritten(node)) {
                continue;
            }

            // List nodes are not written themselves; their children are collected recursively, so
            // references inside lists land in the same flat list as direct ones.
            if (!(node instanceof ListDataNode) && !(node instanceof ListSchemaNode)) {
                if (shallWrite(node, options, status)) {
                    list.add(node);
                }
                if (!status.isOk()) {
                    return list;
                }
            } else {
                List<INode> subChildren = getNodesFromParent(node, options, status);
                list.addAll(subChildren);
                if (!status.isOk()) {
                    return list;
                }
            }
        }

        return list;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Only reference nodes whose node type is exactly REFINED_MODULE_DEF qualify; other
        // reference types are skipped.
        return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);

        // Attributes are set before the value, and an attribute error stops the element before its
        // value is looked up.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (value != null) {
            content.setValue(value.getValue());
        }

        // An element with neither attributes nor value is returned as null and left out by write.
        return (content.isEmpty()) ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue ret = null;

        // The value itself comes from the asc20 customizing hook; this class only validates it.
        ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(
                node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // The node name is passed as the attribute name, so a violation report points at the node.
        verifyValue(node,
                node.getName(),
                ((ret != null) ? ret.getValue() : null),
                options,
                status);
        if (!status.isOk()) {
            return null;
        }

        return ret;
    }

    public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
            OperationStatus status) {
        // Null values and disabled validation skip the check. A failed check only adds a status
        // entry, and callers detect it through the status.
        if (value == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName,
                    value, RESTRICTION.toString()));
        }
    }

    public static Map<String, String> getXSDAttributes(INode node, String name, WriterOptions options,
            OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<>();

        CommentedValues list = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        // An absent or empty DEST list leaves the map empty. More than one value is an error, and
        // the map is returned without DEST.
        if ((list != null) && (list.size() > 0)) {
            if (list.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return ret;
            }
            ret.put("DEST", list.getValues()[0]);
        }

        return ret;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element has no child elements, so every nested element name gets null.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attribName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attribName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;

        // NAME is optional; without it the node is created with a null name.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node = null;
        try {
            // A missing TYPE attribute falls back to REFINED_MODULE_DEF.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The raw value passes through the asc20 hook before being stored, the same hook
                // getValue uses when writing.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(
                        xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                // A null value after the hook leaves the node without a value.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Factory or setValue failures arrive as InvalidOperationException. Their status is
            // copied into status, and null is returned instead of a node.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        return ret;
    }

}
