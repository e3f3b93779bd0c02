/*
 * Converts the AUTOSAR AFFECTION-KIND element between XML and the data model attribute of the same
 * name. For writing, write calls getValues, which fetches the raw values through the asc21
 * AFFECTION_KIND customizing hook and then keeps only those that pass verifyValue against
 * RESTRICTION; write then wraps them in Content elements. For reading, the parser asks
 * startAttribute for a reader per XML attribute and startElement for children, and endElement
 * turns the element text into a single-valued attribute through the same hook. The only shared
 * state is the static s_attributes table, filled once at class load.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

/**
 * Singleton reader: the instance methods serve the XML parser, while the static methods serve the
 * writer.
 */
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer {

    /** The singleton instance. */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

    /** The tag. */
    public static final String TAG = "AFFECTION-KIND";

    /** The name, or if not specified, the tag. */
    public static final String ATTR_NAME = "AFFECTION-KIND";

    /** The allowed values. */
    public static final Restriction RESTRICTION = new Restriction(
            "[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]",
            "", -1);

    /** The attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes = 
            new HashMap<String, IXSDAttributeReader>(2);

    static {
        // The S and T XML attributes are mapped to the ignore reader, so they are accepted on
        // input but not stored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Creates the XMLNode.
     * 
     * @param node
     *            The node of the DataModel to read the values from
     * @param options
     *            WriterOptions
     * @param status
     *            OperationStatus
     * @return the XMLNode.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // The values returned here have already been filtered by RESTRICTION; a non-OK status or a
        // null result both make write return null, so nothing is emitted.
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // AFFECTION-KIND may occur at most once. With two surviving values, for example NO-AFFECT
        // and PC-AFFECTS-LT, a max-occurrence status naming TAG and the limit 1 is recorded and
        // nothing is written. Values dropped as invalid do not count, because filtering happens
        // before this check.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();

        // The pre- and post-comments go on the wrapper Content, and each value becomes a child
        // element named TAG with the value as its text.
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns the verified values to write.
     * 
     * @param node The corresponding IDataNode.
     * @param options WriterOptions
     * @param status OperationStatus
     * @return The values.
     */
    public static CommentedValues getValues(final INode node,
            final WriterOptions options, final OperationStatus status) {
        final Restriction restriction = RESTRICTION;
        // The hook reads the node's attribute under ATTR_NAME, receiving RESTRICTION as an
        // argument; its result is still checked value by value below.
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(
                    node,
                ATTR_NAME, 
                restriction, 
                options, 
                status);
        if (!status.isOk()) return null;
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value that fails verification is dropped rather than ending the write,
                    // unless the check also leaves the status non-OK, in which case the next line
                    // discards the whole result.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The filtered array replaces the values in place and keeps the comments; if every
            // value fails, an empty array remains rather than null.
            cValues.setValues(verifiedValues.toArray(
                    new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verifies the given value.
     * 
     * @param node The corresponding IDataNode.
     * @param attribName The name of the attribute.
     * @param value The value to be verified.
     * @param options The writer options.
     * @param status The <CODE>OperationStatus</CODE>.
     * @return <CODE>true</CODE> if the value is valid.
     */
    public static boolean verifyValue(final INode node, String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        // With validation disabled every value passes, including ones outside the five listed
        // literals. Otherwise a value rejected by RESTRICTION records a restriction-violation
        // status naming the node, the attribute, the value and the allowed set, and false is
        // returned.
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
                    value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // A HashMap lookup, so any attribute name other than S or T gets null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // No child reader is returned; the element is treated as text only.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        if (ATTR_NAME.equals("")) return null;
        try {
            String value = xmlNode.getContent();
            // The raw text is passed through the hook, which may change it or return null. A null
            // result creates no attribute; otherwise a one-element attribute named ATTR_NAME is
            // created. If the hook throws InvalidOperationException, its status is copied into
            // status and null is returned.
            value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk()) return null;
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                    ATTR_NAME, new String[] {value});
        }
        catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
