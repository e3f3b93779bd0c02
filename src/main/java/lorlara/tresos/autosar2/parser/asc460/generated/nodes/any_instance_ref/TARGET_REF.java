package lorlara.tresos.autosar2.parser.asc460.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.any_instance_ref.target_ref.DEST;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customized reader class for tag TARGET-REF of variant 460.<br />
 */
@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Singleton instance.
     */
    public static final TARGET_REF INSTANCE = new TARGET_REF();
    /**
     * Tag name.
     */
    public static final String TAG = "TARGET-REF";
    /**
     * Corresponding node class.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * Corresponding node type.
     */
    public static final String TYPE = "REFERENCE";
    /**
     * Restriction (Regex) for this tag.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
    /**
     * Contains all known XSD attributes and corresponding readers.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        // DEST is the only attribute with its own reader; the others are markers for the factory.
        s_attributes.put("DEST"                , DEST.INSTANCE);
        /*
         * Special attributes handled by the parser factory
         */
        s_attributes.put("S"                   , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T"                   , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE"                , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE"     , ASParserFactory.IGNORE_ELEMENT);
        // INDEX is mapped to a distinct marker, so an indexed reference is reported as unsupported
        // instead of being ignored.
        s_attributes.put("INDEX"                             , ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Hidden constructor.
     */
    protected TARGET_REF() {
    }

    /**
     * The identified tag contains more than one possible node (e.g.
     * ESCAPE-COMMAND could write ESCAPE-COMMAND, REGEX-ESCAPE-COMMAND,
     * or ESCAPE-COMMAND-REFERENCE). For that reason, the appropriate
     * writers need to collect the correct nodes and call this method
     * per node.
     *
     * @param parent Parent node.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return Content of the written node.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null when nothing is written, so the caller gets null rather than an empty
        // wrapper.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) {
                return null;
            }
            // Empty entries are skipped, so they do not count toward the single-occurrence limit
            // checked below.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // TARGET-REF may occur only once per parent; two written entries add a max-occurrence
        // status, and nothing is written for this parent.
        if(content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Collect the reference nodes to write via the VALUE-REF customization.
     */
    public static List<INode> getNodesFromParent(
        INode parent, WriterOptions options, OperationStatus status
    ) {
        // Node selection, including any cardinality filtering, is left entirely to the VALUE-REF
        // customization.
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

    /**
     * If we flow until here, we decided, that we have to write the associated tag.
     *
     * @param child Node to write.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return Content of the written node.
     */
    public static Content doWrite(INode child, WriterOptions options, OperationStatus status) {
        // Attributes are written first, so a DEST failure ends the write before the value is read.
        Content content = new Content(TAG, -1);
        content.setAttributes(getXSDAttributes(child, null, options, status));
        if(!status.isOk()) {
            return null;
        }
        CommentedValue value = getValue(child, options, status);
        if(!status.isOk()) {
            return null;
        }
        if (value != null) {
            content.setValue(value.getValue());
        }
        // A tag with no attributes and no value is returned as null so write drops it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Get the actual value of the node.
     *
     * @param child Node to query.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return The actual value of the node.
     */
    public static CommentedValue getValue(
            INode child, WriterOptions options, OperationStatus status) {
        // The restriction is applied to the value returned by the customization.
        CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(child, options, status);
        if(!status.isOk()) {
            return null;
        }

        // The node name is used as the attribute name in any violation report.
        verifyValue(child, child.getName(), value != null ? value.getValue() : null, options, status);
        if(!status.isOk()) {
            return null;
        }
        return value;
    }

    /**
     * Verify given attribute value.
     *
     * @param child Node which contains the attribute value.
     * @param attribName Name of the attribute to verify.
     * @param attribValue Value to verify.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     */
    public static void verifyValue(
            INode child, String attribName, String attribValue, WriterOptions options, OperationStatus status) {
        // A null value is never checked against the restriction.
        if (attribValue == null) {
            return;
        }
        if (!options.isValidationEnabled()) {
            return;
        }
        // For example "/Pkg/Elem_1" matches, while "1Pkg" does not, because each segment must
        // start with a letter.
        if (!RESTRICTION.isValid(attribValue)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(child, attribName, attribValue, RESTRICTION.toString()));
        }
    }

    /**
     * Retrieve all possible regular XSD attributes from this tag.
     * Special handling nodes will not be contained.
     *
     * @param child Node to query.
     * @param content The current resulting content.
     * @param options Writer options for this specific operation.
     * @param status Current operation status.
     *
     * @return All possible XSD attributes from this tag.
     */
    public static Map<String, String> getXSDAttributes(
            INode child, String content, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues attribValues = DEST.getValues(child, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        if (attribValues != null && attribValues.size() > 0) {
            // More than one DEST adds a status entry, and the returned map has no DEST.
            if (attribValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, child));
                return attributes;
            }
            attributes.put("DEST", attribValues.getValues()[0]);
        }
        return attributes;
    }

    /*
     * non-JavaDoc
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // The tag has no child elements, so no nested reader is returned.
        return null;
    }

    /*
     * non-JavaDoc
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attribName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attribName);
    }

    /*
     * non-JavaDoc
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // The name comes from the customization rather than from the NAME attribute, and a failure
        // there stops the node from being created.
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(node, options, status);
        if(!status.isOk()) {
            return null;
        }
        INode data = null;
        try {
            // A TYPE attribute overrides the default REFERENCE type.
            String type = node.getAttribute("TYPE");
            if(type == null) {
            	type = TYPE;
            }
            data = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(data instanceof IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the text content.
                if(node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                } else {
                    value = node.getContent();
                }
                // If the customization returns null, the node is kept without a value.
                value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, value, options, status);
                if(!status.isOk()) {
                    return null;
                }

                if(value != null) {
                    ((IValueNode) data).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Factory or setValue failures become status entries, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = data;
        return ret;
    }
}
