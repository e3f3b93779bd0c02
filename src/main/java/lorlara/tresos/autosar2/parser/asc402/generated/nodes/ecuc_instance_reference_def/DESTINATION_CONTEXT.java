package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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

/**
 * Reader and writer for DESTINATION-CONTEXT, a single reference value; most decisions are
 * delegated to the customizing hook of the same name.
 */
@Customized
public class DESTINATION_CONTEXT implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();
    public static final String TAG = "DESTINATION-CONTEXT";
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * Restriction built from empty strings and -1; validation in verifyValue goes through it.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    protected DESTINATION_CONTEXT() {
        // nothing to do here
    }

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<> (2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the containers contents to a Content object.
     *
     * @param parent  parent node for the container element defined by this include file
     * @param options options that might alter the way the containers contents are written
     * @param status  operation status for status or error report
     *
     * @return a Content object with all the contents written or null in case of failure (check the operation status)
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;

            if (entry != null && !entry.isEmpty()) {
                if (content == null) content = new Content();
                content.add(entry);
            }
        }

        // At most one DESTINATION-CONTEXT may appear under a parent; two or more written entries
        // record a max-occurrence violation and nothing is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_CONTEXT.TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Collates the nodes from the parent for writing.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // With write-all-variants set, children of every variant are considered, not only the
        // active one.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;    // exit recursion if status not ok

            // Children excluded by the writer options are skipped before any list or hook check.
            if (!options.shouldBeWritten(child)) continue;

            // List nodes are flattened: their children are collected in place of the list itself,
            // recursively.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // travel on in recursion, never write a list
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;    // exit recursion if status not ok
            }
            else {
                if (shallWrite(child, options, status)) children.add(child);
                if (!status.isOk()) return children;    // exit recursion if status not ok
            }

        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Writes the contents of the given node to a Content object.
     *
     * @param node    node for the element defined by this include file
     * @param options options that might alter the way the contents are written
     * @param status  operation status for status or error report
     *
     * @return the written Content, or null if empty or in case of failure
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // -1 means no desired position is requested for this element.
        int desiredIndex = -1;

        Content content = new Content(DESTINATION_CONTEXT.TAG, desiredIndex);

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        // A null value leaves the content empty, so doWrite returns null and the element is
        // omitted.
        if (value != null) {
            content.setValue(value.getValue());
        }

        return content.isEmpty() ? null : content;
    }

    /**
     * Gets the value of the given node as a CommentedValue object and verifies it.
     *
     * @param node    node whose value is read
     * @param options options that might alter the way the contents are written
     * @param status  operation status for status or error report
     *
     * @return the value, or null in case of failure
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) return null;

        // Use the node name as attribute name
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk()) return null;

        return value;
    }

    /**
     * Verification for internal restrictions.
     *
     * @param node
     * @param attribName
     * @param value
     * @param options
     * @param status
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
        // Checks run only for a set value and only when validation is enabled; a failure is
        // recorded in status, not thrown.
        if (value == null) return; // there is nothing to verify, it is not set
        if (!options.isValidationEnabled()) return;

        if  (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    /* (non-Javadoc)
     * @see IGenericReader#startElement(XMLNode , AbstractReaderOptions, OperationStatus )
     */
    @Override
    public IGenericReader startElement(
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status
    ) {
        // This element has no child elements; any nested element gets no reader.
        return null;
    }

    /* (non-Javadoc)
     * @see IXSDAttributeContainer#startAttribute(String , XMLNode , AbstractReaderOptions , OperationStatus )
     */
    @Override
    public IXSDAttributeReader startAttribute(
            String attrName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status
    ) {
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see IGenericReader#endElement(IXMLParser , XMLNode , AbstractReaderOptions, OperationStatus )
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status
    ) {
        Object ret = null;

        // The hook decides the data node's name from the XML node; a failed status stops before
        // any node is created.
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) return null;

        try {
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to REFERENCE.
            if (type == null) type = TYPE;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over element text; if neither is present, the
                // node stays without a value.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                else {
                    value = xmlNode.getContent();
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
            ret = node;
        }
        catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }

        // The hook gets the final say over the created node and may replace it.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /* (non-Javadoc)
     * @see IParentParsedHook#parentParsedPre(Object , XMLNode , AbstractReaderOptions , OperationStatus )
     */
    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status
    ) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    /* (non-Javadoc)
     * @see IParentParsedHook#parentParsedPost(Object , XMLNode , AbstractReaderOptions , OperationStatus )
     */
    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status
    ) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
