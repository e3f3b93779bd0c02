/*
 * Converts AFFECTED-REF reference elements between XML and the data model attribute named
 * AFFECTED, so the stored name differs from the XML tag. Writing goes from write to getValues,
 * which pulls values through the asc402 AFFECTED_REF hook and keeps those that pass verifyValue.
 * Each kept value is then emitted as its own element, carrying XML attributes supplied by
 * getXSDAttributes. Reading goes through startAttribute for the element's XML attributes and
 * endElement, which converts the text into a single-valued attribute through the same hook. The
 * static s_attributes table, filled once at class load, is the only shared state.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_configuration_class_affection.affected_refs;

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
 * Singleton reader: the instance methods serve the XML parser, and the static methods serve the
 * writer.
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {

    /** The singleton instance. */
    public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

    /** The tag. */
    public static final String TAG = "AFFECTED-REF";

    /** The name, or if not specified, the tag. */
    public static final String ATTR_NAME = "AFFECTED";

    /** The allowed path pattern. */
    public static final Restriction RESTRICTION = new Restriction(
            "", 
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", 
            -1);

    /** The attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes = 
            new HashMap<String, IXSDAttributeReader>(8);

    static {
        // DEST, S, T and BASE are accepted on input and discarded.
        s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // Unlike the other names, INDEX is routed to ASParserFactory.INDEXED_REF_NOT_SUPPORTED
        // instead of the ignore reader.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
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
        // A non-OK status or a null result from getValues ends writing with null, so no element is
        // produced.
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        final String[] values = attrValues.getValues();

        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // There is no max-occurrence check here, so a node holding three references yields three
        // sibling AFFECTED-REF elements under one wrapper Content.
        if (values != null) {
            for (String attrValue : values) {
                // The XML attributes are computed separately for each value. A non-OK status after
                // that call aborts with null, discarding any elements already built.
                final Content attr = new Content(TAG, attrValue, getXSDAttributes(
                        node, attrValue, options, status));
                if (!status.isOk()) return null;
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
        // The hook receives the node, ATTR_NAME "AFFECTED" and RESTRICTION, and returns the raw
        // reference values with their comments.
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(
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
                    // Invalid paths are dropped one by one. The whole result is discarded only if
                    // a check leaves the status non-OK; in that case the next line returns null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The survivors replace the values in place, so an all-invalid list becomes an empty
            // array and write then emits only the comments.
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
        // With validation off, any text passes. Otherwise the pattern expects an optional leading
        // slash, then slash-separated segments that each start with a letter followed by at most
        // 1024 letters, digits or underscores. "/EcucModule/Cont_1" fits, while "/Mod/1st"
        // (segment starts with a digit) and "/A//B" (empty segment) do not.
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
                    value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public static Map<String, String> getXSDAttributes(final INode node, 
            final String value, final WriterOptions options, final OperationStatus status) {
        // Builds the XML attribute map for one written reference through the asc402 hook; write
        // calls this once per value.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Any name outside the five registered ones yields null from the map.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // No child reader is returned; the reference is read from the element text alone.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        if (ATTR_NAME.equals("")) return null;
        try {
            String value = xmlNode.getContent();
            // The element text is passed through the hook, which may rewrite it or return null;
            // null gives no attribute, otherwise a one-element AFFECTED attribute is created. An
            // InvalidOperationException from the hook has its status copied into status and yields
            // null.
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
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
