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
 * Reads and writes the POST-BUILD-VARIANT-SUPPORT element. Allowed values are exactly 0, 1, true
 * or false, so "TRUE" fails.
 */
public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader, IXSDAttributeContainer {

    public final static POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();
    /* attribute identifier */
    public final static String TAG = "POST-BUILD-VARIANT-SUPPORT";
    /* attribute name */
    public final static String ATTR_NAME = "POSTBUILDVARIANTSUPPORT";
    /* value restriction */
    public final static Restriction RESTRICTION = new Restriction("",
            "0|1|true|false",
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
        // Errors are checked first. A null with an ok status means the attribute is absent or
        // default, so nothing is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }

        // Only one value is allowed. More than one is reported as a max-occurrence violation.
        if (attrValues.size() > 1) {
            // too much values
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        // Comments are added even without values, which keeps the calculated comment-only output.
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
        // An absent attribute and a default attribute both give null without adding any status.
        if (attr != null && !attr.isDefault()) {
            if (attr instanceof IAutomaticAttribute) {
                try {
                    // Outside XPath writing, a calculated attribute on a node that is not a data
                    // node becomes a comment plus a warning.
                    if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
                        // write the calculated attribute as comment only
                        try {
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            cValues = new CommentedValues();
                            cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                            // This returns early without verification, carrying only the
                            // pre-comment.
                            return cValues;
                        } catch (InvalidOperationException ioex) {
                            // an error occured while calculation
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    } else {
                        // Calculated values are evaluated with InvalidNode.get() as the context.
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
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // One error on any value voids the whole result.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // If every value is rejected without an error, an empty array is stored.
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
        // With validation off, any value is accepted.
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
     * Only S and T are recognised on this element. Both are ignored.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // add all valid known attribute keys to this map (String) => IXSDAttributeReader
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
        // No child elements are expected.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is not empty, so this branch never returns.
        if ("".equals(ATTR_NAME)) {
            return null;
        }

        Object ret = null;

        try {
            String value = xmlNode.getContent();
            // Missing content becomes the empty string, so the following null check can never be
            // true.
            if (value == null) {
                value = "";
            }
            if (value == null) {
                return null;
            }

            // The attribute is created under ATTR_NAME, which matches the name getValues looks up.
            ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return ret;
    }
}
