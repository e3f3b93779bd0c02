/*
 * Converts the DESTINATION-URI-REF element between a data-model node and XML in both directions.
 * On writing, write calls getValues, which fetches the node's REF values through the
 * DESTINATION_REF hook and filters them with verifyValue, then builds one child Content per value,
 * adding a DEST attribute obtained from getXSDAttributes. On reading, startAttribute maps each XML
 * attribute name to a reader, and endElement turns the element text into a REF attribute. Every
 * method reports problems through the shared OperationStatus, and callers return null as soon as
 * that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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

@Customized
public class DESTINATION_URI_REF

        implements IGenericReader, IXSDAttributeContainer

        {

    /**
     * Single shared instance; the class keeps no per-instance state, only the static constants and
     * attribute table below.
     */
    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    public static final String TAG = "DESTINATION-URI-REF";
    public static final String ATTR_NAME = "REF";

    /**
     * Accepts slash-separated identifier paths with an optional leading slash, where each segment
     * starts with a letter followed by up to 1024 letters, digits or underscores; for example
     * "/Ecuc/Can_1" matches, while "Can/1x" fails because its segment "1x" starts with a digit.
     */
    public static final Restriction RESTRICTION = new Restriction("",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
            -1);

    /**
     * Lookup table used by startAttribute, filled once in the static block; an attribute name
     * missing here yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

    static {
        s_attributes.put("DEST", DEST.INSTANCE );
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT );
        // INDEX is routed to a different reader than the attributes that are simply ignored.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED );
    }

    /**
     * At most one value is allowed, so two values make write record a max-occurrence status and
     * return null; when the value array is null, the result still carries the pre- and
     * post-comments but has no child element.
     */
    public static Content write(INode node,
                                WriterOptions options,
                                OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);

        // The status is checked before the null test so that a failure inside getValues is never
        // mistaken for "nothing to write".
        if (!status.isOk()) return null;
        if (attrValues == null) return null;

        if (attrValues.size() > 1) {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node) );
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();

        content.addPreComment( attrValues.getPreComment() );
        content.addPostComment( attrValues.getPostComment() );

        if (values != null) {
            Content attr;

            for (String attrValue : values) {

                // The value becomes the element text, and the attribute map from getXSDAttributes
                // is attached; that call can fail through status, so the check below must follow
                // it.
                attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                    return null;

                content.add( attr );
            }
        }

        return content;
    }

    /**
     * Gets the raw values from the hook, then keeps only those that verifyValue accepts. A
     * rejected value is dropped if the status stays ok, and the method returns null if the status
     * is no longer ok.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues;

        cValues = DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {

                    if (verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add( value );

                    if (!status.isOk())
                        return null;

                } // for
            }

            // Overwrites the values of the same CommentedValues object, so the caller sees only
            // the accepted values while the comments are kept.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }

        return cValues;
    }

    /**
     * With validation disabled every value passes, even one that does not match RESTRICTION;
     * otherwise a mismatch records VIOLATED_RESTRICTION, including the pattern text, and returns
     * false.
     */
    public static boolean verifyValue(INode node,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value)) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()) );
            return false;
        }
        else
            return true;
    }


    /**
     * Builds the XML attributes of one DESTINATION-URI-REF element. No DEST value leaves the map
     * empty, one value is stored under "DEST", and more than one records a max-occurrence status;
     * in every failure case the map returned is empty, so callers must check status.
     */
    public static Map<String,String> getXSDAttributes(INode node,
                                                      String value,
                                                      WriterOptions options,
                                                      OperationStatus status) {
        Map<String,String> attributes = new LinkedHashMap<>();
        CommentedValues values;

        values = DEST.getValues(node, options, status);
        if (!status.isOk())
            return attributes;

        if (values != null) {
            if (values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node) );
                    return attributes;
                }
                attributes.put("DEST", values.getValues()[0] );
            }

        }

        return attributes;
    }

    /**
     * Looks up the name in s_attributes and ignores the other parameters.
     */
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        return s_attributes.get( attrName );
    }


    // interface IGenericReader

    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Empty
        return null;
    }

    /**
     * Reads the element text and passes it through the DESTINATION_REF hook, which may change or
     * drop it. A null result produces no attribute, and an InvalidOperationException is copied
     * into status and turned into null.
     */
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status) {
        if ("".equals(ATTR_NAME)) {
            return null;
        }

        try {
            String value;

            value = xmlNode.getContent();
            value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk())
                return null;

            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
        }
        catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }

        return null;
    }

}
