/*
 * Maps a node's REF attribute to and from DESTINATION-URI-REF XML elements. For writing, write
 * calls getValues, which fetches values through the DESTINATION_REF hook and filters them with
 * verifyValue. It then builds one content element per value, adding the DEST attribute from
 * getXSDAttributes. For reading, the parser asks startAttribute for a reader per XML attribute,
 * and endElement turns the element text into a REF attribute. All steps share one OperationStatus
 * and return null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {

    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();
    public static final String TAG = "DESTINATION-URI-REF";
    public static final String ATTR_NAME = "REF";

    /**
     * Read as a regular expression, the pattern accepts an optional leading slash followed by
     * slash-separated segments, each a letter and then up to 1024 letters, digits or underscores;
     * for example "/Can/CanGeneral" matches while "/1Can" or "Can//General" does not.
     */
    public static final Restriction RESTRICTION
            = new Restriction("",
                    "" + "/?"
                    + "[a-zA-Z][a-zA-Z0-9_]{0,1024}" + "(" + "/"
                    + "[a-zA-Z][a-zA-Z0-9_]{0,1024}" + ")*"
                    + "", -1);

    /**
     * Lists each XML attribute name accepted on the element with its reader; startAttribute looks
     * names up here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);

        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // Unlike the ignored names above, INDEX gets its own reader, so an indexed reference is
        // not silently skipped.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    public static Content write(
            INode node,
            WriterOptions options,
            OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);
        // A failed lookup stops here, before the null check, so callers see the error rather than
        // just an empty result.
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }
        // At most one value may be written; if getValues yields two, a max-occurrence error is
        // recorded and no content is produced.
        if (attrValues.size() > 1) {
            status.addStatus(
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                            TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();

        Content content = new Content();

        // Comments go on the outer container, not on the per-value elements added below.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String s : values) {
                Content attr = new Content(TAG, s,
                        getXSDAttributes(node, s, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns the hook's values with every value rejected by verifyValue removed, changing the
     * returned CommentedValues in place; returns null when the hook yields null or the status is
     * not ok.
     */
    public static CommentedValues getValues(
            INode node,
            WriterOptions options,
            OperationStatus status) {

        Restriction restriction = DESTINATION_URI_REF.RESTRICTION;

        CommentedValues cValues
                = DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction,
                        options, status);
        if (!status.isOk()) {
            return null;
        }

        // additional verification       
        if (cValues != null) {

            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {

                for (String s : values) {
                    // A rejected value is dropped; the status is then checked so that, if the
                    // recorded restriction error leaves it not ok, the whole call returns null
                    // instead of a partial list.
                    if (verifyValue(node, ATTR_NAME, s, options, status)) {
                        verifiedValues.add(s);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(
                verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions options,
            OperationStatus status) {

        // With validation disabled every value passes and nothing is added to the status.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // A failing value records a VIOLATED_RESTRICTION entry naming the node, the attribute, the
        // value and the restriction text, then returns false.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                    ParserOperationStatus.VIOLATED_RESTRICTION(
                            node,
                            attribName,
                            value,
                            RESTRICTION.toString()
                    ));
            return false;
        }
        return true;
    }

    /**
     * Builds the attribute map for one element: empty when DEST has no value or on failure,
     * otherwise one DEST entry holding the single value; a second DEST value records a
     * max-occurrence error instead.
     */
    public static Map<String, String> getXSDAttributes(
            INode node,
            String value,
            WriterOptions options,
            OperationStatus status) {
        Map<String, String> attrs = new LinkedHashMap<String, String>();

        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attrs;
        }
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(
                        ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                DEST.TAG, 1, node));
                return attrs;
            }

            attrs.put(DEST.TAG, values.getValues()[0]);
        }
        return attrs;
    }

    @Override
    public IXSDAttributeReader startAttribute(
            String attrUri,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {

        // Attribute names missing from s_attributes give null.
        return s_attributes.get(attrUri);
    }

    @Override
    public IGenericReader startElement(
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // The element is read as text only, so no nested reader is returned.
        return null;
    }

    @Override
    public Object endElement(
            IXMLParser parser,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is "REF", so this branch always runs.
        if (!ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();

                // The raw element text is passed through the DESTINATION_REF hook; if the hook
                // returns null, no attribute is created.
                value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);

                if (!status.isOk()) {
                    return null;
                }

                ret = (value == null ? null
                        : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                                new String[]{value}));
            } catch (InvalidOperationException ex) {
                // A factory failure is recorded in the status and does not propagate.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }

        return ret;
    }
}
