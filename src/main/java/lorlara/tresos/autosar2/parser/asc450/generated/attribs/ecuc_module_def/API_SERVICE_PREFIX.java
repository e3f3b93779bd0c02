package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the API-SERVICE-PREFIX element. Values must match the identifier pattern, for
 * example "Can_1" passes and "1Can" fails.
 */
public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer {

    public final static API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();
    /* attribute identifier */
    public final static String TAG = "API-SERVICE-PREFIX";
    /* attribute name */
    public final static String ATTR_NAME = "API-SERVICE-PREFIX";
    /* value restriction */
    public final static Restriction RESTRICTION = new Restriction("",
            "[a-zA-Z_][a-zA-Z0-9_]*",
            -1);

    /**
     * ***************************************************************************************************************
     * Content write(INode, WriterOptions, OperationStatus)
     * ***************************************************************************************************************
     *
     * This is the exported access API to this attribute container. This function creates a Content structure
     * from the passed node into which the attribute values are folded.
     *
     * @param node The node structure from where to get the data from.
     * @param options (IN + OUT) The writer options resource.
     * @param status (OUT) The operation status.
     *
     * @return the writer tree representation of the attribute or null on error. Check the operation status
     * before!
     */
    public static Content write(INode node,
                                WriterOptions options,
                                OperationStatus status) {
        // Errors from getValues come first. A null with an ok status means the attribute is
        // missing or default, and nothing is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }

        // At most one value is allowed. With two or more, a max-occurrence violation is reported
        // and nothing is written.
        if (attrValues.size() > 1) {
            // too much values
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        // Comments are attached even when values is null, so a calculated comment-only result
        // still produces output.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            Content attr;
            for (String attrValue : values) {
                attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * ***************************************************************************************************************
     * CommentedValues getValues(INode, WriterOptions, OperationStatus)
     * ***************************************************************************************************************
     *
     * This is the exported access API to this attribute. This function extracts the attribute values from the
     * passed node and applies the verification.
     *
     * @param node The node structure from where to get the attribute from. This is the holding node where the
     * attribute is attached to.
     * @param options (IN + OUT) The writer options resource.
     * @param status (OUT) The operation status.
     *
     * @return the attribute content representation or null on error. Check the operation status before!
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
        CommentedValues cValues = null;
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // Both a missing attribute and a default attribute lead to null without an error, so
        // default values are never written.
        if (attr != null && !attr.isDefault()) {
            if (attr instanceof IAutomaticAttribute) {
                try {
                    // When XPath is not being written and the node is not a data node, a
                    // calculated attribute is emitted only as a comment and a warning.
                    if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
                        // write the calculated attribute as comment only
                        try {
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            cValues = new CommentedValues();
                            // Example of the comment text: " @Calculated /A/B: " followed by
                            // attr.toString().
                            cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                            // This return skips verification. The result holds only the
                            // pre-comment.
                            return cValues;
                        } catch (InvalidOperationException ioex) {
                            // an error occured while calculation
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    } else {
                        // Calculated values are evaluated against InvalidNode.get(), not against
                        // this node.
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    }
                } catch (Exception ex) {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                    return null;
                }
            } else {
                try {
                    cValues = new CommentedValues(attr.getValues(node));
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
        } else {
            return null;
        }
        if (cValues != null) {
            // optional verification section
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // check each value
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // The first value that sets an error status discards the whole result.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // If every value is rejected without an error, an empty array is stored, not null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * ***************************************************************************************************************
     * boolean verifyValue(INode, String, String, AbstractWriterOptions, OperationStatus)
     * ***************************************************************************************************************
     *
     * This function verifies the given value against the restriction and the other attribute constraints.
     *
     * @param node The attribute holding node.
     * @param value The value to verify.
     * @param status (OUT) The operation status.
     *
     * @return true if the value is valid for the attribute, false otherwise, check the operation status.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Turning validation off accepts every value, including ones that do not match the
        // pattern.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Sub-attributes known on this element. Each maps to IGNORE_ELEMENT, so it is recognised but
     * not used.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        // add all valid known attribute keys to this map (String) => IXSDAttributeReader
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    /* *****************************************************************
     * IXSDAttributeReader
     */
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        // An unknown attribute name gives null.
        return s_attributes.get(attrName);
    }

    /* *****************************************************************
     * IGenericReader
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This element has no child elements.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is not empty, so execution always continues past this check.
        if ("".equals(ATTR_NAME)) {
            return null;
        }

        Object ret = null;

        try {
            String value = xmlNode.getContent();
            // Missing content becomes the empty string, so the null check below can never return.
            if (value == null) {
                value = "";
            }
            if (value == null) {
                return null;
            }

            // The attribute is created under TAG, which here equals ATTR_NAME.
            ret = ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return ret;
    }
}
