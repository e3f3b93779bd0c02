package lorlara.tresos.autosar2.parser.asc20.generated.attribs.reference_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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
import java.util.List;

/**
 * Implementation of the Attribute : DESTINATION-REF of a REFERENCE-DEF (and SYMBOLIC-NAME-REFERENCE-DEF).
 * The element holds the path of the destination container definition as attribute REF; it may
 * occur at most once. AUTOSAR 2.0 has no DEST attribute and allows relative paths.
 */
@Customized
public class DESTINATION_REF implements IGenericReader {

    /** The instance. */
    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

    public final static String TAG = "DESTINATION-REF";
    public final static String ATTR_NAME = "REF";
    /** The Restriction: an absolute or relative path of identifiers. */
    public final static Restriction RESTRICTION = new Restriction("",
            "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    protected DESTINATION_REF() {
    }

    /**
     * Write method for attribute DESTINATION-REF.
     * @param node {@link INode} The Node from which the attribute is to write.
     * @param options {@link WriterOptions} The used writer options.
     * @param status {@link OperationStatus} The Status of the operation.
     * @return the content which is to generate from the attribute, or null if there is none or upon error.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur at most once; more than one value gives an error and no output.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                content.add(new Content(TAG, attrValue));
            }
        }
        return content;
    }

    /**
     * Gets the values through the asc20 DESTINATION_REF hook and keeps only the valid ones.
     * @return the values, or null if there are none or upon error (check status)
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
                .getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verify value.
     * @return true if the value is valid or validation is disabled.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    // ##################################### generic part ####################################

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        try {
            String value = xmlNode.getContent();
            // The hook marks the path as schema path data; a null result means no attribute.
            value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
                    .getValue(xmlNode, value, options, status);
            if (!status.isOk()) {
                return null;
            }
            return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
