/*
 * Writes the CONFIG-CLASS value of a data-model node as XML and offers reader callbacks for the
 * same element. write calls getValues, which gets candidate values from the CONFIG_CLASS hook with
 * an empty attribute name and keeps only those verifyValue accepts against RESTRICTION; write then
 * emits at most one value as a child Content. On reading, startAttribute returns the ignoring
 * reader for S and T, while startElement and endElement both return null, so reading this element
 * builds no data-model object. Errors travel through the OperationStatus passed in.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONFIG_CLASS
        implements IGenericReader, IXSDAttributeContainer {
    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

    public static final String TAG = "CONFIG-CLASS";
    public static final String ATTR_NAME = "";

    /**
     * When validation is enabled, verifyValue checks every value against this restriction, and its
     * text appears in the error message.
     */
    public static final Restriction RESTRICTION =
        new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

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
        // Two or more verified values break the one-occurrence limit. The error is recorded and no
        // Content is returned, even though each value was valid on its own.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();
        Content content = new Content();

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

        // The hook from the asc30 customizing package supplies the raw values; if status is no
        // longer ok afterwards, the result is null.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.
            getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    // Errors are reported under TAG, CONFIG-CLASS, because ATTR_NAME is empty. A
                    // rejected value is dropped, and a status that is no longer ok discards the
                    // whole result.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The hook's values are replaced by the accepted ones. If all are rejected, write
            // receives an empty array and emits a Content carrying only comments.
            cValues.setValues(verifiedValues.toArray(
                        new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String
            attribName, String value,
            AbstractWriterOptions options, OperationStatus status)
    {
        // With validation disabled, every value passes without consulting RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }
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
        // Lookup in the static table: S and T give the ignoring reader, and any other name gives
        // null.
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
        // Nothing is built from the element on reading.
        return null;
    }

}
