package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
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
 * Writes and reads DEFINITION-REF as the DEF attribute, with an optional DEST XML attribute; value
 * lookup and parsing go through the asc402 hook.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    // TAG
    public static final String TAG = "DEFINITION-REF";
    // ATTRIBUTE NAME
    public static final String ATTR_NAME = "DEF";

    // RESTRICTION
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    // ATTRIBUTES
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
        // DEST is read by its own reader; S, T and BASE are ignored, and INDEX goes to a reader
        // for indexed references, which are not supported.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Writes the definition reference of the given node.
     *
     * @param node
     *         the node holding the reference
     * @param writeOptions
     *         the options used to write the node
     * @param status
     *         a status object returned in case of errors
     * @return a Content object containing the written data or null if an error occurs
     */
    public static Content write(final INode node, WriterOptions writeOptions, OperationStatus status) {
        CommentedValues cValues = getValues(node, writeOptions, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues == null) {
            return null;
        }
        // Only one definition reference is allowed, so more than one value is reported against TAG
        // and nothing is written.
        if (cValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = cValues.getValues();
        Content ret = new Content();
        ret.addPreComment(cValues.getPreComment());
        ret.addPostComment(cValues.getPostComment());
        if (values != null) {
            for (String value : values) {
                // The DEST lookup can fail while this element is being built, so the status is
                // checked after each element is created.
                Content e = new Content(TAG, value, getXSDAttributes(node, value, writeOptions, status));
                if (!status.isOk()) {
                    return null;
                }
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
        // The asc402 hook gets the restriction, and every value it returns is checked against the
        // same pattern again below.
        Restriction customRestr = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, customRestr,
            writeOptions, status);
        if (!status.isOk()) {
            return null;
        }

        // A value rejected by the pattern, e.g. "/1Foo" because a segment must start with a
        // letter, is dropped and ends the write through the status.
        if (cValues != null) {
            // verify value, an error stops execution of writer
            List<String> values = new ArrayList<String>();
            String[] valueArray = cValues.getValues();
            if (valueArray != null) {
                for (String value : valueArray) {
                    if (verifyValue(node, ATTR_NAME, value, writeOptions, status)) {
                        values.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(values.toArray(new String[values.size()]));
        }

        return cValues;
    }

    /**
     * Verifies a given value using the restriction.
     *
     * @param node
     *         the data model node used if an error must be reported
     * @param attribName
     *         the attribute name used if an error must be reported
     * @param value
     *         the value to verify
     * @param options
     *         writer options
     * @param status
     *         an OperationStatus object returned in case of verification fails
     * @return true if no error occurs
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, OperationStatus status) {
        // do not verify if disabled
        if (!options.isValidationEnabled()) {
            return true;
        }
        // verify restriction
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }


    /**
     * Retrieves the extended XML attributes written on the given node.
     *
     * @param node the node
     * @param value the value which has been written
     * @param options writer options
     * @param status the OperationStatus
     * @return the attributes map
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps XML attributes in insertion order, so the output order is stable.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // If DEST lookup fails, an empty map is returned and the caller sees the error in status.
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        if (values != null && values.size() > 0) {
            // More than one DEST value is a max-occurrence violation, and DEST is left out.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

    // ### attributes

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions options,
        OperationStatus status) {
        return s_attributes.get(attrName);
    }

    // ### elements

    @Override
    public IGenericReader startElement(XMLNode tag, final AbstractReaderOptions options, OperationStatus oStatus) {
        return null;
    }

    @Override
    public Object endElement(final IXMLParser aParser, final XMLNode aTag, final AbstractReaderOptions aOptions,
        OperationStatus aStatus) {

        Object obj;
        // ATTR_NAME is "DEF", so this branch always runs; the else branch is never reached.
        if (!ATTR_NAME.equals("")) {
            try {
                String value = aTag.getContent();
                // The hook may rewrite the raw content and record errors, and those errors end
                // reading before any attribute is created.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(aTag, value, aOptions, aStatus);
                if (!aStatus.isOk()) {
                    return null;
                }
                // A null value from the hook yields no attribute, and the null is still passed to
                // the hook's endElement.
                obj = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                aStatus.addStatus(ex.getStatus());
                return null;
            }
        } else {
            obj = null;
        }
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(obj, aTag, aOptions, aStatus);
    }
}
