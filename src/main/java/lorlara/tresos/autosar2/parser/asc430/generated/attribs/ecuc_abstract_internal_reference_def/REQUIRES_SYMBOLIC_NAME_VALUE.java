package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_internal_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * Reads and writes the REQUIRES-SYMBOLIC-NAME-VALUE element as a single-valued attribute of the
 * same name, checked against RESTRICTION when validation is on.
 */
public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer{
    
    /**
     * Shared instance handed to the parser as the reader for this element; it holds no per-parse
     * state, so one object serves every occurrence.
     */
    public static final REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE = new REQUIRES_SYMBOLIC_NAME_VALUE();

    // TAG
    public static final String TAG = "REQUIRES-SYMBOLIC-NAME-VALUE";
    // ATTRIBUTE NAME
    public static final String ATTR_NAME = "REQUIRES-SYMBOLIC-NAME-VALUE";

    // RESTRICTION
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    // ATTRIBUTES
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // The S and T XML attributes are accepted and dropped; any other attribute name maps to
        // null in startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the attribute of the given node.
     * 
     * @param node
     *        the node holding the attribute
     * @param writeOptions
     *        the options used to write the node
     * @param status
     *        a status object returned in case of errors
     * @return a Content object containing the written data or null if an error occurs
     */
    public static Content write(final INode node, WriterOptions writeOptions, OperationStatus status) {
        // getValues may record an error and still return null, so the status is checked before the
        // null result, which only means there is nothing to write.
        CommentedValues cValues = getValues(node, writeOptions, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues == null) {
            return null;
        }
        // The element may occur once, so two stored values, e.g. {"true", "0"}, are reported as a
        // max-occurrence violation and nothing is written.
        if (cValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = cValues.getValues();
        Content ret = new Content();
        // Comments are attached even when no value survives, which is how a calculated attribute
        // is written as an "@Calculated" comment with no element.
        ret.addPreComment(cValues.getPreComment());
        ret.addPostComment(cValues.getPostComment());
        if (values != null) {
            for (String value : values) {
                Content e = new Content(ATTR_NAME, value);
                ret.add(e);
            }
        }
        return ret;
    }

    /**
     * Returns a customized value of an attribute.
     * This method is called by node write() parts.
     * 
     * @param node
     * @param writeOptions
     * @param status
     * @return the value or null
     */
    public static CommentedValues getValues(final INode node, WriterOptions writeOptions, OperationStatus status) {
        // get attribute
        IAttribute attribute = node.getAttribute(ATTR_NAME);
        // A missing or default-valued attribute produces no element at all.
        if (attribute == null || attribute.isDefault()) {
            return null;
        }
        // get values and comment (if exists)
        CommentedValues cValues;
        if (attribute instanceof IAutomaticAttribute) {
            try {
                // Calculated values are evaluated only when XPath output is requested or the node
                // is a data node; otherwise the expression is kept as a comment plus a warning
                // instead of a value.
                if (writeOptions.isWriteXPath() || node instanceof IDataNode) {
                    cValues = new CommentedValues(attribute.getValues(InvalidNode.get()));
                } else {
                    try {
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attribute.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                cValues = new CommentedValues(attribute.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null) {
            // verify value, an error stops execution of writer
            List<String> values = new ArrayList<String>();
            String[] valueArray = cValues.getValues();
            if (valueArray != null) {
                for (String value : valueArray) {
                    // A value that fails the restriction is dropped, and the error in the status
                    // stops the loop at once, so later values are never checked.
                    if (verifyValue(node, ATTR_NAME, value, writeOptions, status)) {
                        values.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered list replaces the original values; with validation off every value is
            // kept unchanged.
            cValues.setValues(values.toArray(new String[values.size()]));
        }
        return cValues;
    }


    /**
     * Verifies a given value using the restriction.
     *
     * @param node
     *        the data model node used if an error must be reported
     * @param attribName
     *        the attribute name used if an error must be reported
     * @param value
     *        the value to verify
     * @param options
     *        writer options
     * @param status
     *        an OperationStatus object returned in case of verification fails
     * @return true if no error occurs
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, OperationStatus status) {
        // do not verify if disabled
        if (!options.isValidationEnabled()) {
            // With validation disabled every value passes, including values outside
            // "0|1|true|false".
            return true;
        }
        // verify restriction
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }


    ///////////////////////////////////////////////////////////////
    ///// IGenericReader implementationReader /////////////////////
    ///////////////////////////////////////////////////////////////

    // ### attributes

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions readoptions,
        OperationStatus status) {
        // Returns null for attribute names other than S and T.
        return s_attributes.get(attrName);
    }

    // ### elements

    @Override
    public IGenericReader startElement(XMLNode tag, final AbstractReaderOptions options, OperationStatus oStatus) {
        // This element has no child elements, so every child tag gets null.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser aParser, final XMLNode aTag, final AbstractReaderOptions aOptions,
        OperationStatus aStatus) {

        // ATTR_NAME is a non-empty constant here, so this branch never returns.
        if (ATTR_NAME.equals("")) {
            return null;
        }
        Object obj = null;
        try {
            String value = aTag.getContent();
            if (value == null) {
                // Empty element content is stored as an empty-string value rather than as a
                // missing attribute.
                value = "";
            }
            obj = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
        } catch (InvalidOperationException ex) {
            aStatus.addStatus(ex.getStatus());
            return null;
        }
        return obj;
    }
}
