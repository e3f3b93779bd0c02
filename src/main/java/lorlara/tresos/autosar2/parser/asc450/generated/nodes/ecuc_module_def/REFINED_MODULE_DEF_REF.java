package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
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

/**
 * DOM parser for the REFINED_MODULE_DEF_CONDITIONAL-#chooses <REFINED-MODULE-DEF-REF>-element/-node
 */
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * THE instance of this reader class
     */
    public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();
    /**
     * The XML tag
     */
    public static final String TAG = "REFINED-MODULE-DEF-REF";
    /**
     * The XML node type class
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * The XML node type
     */
    public static final String TYPE = "REFINED_MODULE_DEF";
    /**
     * The value's restriction as given in the xml schema
     */
    public static final Restriction RESTRICTION =
            new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Known XSD attributes of type <REFINED-MODULE-DEF-REF>
     */
    private final static Map<String, IXSDAttributeReader> s_attributes;

    static {
        // Sized above the six entries put below, so the map holds them without growing.
        int map_size = 8;
        s_attributes = new HashMap<String, IXSDAttributeReader>(map_size);
        // DEST is the only attribute read into the model; S, T, BASE and BLUEPRINT-VALUE are
        // accepted and dropped through the ignoring reader.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute is reported as an unsupported indexed reference instead of being
        // ignored.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Singleton constructor
     */
    protected REFINED_MODULE_DEF_REF() {
        // empty
    }

    /**
     * Helper method creating xml for a node including its child nodes. This is
     * called on the parent node whose attributes and value should be written.
     * @param parent the parent
     * @param options other options
     * @param status to set and get errors
     * @return xml as a content object (or null if nothing is written, also sets
     *         restriction errors, convention errors)
     */
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        Content content = null;

        // Candidates are gathered from the parent's children, including those inside nested list
        // nodes.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Nodes that would give an element without attributes or value are skipped and do not
            // count toward the occurrence limit.
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // Only one REFINED-MODULE-DEF-REF may be written per parent; finding more reports a
        // violation and writes none of them.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Get the children that should be written as <linkplain #write(INode,
     * IWriterOptions, OperationStatus)>REFINED_MODULE_DEF_REF_CONDITIONAL</linkplain>.
     * <p>
     * </p>
     * Children that are a {@link ListDataNode} or a
     * {@link ListSchemaNode} are recursed into.
     * @param parent the node with the children to be checked
     * @param options the options
     * @param status to set and get errors
     * @return a list of children {@link INode}s to be written as
     *         <REFINED-MODULE-DEF-REF>.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether every variant is included follows the asc writer option; the status is checked
        // at the start of each pass.
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Nodes excluded by the writer options are skipped before any recursion, so an
            // excluded list hides all its contents.
            if (!options.shouldBeWritten(node)) {
                continue;
            }
            // List nodes are containers, not references: their children are searched in turn,
            // flattening nested lists into one result.
            if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk()) {
                    return children;
                }
                continue;
            }
            // Outside lists, only nodes of the right class and type are kept; all others are
            // ignored without error.
            if (shallWrite(node, options, status)) {
                children.add(node);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Check if <code>node</code> is to be written as element
     * <REFINED-MODULE-DEF-REF> given the parsers options
     * <code>options</code>.
     * <p>
     * </p>
     * This method returns <code>true</code> if <code>node</code> is an instance
     * of {@link ReferenceDataNode} AND <code>node.getNodeType()</code> is
     * {@link REFINED_MODULE_DEF_REF#TYPE}.
     * @param node the node to be checked
     * @param options the options
     * @param status to set and get errors
     * @return <code>true</code> if the node is to be written as element
     *         <REFINED-MODULE-DEF-REF>.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // Both the class and the REFINED_MODULE_DEF type must match; other reference types belong
        // to other elements.
        if (!(node instanceof ReferenceDataNode)) {
            return false;
        }
        if (!TYPE.equals(node.getNodeType())) {
            return false;
        }
        return true;
    }

    /**
     * Helper writing the xml for one <linkplain #write(INode, IWriterOptions,
     * OperationStatus) REFINED_MODULE_DEF_REF_CONDITIONAL</linkplain> . Note: shallWrite(node, options, status) is expected to be TRUE.
     * @param node the node to be written as <REFINED-MODULE-DEF-REF>
     * @param options the options
     * @param status to set and get errors
     * @return xml as a content object (or null if nothing is written, also sets
     *         restriction errors, convention errors)
     */
    public static Content doWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // -1 asks for no particular position in the written output.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // Attributes are gathered first, so a DEST error stops before the value hook runs.
        Map<String, String> attribs = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.setAttributes(attribs);
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (value != null) {
            content.setValue(value.getValue());
        }
        // An element with neither DEST nor value is dropped, and write() skips it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Get the {@link INode}'s value to write, when writing the element
     * <REFINED-MODULE-DEF-REF>.
     * <p>
     * </p>
     * This method also verifies if the obtained value matches to the value's
     * restriction as specified in the XML schema.
     * <p>
     * </p>
     * Note: check the
     * {@link lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF#getValue(INode, WriterOptions, OperationStatus)}
     * implementation this method is invoking.
     * @param node the node whose value to obtain to be written as
     *        <REFINED-MODULE-DEF-REF>
     * @param options the options
     * @param status to set and get errors
     * @return the obtained {@link INode}'s value as {@link CommentedValue}
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // The value comes from the asc402 customizing hook and is then checked against this
        // element's restriction.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE
                .getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null value is passed as null and is accepted without a check.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk()) {
            return null;
        }
        return value;
    }

    /**
     * Verify <code>value</code> to match the XML schema's restriction, given
     * the <code>options</code>.
     * @param node the node with the value
     * @param attribName the attribute name or the node's name, as given by
     *        {@link INode#getName()}.
     * @param value the value to verify (value of <code>node</code> or of the
     *        <code>attribName</code>)
     * @param options the options
     * @param status to set and get errors
     */
    public static void verifyValue(final INode node, final String attribName, final String value,
            final WriterOptions options, final OperationStatus status) {
        // Absent values are never reported as restriction violations.
        if (value == null) {
            return;
        }
        // With validation off, values not matching the pattern are written as they are.
        if (!options.isValidationEnabled()) {
            return;
        }
        // The value must be a slash-separated identifier path, e.g. "/Pkg/Mod_A"; a segment
        // starting with a digit or an empty segment fails.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                    RESTRICTION.toString()));
        }
    }

    /**
     * Get the <REFINED-MODULE-DEF-REF>-element's XSD attribute(s).
     * @param node the node with the attributes to be written as
     *        <REFINED-MODULE-DEF-REF>
     * @param value the value
     * @param options the options
     * @param status to set and get errors
     * @return a Map<String, String> with all the XSD attribute(s).
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {
        // Insertion order is kept for the written attributes.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // Missing DEST is allowed and leaves the attribute out.
        if (values != null && values.size() > 0) {
            // Several DEST values are reported, and the attribute map is returned without DEST.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions,
     *      OperationStatus)
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // No nested elements are read under this tag.
        return null;
    }

    /**
     * @see IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions,
     *      OperationStatus)
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown attribute names get no reader.
        return s_attributes.get(attrName);
    }

    /**
     * @see IXSDAttributeContainer#endElement(IXMLParser, XMLNode,
     *      AbstractReaderOptions, OperationStatus)
     */
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        // NAME is optional; without it the node has a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            // Without a TYPE attribute the node gets REFINED_MODULE_DEF, which shallWrite requires
            // when writing it back.
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                // A VALUE attribute wins over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                // The read value passes through the asc402 customizing hook, which may change it
                // or return null.
                value =
                        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE
                                .getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                // A null result leaves the node without a value.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                }
                if (!status.isOk()) {
                    return null;
                }
            }
        } catch (InvalidOperationException ex) {
            // Errors from node creation or setting the value go into the status, and no node is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
}
