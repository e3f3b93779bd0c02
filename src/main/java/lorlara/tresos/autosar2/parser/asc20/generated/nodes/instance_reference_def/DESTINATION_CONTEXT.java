/*
 * Writes and reads the DESTINATION-CONTEXT element of an instance reference definition, which the
 * data model holds as a ReferenceSchemaNode of type REFERENCE. On write, matching children of the
 * parent are collected, descending through list nodes, and each becomes a text element whose value
 * comes from the customizing hook. More than one match, or a value Helper rejects, is reported
 * through the status and nothing is written. On read there are no child elements: endElement gets
 * the name from the hook and the value from a VALUE attribute or else the element text, then
 * passes the node to the hook. The parent-parsed callbacks are forwarded to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegates to the hook class of the same simple name in customizing.hooks.nodes, which is a
 * different package from the one used for literals.
 */
@Customized
public class DESTINATION_CONTEXT implements IGenericReader, IParentParsedHook {
    public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();

    public static final String TAG = "DESTINATION-CONTEXT";
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "REFERENCE";

    protected DESTINATION_CONTEXT() {
    }

    /**
     * DESTINATION-CONTEXT may occur at most once. If two children each yield an element, the
     * max-occurrence status is added against the parent and null is returned.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Walks the parent's children from Helper, including every variant only when the writer
     * options ask for it. The status is checked before each child, and children that
     * options.shouldBeWritten rejects are skipped before any other test.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            if (!options.shouldBeWritten(child)) continue;
            // List nodes are never candidates themselves, but their children are searched
            // recursively, so matches nested at any depth are counted. For example, a list holding
            // two references yields both, and write then rejects the pair as over the limit.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // descend into list nodes
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) return children;
        }
        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The hook decides, given CLASS and TYPE, whether a child is a destination context.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Uses a fixed index of -1, as the LITERALS wrapper does.
        final int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        // An invalid value string is treated as an error rather than skipped: a
        // CANNOT_WRITE_INVALID_VALUE status is added and null is returned.
        if (Helper.isValidstring(value.getValue())) {
            if (value != null) {
                content.setValue(value.getValue());
            }
        } else {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return null;
        }
        return content.isEmpty() ? null : content;
    }

    /**
     * The hook supplies the value with its comments. null is returned whenever the status fails.
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
        CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) return null;
        return value;
    }

    /**
     * The element has no children, so every child element name yields null.
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        // Unlike ENUMERATION_LITERAL_DEF, the node name comes from the hook rather than straight
        // from a NAME attribute.
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) return null;
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode
                    ) {
                String value = null;
                // A VALUE attribute takes precedence over the element text. For example,
                // VALUE="/a" with the text "/b" stores "/a".
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook receives the built node and returns the final result.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Both callbacks pass straight through to the hook, and the object it returns is what the
     * caller gets back.
     */
    public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
