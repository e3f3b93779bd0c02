/*
 * Reads and writes the ECUC-DEFINITION-COLLECTION element of an AUTOSAR XML file, mapping it to a
 * ContainerDataNode of type AR-ELEMENT. On reading, the parser asks startElement and
 * startAttribute for the reader of each child tag or attribute. It then calls endElement to build
 * the node and hand it to the ECU_PARAMETER_DEFINITION hook. On writing, write gathers matching
 * nodes under a parent through getNodesFromParent and shallWrite, turns each into an element with
 * doWrite, and joins the non-empty ones. The writing methods share one OperationStatus and return
 * early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton; the protected constructor keeps code outside the package and its
     * subclasses from creating further instances.
     */
    public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

    public static final String TAG = "ECUC-DEFINITION-COLLECTION";
    /**
     * Node class and default node type, used both when endElement creates nodes and when
     * shallWrite filters nodes for output.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;;
    public static final String TYPE = "AR-ELEMENT";;

    /**
     * Maps XML attribute names to their readers for startAttribute; S and T are accepted but
     * ignored, and any other name yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Maps child tag names to readers for startElement; tags bound to IGNORE_ELEMENT are skipped,
     * and VARIATION-POINT is bound to VARIATION_NOT_SUPPORTED rather than parsed.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS",
                ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_DEFINITION_COLLECTION() {
        // Empty
    }

    /**
     * Returns null rather than an empty Content when no node yields output, and also returns null
     * as soon as the status fails, dropping parts already built. Example: three matching nodes
     * where the second gives an empty element produce a Content holding the first and third.
     */
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content sub = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (sub == null || sub.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(sub);
        }
        return content;
    }

    /**
     * Flattens the subtree under parent: list nodes are not written themselves but descended into
     * recursively, so entries of nested lists come out depth-first, while other children are kept
     * only if shallWrite accepts them. On a failed status it returns the partial list gathered so
     * far, which write then discards.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(), status)) {
            // Checked at the top of each pass, so a failure from getChildren or from the previous
            // child's handling ends the scan.
            if (!status.isOk()) {
                return children;
            }

            // Exclusion is tested before the list check, so an excluded list also hides all of its
            // entries.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Only ECU_PARAMETER_DEFINITION shall be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Delegates the decision to the shared hook, passing this writer's node class and type for
        // it to match against.
        return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one element from the tag and the node's desired index, then adds each child writer's
     * output in a fixed sequence that sets the child order, then the attributes. Any failure
     * returns null, and an element with nothing in it also returns null so that write skips it.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int idx = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, idx);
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
        content.add(MODULE_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        return content.isEmpty() ? null : content;
    }

    /**
     * Only UUID is emitted and the value parameter is not read. Example: one UUID value "x" yields
     * {UUID=x}; two values add the max-occurrence status and return an empty map.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues cm = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (cm != null && cm.size() > 0) {
            if (cm.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", cm.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Unknown child tag names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;
        String name = null;
        // Without a NAME attribute, createNode receives a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A TYPE attribute overrides the default node type AR-ELEMENT.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // For nodes that are not IValueNode, any VALUE attribute is ignored.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024,
                            status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            // Failures while creating the node arrive as InvalidOperationException; its status is
            // recorded and null is returned instead of a node.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node; // Customized
        // Whatever the hook returns, not the freshly created node, is what endElement returns.
        ret = ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
        return ret;
    }

    /**
     * Returns a copy, so callers can change the map without touching the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
