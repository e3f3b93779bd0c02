/*
 * Converts the POST-BUILD-CHANGEABLE boolean element between XML and the data model attribute
 * POSTBUILDCHANGEABLE. Writing goes from write to getValues and then to verifyValue. Unlike the
 * hook-driven attributes, getValues reads the attribute itself, skips absent or default ones, and
 * handles automatically computed attributes separately. Reading uses startAttribute for S and T,
 * and endElement normalizes the element text through BOOLEAN_VALUE_ATTRIBUTE before creating a
 * single-valued attribute. The static s_attributes table, filled once at class load, is the only
 * shared state.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Singleton reader: the instance methods serve the XML parser, and the static methods serve the
 * writer.
 */
@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer {

    /** The singleton instance. */
    public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();

    /** The tag. */
    public static final String TAG = "POST-BUILD-CHANGEABLE";

    /** The name, or if not specified, the tag. */
    public static final String ATTR_NAME = "POSTBUILDCHANGEABLE";

    /** Boolean values. */
    public static final Restriction RESTRICTION = new Restriction(
            "", "0|1|true|false", -1);

    /** The attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes = 
            new HashMap<String, IXSDAttributeReader>(2);

    static {
        // S and T are accepted on input and ignored; startAttribute returns null for every other
        // name.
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
        // getValues returns null for an absent or default attribute and on errors, so write then
        // returns null. For a calculated attribute written only as a comment, the result carries
        // the pre-comment and no values, so write emits just the comment.
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // At most one value may be written. If a node yields both "true" and "false", a
        // max-occurrence status with limit 1 is recorded and null is returned.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();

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
        final IAttribute attr = node.getAttribute(ATTR_NAME);
        // An attribute still at its default value is skipped, so the XML omits
        // POST-BUILD-CHANGEABLE entirely in that case.
        if (attr == null || attr.isDefault()) return null;
        CommentedValues cValues = null;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // An automatically computed attribute is evaluated into real values only when the
                // options request XPath output or the node is an IDataNode. In that case
                // InvalidNode.get() is passed to getValues instead of the node.
                if (options.isWriteXPath() || node instanceof IDataNode) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
                else {
                    // calculated values are only written as a comment
                    try {
                        // The returned CommentedValues holds only the pre-comment " @Calculated
                        // <path>: <attribute text>", with the path taken from the node's ASPath
                        // without its type. A warning status is added, and the early return skips
                        // verification. If the path lookup fails, its status is recorded and null
                        // is returned.
                        final String path = PathPointer.getWithoutType(
                                node.getPathOfNode("ASPath"));
                        final CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
                            ATTR_NAME, node));
                        return comment;
                    }
                    catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            }
            catch (final Exception ex) {
                // Any other exception while computing the values records a calculated-attribute
                // error for ATTR_NAME and ends with null.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
                        ATTR_NAME, node));
                return null;
            }
        }
        else {
            try {
                // A plain attribute is evaluated against the node itself; an
                // InvalidOperationException has its status copied and yields null.
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value outside the boolean pattern is dropped. The whole result is thrown
                    // away only if the check leaves the status non-OK.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The verified values replace the originals in place; if none pass, an empty array
            // remains and write emits only the comments.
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
        // With validation off, every value is accepted. Otherwise the pattern lists 0, 1, true and
        // false as alternatives, so a value such as "yes" matches none of them: a
        // restriction-violation status is recorded and false is returned.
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
        // A map lookup, so any name other than S or T gives null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // No child reader is returned; the boolean is read from the element text only.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        if (ATTR_NAME.equals("")) return null;
        try {
            String value = xmlNode.getContent();
            // The raw text is normalized by the shared BOOLEAN_VALUE_ATTRIBUTE hook, which may
            // return null; null creates no attribute, otherwise a one-element POSTBUILDCHANGEABLE
            // attribute is returned. An InvalidOperationException has its status copied into
            // status and yields null.
            value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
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
