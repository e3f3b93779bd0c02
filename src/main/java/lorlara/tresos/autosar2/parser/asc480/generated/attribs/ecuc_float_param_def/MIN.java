package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/**
 * This class reads and writes an attribute between its XML representation and the datamodel.
 * For writing it gets a datamodel node as an input and returns the XML representation.
 * It uses a customization hook to calculate the value to show.
 */
@Customized
public class MIN
    implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
    /**
     * Singleton instance of the attribute class, since there is no internal state necessary.
     */
    public final static MIN INSTANCE = new MIN();
    /**
     * Tag of the attribute.
     */
    public static final String TAG = "MIN";

    /**
     * Name of the attribute.
     */
    public static final String ATTR_NAME = "";

    /**
     * Map containing a reference to all possible sub tags.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(16);

    /**
     * Fill the map of sub tags.
     */
    static {
        // attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // elements
        s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);

        // variation point not yet supported
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }


    /****************************
     * WRITE FUNCTIONS          *
     ****************************/

    /**
     * Returns the XML representation of the attribute that is stored in the data model node.
     *
     * @param node The DM node to get the value from.
     * @param options The writer options.
     * @param status The status to indicate errors.
     * @return  The XML representation of the attribute.
     */
    static public Content write(final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        // The hook may already have recorded an error in status, so it is checked before the
        // result is used.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // At most one MIN element is allowed; two or more values are reported as an occurrence
        // violation.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                "MIN", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();

        // Comments are attached even when no value is written, so they are kept for an empty
        // attribute.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // XML attributes such as the interval type are computed for each value and can
                // fail, which is why status is checked right after.
                Content attr = new Content("MIN", attrValue,
                        getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    static public CommentedValues getValues(final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        // ATTR_NAME is empty for this class, so the hook chooses the data source itself rather
        // than using a fixed attribute name.
        Restriction restriction = null;
        CommentedValues cValues = MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.
            getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Only verified values are kept; the loop stops at the first error recorded in status.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verify values
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The hook's object is updated in place, which keeps its comments while the value list
            // is replaced.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verifies a value that is going to be written.
     *
     * @param node The node to check.
     * @param attribName The name of the attribute that is currently written.
     * @param value The value of the attribute.
     * @param options The writer options to query the writer options.
     * @param status The status to indicate errors.
     * @return True if the given value is valid, false otherwise (status contains the error).
     */
    static public boolean verifyValue(
        final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation off every value is accepted; when it is on, this method still accepts
        // every value.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }


    /**
     * Returns the attributes that should be written to the XML element.
     *
     * @param node The datamodel node.
     * @param value The content of the XML element.
     * @param options The writer options.
     * @param status The status to indicate errors.
     * @return The map of attributes.
     */
    static public Map<String, String> getXSDAttributes(final INode node, final String value,
        final WriterOptions options, final OperationStatus status)
    {
        // This delegates to the hook so reading and writing of XML attributes stay consistent.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    /****************************
     * READ FUNCTIONS           *
     ****************************/

    @Override
    public IXSDAttributeReader startAttribute(
        final String attrName, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // INTERVAL-TYPE is ignored during reading, so the hook's parent-parsed callbacks are where
        // the interval is handled.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // System constant references mark a variation point, which is not supported and goes to
        // the matching reader.
        String tag = xmlNode.getLocalName();

        // elements
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }

    @Override
    public Object endElement(
        final IXMLParser parser, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Conversion is left entirely to the hook because ATTR_NAME is empty and this class has no
        // datamodel name of its own.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPre(
        final Object result, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Runs before the parent element's result is finished, so the hook can adjust that result
        // with this element's content.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(
        final Object result, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Runs after the parent's result is complete; whatever the hook returns becomes the result
        // used from then on.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
