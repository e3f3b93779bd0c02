/*
 * Supplies the enumeration literal nodes written under an enumeration definition, and discards
 * parsed literals whose grandparent carries a range attribute. getNodesFromParent returns existing
 * SimpleNode children if there are any. Otherwise it builds one node per range value, evaluating a
 * calculated range only when XPath writing is on, and falls back to a single "undefined" node when
 * no values result. getComments wraps a calculated range in @Calculated/@CalculatedEnd comments
 * when XPath writing is off, which is the case where getNodesFromParent does not evaluate it.
 * Errors go into the passed OperationStatus rather than being thrown to the caller.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IGetNodesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLCommentHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * enumeration literals: if literal nodes already exist they are returned, otherwise one node is
 * created for each value of the range attribute, or a single "undefined" node if there is no
 * range.
 */
public class ENUMERATION_LITERAL_DEF implements IParsedHook, IGetNodesHook, IXMLCommentHook,
        IAttributeConstants {

    public static final ENUMERATION_LITERAL_DEF INSTANCE = new ENUMERATION_LITERAL_DEF();

    private ENUMERATION_LITERAL_DEF() {
        // nothing to do, singleton only
    }

    @Override
    public List<INode> getNodesFromParent(final INode parent, final Class<? extends INode> nodeClass,
            final String nodeType, final AbstractWriterOptions options,
            final OperationStatus status) {
        // Every path returns this list, so callers always receive a list, possibly empty or
        // partially filled.
        List<INode> children = new ArrayList<INode>();
        // if nodes are already set => take them
        for (INode child : parent.getChilds()) {
            // Only SimpleNode children count as existing literals. Children of other kinds are
            // ignored, and if no SimpleNode child exists, generated nodes are returned instead.
            if (child instanceof SimpleNode) {
                children.add(child);
            }
        }
        // if no nodes are set => create them from the range attribute
        if (!children.isEmpty()) {
            return children;
        }
        try {
            ASDataModelFactory factory = ASDataModelFactory.INSTANCE;
            String[] values = null;
            // The cast assumes the parent is an ISchemaNode. Any other node kind throws
            // ClassCastException, which is not caught here.
            IAttribute attrib = ((ISchemaNode)parent).getDataAttribute(ATTR_RANGE);
            // When AttributeUtility.isEnumByVSMD holds, the range is not read at all: values stays
            // null and the single undefined node is produced.
            if (!AttributeUtility.isEnumByVSMD(parent)) {
                if (attrib instanceof IAutomaticAttribute) {
                    if (options.isWriteXPath()) {
                        try {
                            // An exception during evaluation leads to one of three outcomes. If
                            // calculated attributes go to admin data, a warning is recorded and
                            // the empty list returned. Otherwise, unless the definition is
                            // preserved, an error is recorded and the list returned. With the
                            // definition preserved, values stays null and the undefined node is
                            // built.
                            values = attrib.getValues(InvalidNode.get());
                        } catch (Exception ex) {
                            if (options.isWriteCalculatedAttributesToAdminData()) {
                                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_RANGE,
                                        parent));
                                return children;
                            }
                            if (!options.isPreserveDefinition()) {
                                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_RANGE,
                                        parent));
                                return children;
                            }
                        }
                    } else {
                        // Without XPath writing, the calculated range is not evaluated: a warning
                        // is recorded and the undefined node follows.
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_RANGE,
                                parent));
                        values = null;
                    }
                } else {
                    values = DataModelUtility.getValues(attrib, parent, status);
                    // A failed read returns the empty list; no placeholder node is added in this
                    // case.
                    if (!status.isOk()) {
                        return children;
                    }
                }
            }
            // if there is no enum range => create a single undefined entry
            if (values == null || values.length == 0) {
                // The placeholder always uses AbstractVariableSchemaNode with integer type, not
                // the caller's nodeClass and nodeType.
                INode dummyNode = ((IDataModelFactory)factory).createNode(UNDEFINED,
                        AbstractVariableSchemaNode.class, IAutosarConstants.TYPE_INTEGER);
                // A UUID is added only when UUIDs are being written and the parent has one. It is
                // random, so every call gives the placeholder a different UUID.
                if (options.isWriteUUIDs()
                        && parent.getAttribute(IAutosarConstants.ATTR_UUID) != null) {
                    // add a random uuid to the node
                    dummyNode.setAttribute(IAutosarConstants.ATTR_UUID,
                            new String[] { UUID.randomUUID().toString() }, status);
                    if (!status.isOk()) {
                        // Throwing jumps to the outer catch, which records the exception's status
                        // and returns the list without this node.
                        throw new InvalidOperationException(status);
                    }
                }
                children.add(dummyNode);
                return children;
            }
            String origin;
            try {
                // A missing or unreadable origin is treated as absent, so the literals are simply
                // created without one.
                origin = parent.getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);
            } catch (InvalidOperationException e) {
                origin = null;
            }
            // create one node per range value
            for (String value : values) {
                // create the enumeration node
                INode dummyNode = ((IDataModelFactory)factory).createNode(value, nodeClass,
                        nodeType);
                if (origin != null) {
                    dummyNode.setAttribute(IAutosarConstants.ATTR_ORIGIN,
                            new String[] { origin }, status);
                    if (!status.isOk()) {
                        // The outer catch returns the nodes created before the failing one.
                        throw new InvalidOperationException(status);
                    }
                }

                children.add(dummyNode);
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
        return children;
    }

    @Override
    public Comments getComments(final INode node, final AbstractWriterOptions options,
            final OperationStatus status) {
        // With XPath writing the range is expanded into real literals, so no calculated comment is
        // needed.
        if (options.isWriteXPath()) {
            return null;
        }
        try {
            IAttribute attrib = ((ISchemaNode)node).getDataAttribute(ATTR_RANGE);
            if (!(attrib instanceof IAutomaticAttribute)) {
                return null;
            }
            // The result is a pre-comment such as " @Calculated /A/B: <attribute text>" and the
            // post-comment " @CalculatedEnd ".
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            return new Comments(" @Calculated " + path + ": " + attrib.toString(),
                    " @CalculatedEnd ");
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    @Override
    public Object endElement(final Object result, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // The walk goes up two levels. A null at any level keeps the parsed result.
        if (xmlNode != null) {
            if (xmlNode.getParent() != null) {
                if (xmlNode.getParent().getParent() != null) {
                    List<IAttribute> attributes = xmlNode.getParent().getParent().getChilds(
                            IAttribute.class);
                    for (IAttribute iAttribute : attributes) {
                        // When the grandparent has a range attribute, null is returned and the
                        // parsed literal is discarded.
                        if (ATTR_RANGE.equals(iAttribute.getName())) {
                            return null;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Name of the placeholder literal created when no range values exist.
     */
    private static final String UNDEFINED = "undefined";
}
