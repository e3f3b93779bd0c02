/*
 * Writes and reads the SHORT-NAME element and delegates most of the work to the asc20 SHORT_NAME
 * hook. On writing, getValues asks that hook first for a Restriction and then for the commented
 * values. verifyValue checks each value against the restriction, and write requires exactly one
 * surviving value. Reading is handed entirely to the hook's endElement. Problems go into the
 * shared OperationStatus, and write and getValues return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
import java.util.List;

@Customized
public class SHORT_NAME implements IGenericReader {

    /**
     * Shared instance; the class holds only static constants, so one object serves as the reader
     * for all SHORT-NAME elements.
     */
    public static final SHORT_NAME INSTANCE =
            new SHORT_NAME();

    // Element Name
    public static final String TAG = "SHORT-NAME";

    /**
     * Here the attribute name matches the XML tag.
     */
    public static final String ATTR_NAME = "SHORT-NAME";

    /**
     * SHORT-NAME must occur exactly once. A null result or zero values records
     * VIOLATED_MIN_OCCURENCE_ATTRIBUTE, two or more record VIOLATED_MAX_OCCURENCE_ATTRIBUTE, and
     * in both cases nothing is written.
     */
    public static Content write(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Values removed by verifyValue also reduce the count, so if the status is still ok here,
        // a rejected sole value is reported as missing.
        if ((attrValues == null) || (attrValues.size() < 1)) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String strValues[] = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (strValues != null) {
            for (String value: strValues) {
                Content attr = new Content(TAG, value);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        // The restriction is fetched first so that the hook's getValues can take it into account;
        // a failure while fetching it stops the method before any value is read.
        Restriction restriction = lorlara.tresos.autosar2.parser.
                asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.
                getRestriction(node, ATTR_NAME, options, status);
        if (!status.isOk()) {
            return null;
        }
        CommentedValues cValues = lorlara.tresos.autosar2.parser.
                asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.
                getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                // Each value is checked; rejected values are left out, and if the status turns bad
                // the entire result is dropped.
                for (String value: values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(
                    new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation on, the restriction is fetched again for each value instead of being reused
     * from getValues. A null restriction accepts every value, and a failed check records
     * VIOLATED_RESTRICTION with the value and the restriction text.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        Restriction restriction = lorlara.tresos.autosar2.parser.
                asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.
                getRestriction(node, attribName, options, status);
        if (!status.isOk()) {
            return false;
        }
        if ((restriction != null) && !restriction.isValid(value)) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_RESTRICTION(node, attribName, value,
                    restriction.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(
            XMLNode datamodelNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // SHORT-NAME has no nested elements, so no child reader is returned.
        return null;
    }

    @Override
    public Object endElement(
            IXMLParser xmlParserBase,
            XMLNode node,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Reading is done entirely by the asc20 hook, so any change to how SHORT-NAME is parsed
        // belongs there.
        return lorlara.tresos.autosar2.parser.
                    asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.
                    endElement(xmlParserBase, node, options, status);
    }
}
