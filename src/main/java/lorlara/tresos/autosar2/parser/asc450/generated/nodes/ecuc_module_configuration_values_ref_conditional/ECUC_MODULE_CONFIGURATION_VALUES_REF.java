package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * DOM parser for the ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL-#chooses
 * &lt;ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL&gt;-element/-node
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader,
        IXSDAttributeContainer {
    /**
     * THE instance of this reader class
     */
    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE =
            new ECUC_MODULE_CONFIGURATION_VALUES_REF();
    /**
     * The XML tag
     */
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
    /**
     * The XML node type class
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * The XML node type
     */
    public static final String TYPE = "MODULE_REF";
    /**
     * The value's restriction as given in the xml schema
     */
    public static final Restriction RESTRICTION =
            new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Known XSD attributes of type <ECUC-MODULE-CONFIGURATION-VALUES-REF>
     */
    private final static Map<String, IXSDAttributeReader> s_attributes;

    static {
        // Sized above the six entries put below, so the map holds them without growing.
        int map_size = 8;
        s_attributes = new HashMap<String, IXSDAttributeReader>(map_size);
        // DEST is the only attribute read into the model; S, T, BASE and BLUEPRINT-VALUE are
        // mapped to the ignoring reader so they are accepted and dropped instead of being unknown.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute is routed to a reader that reports indexed references as unsupported,
        // rather than being silently ignored like the attributes above.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Singleton constructor
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF() {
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

        // Only the parent itself is a candidate here, so the list holds zero or one node.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // A node whose element would have no attributes and no value produces nothing, so it
            // neither creates the wrapper nor counts toward the occurrence limit.
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // At most one element may be written per parent; a second entry is reported as a max
        // occurrence violation and nothing is written at all.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Get the nodes that should be written as <linkplain #write(INode,
     * IWriterOptions, OperationStatus)>ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL</linkplain>.
     * Only <code>parent</code> itself is checked.
     * @param parent the node to be checked
     * @param options the options
     * @param status to set and get errors
     * @return a list of {@link INode}s to be written as
     *         <ECUC-MODULE-CONFIGURATION-VALUES-REF>.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        {
            // A one-element array keeps the same loop shape as readers that scan real children;
            // here the parent is the only node checked.
            INode[] nodes = new INode[] { parent };
            for (INode node : nodes) {
                if (shallWrite(node, options, status)) {
                    children.add(node);
                }
                // Stop at the first error so callers see the status before any further node is
                // examined.
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Check if <code>node</code> is to be written as element
     * <ECUC-MODULE-CONFIGURATION-VALUES-REF> given the parsers options
     * <code>options</code>.
     * <p>
     * </p>
     * This method returns <code>true</code> if <code>node</code> is an instance
     * of {@link ReferenceDataNode} AND <code>node.getNodeType()</code> is
     * {@link ECUC_MODULE_CONFIGURATION_VALUES_REF#TYPE}.
     * @param node the node to be checked
     * @param options the options
     * @param status to set and get errors
     * @return <code>true</code> if the node is to be written as element
     *         <ECUC-MODULE-CONFIGURATION-VALUES-REF>.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // Both the node class and the node type string must match; a ReferenceDataNode of another
        // type belongs to a different element.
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
     * OperationStatus) ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL</linkplain>
     * . Note: shallWrite(node, options, status) is expected to be TRUE.
     * @param node the node to be written as
     *        <ECUC-MODULE-CONFIGURATION-VALUES-REF>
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
        // Attributes are collected before the value, so an attribute error returns before the
        // value hook is called.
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
        // An element with neither DEST nor a value is dropped, which write() then skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * Get the {@link INode}'s value to write, when writing the element
     * <ECUC-MODULE-CONFIGURATION-VALUES-REF>.
     * <p>
     * </p>
     * This method also verifies if the obtained value matches to the value's
     * restriction as specified in the XML schema.
     * <p>
     * </p>
     * Note: check the
     * {@link lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF#getValue(INode, WriterOptions, OperationStatus)}
     * implementation this method is invoking.
     * @param node the node whose value to obtain to be written as
     *        <ECUC-MODULE-CONFIGURATION-VALUES-REF>
     * @param options the options
     * @param status to set and get errors
     * @return the obtained {@link INode}'s value as {@link CommentedValue}
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // The value comes from the asc402 customizing hook shared with this element, and is
        // checked against this schema's restriction afterwards.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE
                .getValue(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null value is passed on as null, which verifyValue accepts without a check.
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
        // A missing value is never a restriction violation; only present values are checked.
        if (value == null) {
            return;
        }
        // With validation disabled, values that break the pattern are written unchanged.
        if (!options.isValidationEnabled()) {
            return;
        }
        // The pattern accepts a path of identifiers, each a letter followed by up to 1024 letters,
        // digits or underscores, with an optional leading slash, e.g. "/Pkg/Module_1"; "1Mod" or
        // "a//b" fail.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                    RESTRICTION.toString()));
        }
    }

    /**
     * Get the <ECUC-MODULE-CONFIGURATION-VALUES-REF>-element's XSD attribute(s).
     * @param node the node with the attributes to be written as
     *        <ECUC-MODULE-CONFIGURATION-VALUES-REF>
     * @param value the value
     * @param options the options
     * @param status to set and get errors
     * @return a Map<String, String> with all the XSD attribute(s).
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {
        // A LinkedHashMap keeps attributes in insertion order for the written element.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // No DEST values means the element is written without a DEST attribute, which is not an
        // error.
        if (values != null && values.size() > 0) {
            // More than one DEST value is reported and none is written, since the element allows a
            // single DEST.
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
        // This element has no child elements; returning null means no reader for any nested tag.
        return null;
    }

    /**
     * @see IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions,
     *      OperationStatus)
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown attribute names yield null.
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
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            // A TYPE attribute overrides the default type; without one the node gets MODULE_REF,
            // which shallWrite expects when writing it back.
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
                // The raw text passes through the asc402 customizing hook before being stored, and
                // that hook may change it or return null.
                value =
                        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE
                                .getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                // A null value after the hook leaves the node without a value instead of storing
                // null.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                }
                if (!status.isOk()) {
                    return null;
                }
            }
        } catch (InvalidOperationException ex) {
            // Creation or value errors from the data model are turned into status entries, and no
            // node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
}
