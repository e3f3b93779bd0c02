package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Parse class for <code>DEFAULT_VALUE</code> elements
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton, so this reader must hold no per-parse state.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";

    /**
     * Data attribute name used for both reading and writing; endElement creates nothing if this is
     * ever empty.
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * Both patterns are empty strings; how isValid treats that lies inside Restriction.
     */
    public static final Restriction RESTRICTION = new Restriction("","",-1);

    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);

    static {
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        // Besides S and T, the space attribute is also accepted and ignored.
        s_attributes.put("space",ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Write the data to a dom element
     *
     * @param node
     *            the data node
     *
     * @param options
     *            the writer options
     *
     * @param status
     *            the status
     *
     * @return the writer element
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        Content content;

        // getValues can itself set a failing status, so the status is checked before its result is
        // used.
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {

            return null;

        }

        if (attrValues == null) {

            return null;

        }

        // At most one default value may be written; two or more record a max-occurrence violation
        // and produce no output.
        if (attrValues.size() > 1) {

            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEFAULT_VALUE.TAG, 1, node));

            return null;

        }

        String[] values = attrValues.getValues();

        // Comments are added to the content even if verification left no values, in which case
        // only comments are written.
        content = new Content();

        // add comment
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {

            for (String attrValue : values) {

                // Each value becomes a child element under TAG, which is DEFAULT-VALUE.
                Content attr = new Content(TAG, attrValue);

                content.add(attr);

            }

        }

        return content;

    }

    /**
     * Collects the verified values of this attribute
     *
     * @param node
     *            the data node
     *
     * @param options
     *            the writer options
     *
     * @param status
     *            the status
     *
     * @return the verified values or <code>null</code>
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

        // use the restriction for this attribute (mostly provided by class variable)
        Restriction restriction = DEFAULT_VALUE.RESTRICTION;

        // The string-parameter hook collects the values under ATTR_NAME, which is DEFAULT.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, DEFAULT_VALUE.ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {

            return null;

        }

        if (cValues != null) {

            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            if (values != null) {

                for (String value : values) {

                    // Unlike the other readers, this one reports violations under ATTR_NAME and
                    // not under TAG.
                    if (verifyValue(node, DEFAULT_VALUE.ATTR_NAME, value, options, status)) {

                        verifiedValues.add(value);

                    }

                    // Stops at the first failing status and discards everything gathered so far.
                    if (!status.isOk()) {

                        return null;

                    }

                }

            }

            // Values that fail are dropped; the result can become an empty array, but it is never
            // null once cValues exists.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

        }

        return cValues;

    }

    /**
     * Verify if the given value is valid.
     *
     * @param node
     *            The node within which the value occurs.
     *
     * @param attribName
     *            name of the attribute concerned by the value
     *
     * @param value
     *            The value.
     *
     * @param options
     *            the write options
     *
     * @param status
     *            The status
     *
     * @return <code>true</code> iff the given value is valid.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {

        if (!options.isValidationEnabled()) {

            return true;

        }

        if (!RESTRICTION.isValid(value)) {

            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                    .toString()));

            return false;

        }

        return true;

    }

    /**
     * Reads attributes out of elements
     *
     * @param attrName
     *            The name of the attribute
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return A reader for the attribute <code>space</code>, <code>S</code> or <code>T</code>or other namespaces or
     *         <code>null</code>, if the attribute should be ignored
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // Returns null for any attribute name other than S, T or space.
        return s_attributes.get(attrName);

    }

    /**
     * reads elements out of a <code>DEFAULT_VALUE</code> element
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the reader or <code>null</code> if the element should be handled as text value
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Always null, so the element content is read as text and not as child elements.
        return null;

    }

    /**
     * Ends the processing of a element
     *
     * @param parser
     *            The parser, that calls this method
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the created data element or <code>null</code>, if nothing was created
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret;

        // ATTR_NAME is the non-empty constant DEFAULT, so this branch is never taken in practice.
        if (ATTR_NAME.equals("")) {

            ret = null;

        } else {

      try {

          String value = xmlNode.getContent();

          // Empty element content is stored as an empty string rather than skipped, so a present
          // but empty DEFAULT-VALUE still creates an attribute.
          if(value == null){value = "";}

                // After the line above, value can never be null, so the else branch cannot be
                // reached.
                if (value != null) {

                    ret = ASDataModelFactory.INSTANCE.createAttribute(DEFAULT_VALUE.ATTR_NAME, new String[]{value});

                } else {

                    ret = null;

                }

      } catch (InvalidOperationException ex) {

                // A creation failure is recorded on the status instead of being thrown.
                status.addStatus(ex.getStatus());

                return null;

      }

        }

        return ret;

    }

}
