/*
 * Writes and reads the DESTINATION-TYPE XML element, which is backed by the node attribute named
 * REF. On writing, write calls getValues, which fetches the commented values through the
 * DESTINATION_TYPE_FOREIGN hook and filters them through verifyValue; write then wraps the single
 * surviving value in a child Content named by TAG. On reading, endElement passes the element text
 * through the same hook and builds a REF attribute from the result. Problems are recorded in the
 * shared OperationStatus, and write, getValues and endElement return null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.foreign_reference_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DESTINATION_TYPE implements IGenericReader {

    /**
     * Shared instance; the class holds only static constants, so this one object can act as the
     * reader for every DESTINATION-TYPE element.
     */
    public static final DESTINATION_TYPE INSTANCE =
            new DESTINATION_TYPE();

    // Element Name
    public static final String TAG = "DESTINATION-TYPE";

    /**
     * The data-model attribute name differs from the XML TAG: the element DESTINATION-TYPE maps to
     * the attribute REF.
     */
    public static final String ATTR_NAME = "REF";

    /**
     * Returns null both on error and when there is nothing to write, so callers must check status
     * to tell the two apart. The element may occur at most once, so values {"A","B"} record
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and produce no output.
     */
    public static Content write(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String strValues[] = attrValues.getValues();
        Content content = new Content();
        // Comments attached to the values are carried onto the wrapper Content so they travel with
        // the written element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // After filtering, the array may be empty; the Content then holds only the comments and no
        // DESTINATION-TYPE child.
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
        // No restriction is passed to the hook; value checking is left to verifyValue.
        Restriction restriction = null;
        // The foreign hook supplies the REF values and their comments; a null result means there
        // is nothing to write and is returned unchanged.
        CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value: values) {
                    // A rejected value is left out rather than failing at once, but verifyValue
                    // also records a status; if that makes isOk false, the loop stops and the
                    // whole result is discarded.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered list replaces the original values, so callers see only values that
            // passed verification.
            cValues.setValues(verifiedValues.toArray(
                    new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation disabled, every value is accepted unchecked. Otherwise a value failing
     * Helper.isValidstring is rejected and CANNOT_WRITE_INVALID_VALUE is recorded for the node.
     * The attribName argument is not consulted.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        if (!Helper.isValidstring(value)) {
            status.addStatus(NodeOperationStatus.
                    CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(
            XMLNode datamodelNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // The element has no children to read, so no nested reader is returned.
        return null;
    }

    @Override
    public Object endElement(
            IXMLParser xmlParserBase,
            XMLNode dmNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            // The raw element text is passed through the foreign hook, which may replace it; a
            // null from the hook yields no attribute.
            String value = dmNode.getContent();
            value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(dmNode, value, options, status);
            if (!status.isOk()) {
                return null;
            }
            return value == null
                    ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, 
                        new String[] { value });
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
