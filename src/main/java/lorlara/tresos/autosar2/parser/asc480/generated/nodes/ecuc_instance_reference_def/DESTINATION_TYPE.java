/*
 * Converts the DESTINATION-TYPE reference value between data-model nodes and XML, and delegates
 * every decision to DESTINATION_TYPE_INSTANCE from the asc20 customizing hooks. Writing flows from
 * write through getNodesFromParent, which flattens list nodes and keeps the nodes that pass both
 * the options and shallWrite, to doWrite. doWrite fetches each value through getValue, and
 * verifyValue checks it against RESTRICTION. Reading creates the node in endElement and passes it,
 * together with both parent-parsed callbacks, to the hook. All methods share one OperationStatus
 * and give up with null once it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

    public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

    public static final String TAG = "DESTINATION-TYPE";
    /**
     * CLASS is the node class given to the factory. TYPE is the fallback type string, used when
     * the XML has no TYPE attribute; both are also given to the hook's shallWrite.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Used only by verifyValue, and only when writing with validation enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", 0xffffffff);

    protected DESTINATION_TYPE () {
        super();
    }

    /**
     * Enforces a single occurrence. If more than one node yields content, for example three nodes
     * giving ret.length() of 3, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 is recorded
     * for the parent and null is returned.
     */
    public static Content write (final INode parent, final WriterOptions options, final OperationStatus status) {
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content child = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            } else if (child != null && !child.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(child);
            }
        }
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        } else {
            return ret;
        }
    }

    /**
     * Iterates the parent's children, or all their variants if the writer options request that. A
     * ListDataNode or ListSchemaNode is replaced by the nodes found by recursing into it, and the
     * list node itself is never added. A node rejected by shouldBeWritten is skipped before the
     * list check, so its subtree is never visited.
     */
    public static List<INode> getNodesFromParent (final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked first in each pass so a failure from getChildren or from the previous
            // iteration ends the walk with the partial list.
            if (!status.isOk()) {
                return ret;
            }
            if (!options.shouldBeWritten(node)) {
                continue;
            } else if (node instanceof ListDataNode || node instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode) {
                ret.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk()) {
                    return ret;
                }
                continue;
            } else if (shallWrite(node, options, status)) {
                ret.add(node);
            }
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    public static boolean shallWrite (final INode n, final WriterOptions options, final OperationStatus status) {
        // The hook makes the choice, given the node together with CLASS and TYPE.
        return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(n, CLASS, TYPE, options, status);
    }

    public static Content doWrite (final INode node, final WriterOptions options, final OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        } else if (value != null) {
            content.setValue(value.getValue());
        }
        // A node without a value gives an empty element, so null is returned and write omits it.
        return (content.isEmpty()) ? null : content;
    }

    public static CommentedValue getValue (final INode node, final WriterOptions options, final OperationStatus status) {
        CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null value is forwarded unchanged; verifyValue accepts null without touching the
        // status.
        verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }
        return value;
    }

    /**
     * Records VIOLATED_RESTRICTION only for a non-null value, with validation enabled, that
     * RESTRICTION rejects. Null values and disabled validation return at once.
     */
    public static void verifyValue (INode node, String name, String value, final WriterOptions options, final OperationStatus status) {
        if (value == null) {
            return;
        } else if (!options.isValidationEnabled()) {
            return;
        } else if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, name, value, RESTRICTION.toString()));
        }
    }

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IGenericReader startElement (final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        // No child elements have readers here.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute (final String attrName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement (final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        // The hook supplies the name for the new node.
        String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // A failure inside createNode or setValue arrives as InvalidOperationException and is
            // caught below.
            INode created = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only a created IValueNode receives a value.
            if (created instanceof IValueNode) {
                String value = null;
                // The attribute takes priority: with VALUE="x" and text "y" the node stores "x";
                // the element content is used only when there is no VALUE attribute.
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                } else {
                    value = node.getContent();
                }
                if (value != null) {
                    ((IValueNode)created).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            ret = created;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        // The hook's endElement decides the object handed back to the parser.
        return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, node, options, status);
    }

    /**
     * Pre- and post-parent callbacks pass straight through to the hook.
     */
    @Override
    public Object parentParsedPre (final Object result, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, node, options, status);
    }

    @Override
    public Object parentParsedPost (final Object result, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, node, options, status);
    }

}
