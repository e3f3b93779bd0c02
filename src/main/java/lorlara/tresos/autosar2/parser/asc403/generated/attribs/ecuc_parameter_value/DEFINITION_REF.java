/*
 * Converts the DEF attribute of a data-model node to DEFINITION-REF elements and back. When
 * writing, write calls getValues, which fetches the values through the asc402 DEFINITION_REF hook
 * and keeps only those that pass verifyValue against RESTRICTION; write then builds one element
 * per value and takes its DEST attribute from getXSDAttributes. When reading, startAttribute looks
 * up XML attributes in a static table, and endElement passes the element text through the hook's
 * getValue, wraps it as a DEF attribute and hands it to the hook's endElement. Every step shares
 * one OperationStatus and stops as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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

/**
 * Reader/writer class of the node.<br>
 * 
 * Parent node:  {@link ECUC_PARAMETER_VALUE ECUC-PARAMETER-VALUE}<br>
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader instance; the writer side is made of static methods and keeps no per-instance
     * state.
     */
    public static final DEFINITION_REF INSTANCE           = new DEFINITION_REF();
    /**
     * Tag of that node.
     */
    public static final String         TAG                = "DEFINITION-REF";
    /**
     * Data model attribute name of the node. (e.g. &lt;node attrName="value" />)
     */
    public static final String         ATTR_NAME          = "DEF";
    /**
     * The pattern allows an optional leading slash followed by slash-separated segments, each
     * starting with a letter and followed by up to 1024 letters, digits or underscores;
     * "/Can/CanGeneral" fits it, while "123" has no letter and cannot match.
     */
    public static final Restriction    RESTRICTION        = new Restriction(
                                                                  "",
                                                                  "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
                                                                  -1);
    /**
     * Maps XML attribute names to their readers; it is filled once by the static block below and
     * read only by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader>      s_attributes       = new HashMap<String, IXSDAttributeReader>(8);

    static
    {
        // DEST is the only attribute with a dedicated reader; the other entries point to shared
        // factory readers.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put(// Signature
                "S",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(// Target 
                "T",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(// Base
                "BASE",
                ASParserFactory.IGNORE_ELEMENT);
        // INDEX is not ignored but routed to the factory's INDEXED_REF_NOT_SUPPORTED reader.
        s_attributes.put(// Index
                "INDEX",
                ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Write node to XML content (in ASC file format). 
     * @param node The Node.
     * @param options Writer options of the node.
     * @param status The status. 
     * @return The created XML node or <code>null</code>.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // getValues has already removed the values that fail verification, so only accepted values
        // reach the output.
        final CommentedValues attrValues = getValues(node, options, status);
        // Both an error status and the absence of values yield null, so nothing is written for
        // this node.
        if (!status.isOk()) { return null; }
        if (attrValues == null) { return null; }
        // At most one DEFINITION-REF is allowed; two DEF values report a max-occurrence violation
        // and produce no output.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                    1,
                                                                                    node));
            return null;
        }
        // After filtering the array may be empty, which leaves a Content holding only the
        // carried-over comments.
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        Content attr;
        if (values != null)
        {
            for (final String attrValue : values)
            {
                // Each element gets the map from getXSDAttributes; that map does not depend on
                // attrValue, so every element carries the same DEST.
                attr = new Content(TAG, attrValue, getXSDAttributes(node,
                                                                    attrValue,
                                                                    options,
                                                                    status));
                // getXSDAttributes reports DEST problems into status, so the check runs after each
                // element is built.
                if (!status.isOk()) { return null; }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Fetches the DEF values through the asc402 hook with RESTRICTION, then replaces them with the
     * subset that passes verifyValue.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) { return null; }
        if (cValues != null)
        {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null)
            {
                for (final String value : values)
                {
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // A failed check that leaves status ok just drops that value, while one that
                    // makes status not ok aborts the whole result.
                    if (!status.isOk()) { return null; }
                }
            }
            // The hook's own CommentedValues is updated in place, so its comments are kept; if it
            // held null values, it now holds an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verify the value of the node. 
     * @param node The Node.
     * @param attribName Name for which the value should get verified.
     * @param value The value.
     * @param options Writer options of the node.
     * @param status The status.
     * @return Is verified <code>true</code> otherwise <code>false</code>.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation turned off, every value passes, including ones that do not fit the
        // pattern.
        if (!options.isValidationEnabled()) { return true; }
        boolean valid = true;
        // A value that does not match RESTRICTION adds a VIOLATED_RESTRICTION entry naming the
        // attribute and the pattern.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                        attribName,
                                                                        value,
                                                                        RESTRICTION.toString()));
            valid = false;
        }
        return valid;
    }

    /**
     * Returns all XSD-Attributes of the reader with values that exist.<br>
     */
    public static Map<String, String> getXSDAttributes(final INode node,
            @SuppressWarnings("unused")
            final String value,
            final WriterOptions options,
            final OperationStatus status
    )
    {
        // The map is returned empty when DEST has no value or an error occurs, and the element is
        // then written without attributes.
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) { return attributes; }
        if ((values != null) && (values.size() > 0))
        {
            // DEST may occur once; a second value reports a max-occurrence violation and leaves
            // the map empty.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",
                        1,
                        node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        // Attribute names not in s_attributes return null.
        return s_attributes.get(attrName);
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status)
    {
        // The element takes no child elements; every child tag returns null.
        return null;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    @SuppressWarnings("unused")
    public Object endElement(
            final IXMLParser parser,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status
    )
    {
        Object ret = null;
        // ATTR_NAME is "DEF", so this branch always runs.
        if (!"".equals(ATTR_NAME))
        {
            try
            {
                // The raw text content may be rewritten by the hook's getValue before it is
                // stored.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (!status.isOk()) { return null; }
                // A null value from the hook leaves ret null; otherwise the single value becomes a
                // one-element DEF attribute.
                ret =  value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // The exception's own status is copied over so the caller sees the cause.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // The hook's endElement gets the last word, also when ret is null.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }
}
