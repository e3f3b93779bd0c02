/*
 * Converts between enumeration schema nodes and the SUPPORTED-CONFIG-VARIANTS XML element, whose
 * entries are handled by SUPPORTED_CONFIG_VARIANT. Node selection for writing, the node name on
 * reading and the post-parse step are all delegated to the asc30 customizing hook of the same
 * name, which receives CLASS and TYPE for selection. Writing wraps each selected node's variant
 * entries in one element and allows at most one such element per parent. Reading creates an
 * AbstractVariableSchemaNode through ASDataModelFactory. The IParsedPostHook endElement forwards
 * its object to the hook's endElement. Any error in status ends the current step with null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * <p>0 .. 1</p>
 * @ReaderPostHook Customized hook
 */
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
    public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

    public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";

    /**
     * Node class and type are handed to the asc30 hook for node selection and used when creating
     * nodes on reading. TYPE is also the fallback when the XML has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "ENUMERATION";

    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {
        s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
    }

    protected SUPPORTED_CONFIG_VARIANTS() {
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

        // More than one element for the parent is reported as a max-occurrence violation, and null
        // is returned.
        if ((ret != null) && (ret.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // Node selection lives entirely in the asc30 hook, which receives CLASS and TYPE along
        // with the parent.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(
                parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);

        // The variant entries are written by SUPPORTED_CONFIG_VARIANT from the same node; with no
        // entries the element stays empty and is dropped.
        content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        return (content.isEmpty()) ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only SUPPORTED-CONFIG-VARIANT children have a reader; other names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;

        // The node name comes from the asc30 hook rather than from a NAME attribute, and a failure
        // there stops before any node is created.
        String name =
                lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(
                        xmlNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        INode node = null;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only a VALUE attribute supplies a value; the element's text content is not read
            // here.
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
        } catch (InvalidOperationException ex) {
            // Creation or value errors are copied from the exception into status, and null is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        return ret;
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook#endElement(java.lang.Object,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        // Post-parse hook, told apart from the reader endElement by its parameters. It passes the
        // given object, options and status unchanged to the asc30 hook.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(
                createdObject, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<>(s_children);
    }

}
