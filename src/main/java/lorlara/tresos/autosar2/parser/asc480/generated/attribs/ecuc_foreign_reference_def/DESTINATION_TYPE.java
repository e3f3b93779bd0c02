/*
 * Converts one DESTINATION-TYPE value between a data-model node and XML. On writing, write calls
 * getValues, which takes candidate values for REF from the DESTINATION_TYPE_FOREIGN hook and keeps
 * those verifyValue accepts; write then turns the single remaining value into a Content element.
 * On reading, startAttribute consults the static s_attributes table and endElement turns the
 * element text into a REF attribute. Problems are reported by adding to the OperationStatus passed
 * in and returning null or false.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_TYPE
        implements IGenericReader, IXSDAttributeContainer {
    public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

    public static final String TAG = "DESTINATION-TYPE";
    public static final String ATTR_NAME = "REF";

    public static final Restriction RESTRICTION =
        new Restriction("", "", -1);

    /**
     * XML attribute readers keyed by attribute name; written only by the static block below and
     * read by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node,
            WriterOptions               options,
            OperationStatus             status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur only once. If two values survive verification, the max-occurrence
        // error is recorded and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();
        Content content = new Content();

        // Comments carried with the values stay on the outer Content. Each value becomes a child
        // built from TAG, so one value X yields a single DESTINATION-TYPE child holding X.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node,
            WriterOptions options,
            OperationStatus status)
    {
        final Restriction restriction = RESTRICTION;

        // The hook supplies the raw values for REF under this class's restriction; if status is no
        // longer ok afterwards, the result is null.
        CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.
            getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    // A value is kept only if verifyValue accepts it. A rejected value is dropped,
                    // and if the error it recorded leaves status not ok, the whole result is
                    // discarded. For values A and B with only B rejected and status still ok, the
                    // list ends as A.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered list replaces the hook's values in place, so a null or fully rejected
            // array becomes an empty one.
            cValues.setValues(verifiedValues.toArray(
                        new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String
            attribName, String value,
            AbstractWriterOptions options, OperationStatus status)
    {
        // With validation turned off, every value passes and no status entry is added.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A failed check is recorded against the node under attribName, here REF, together with
        // the restriction text.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                        node,
                        attribName,
                        value,
                        RESTRICTION.toString()
                        ));
            return false;
        }
        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only S and T map to a reader, the ignoring one; any other attribute name yields null.
        return s_attributes.get(attrName);
    }


    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return null;
    }


    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            // The raw element text passes through the hook, which may rewrite it or return null. A
            // null result or a failed status produces no attribute; otherwise an attribute named
            // REF holds the single value.
            String value = xmlNode.getContent();
            value = DESTINATION_TYPE_FOREIGN.INSTANCE.
                getValue(xmlNode, value, options, status);
            if (status.isOk()) {
                return value == null? null: ASDataModelFactory.INSTANCE.
                    createAttribute(ATTR_NAME, new String[]{value});
            } else {
                return null;
            }
        } catch (InvalidOperationException e) {
            // A hook failure thrown as an exception is added to status, so the caller sees it like
            // any other error.
            status.addStatus(e.getStatus());
            return null;
        }
    }

}
