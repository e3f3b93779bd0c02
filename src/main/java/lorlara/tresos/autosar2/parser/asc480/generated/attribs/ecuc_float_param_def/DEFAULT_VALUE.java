package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * This class reads and writes an attribute between its XML representation and the datamodel.
 * For writing it gets a datamodel node as an input and returns the XML representation.
 * It uses a customization hook to calculate the value to show.
 */
@Customized
public class DEFAULT_VALUE
    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Singleton instance of the attribute class, since there is no internal state necessary.
     */
    public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    /**
     * Tag of the attribute.
     */
    public static final String TAG = "DEFAULT-VALUE";

    /**
     * Name of the attribute.
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * Map containing a reference to all possible sub tags.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(8);

    /**
     * Fill the map of sub tags.
     */
    static {
        // attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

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
        // result is used; a failed status wins over any returned values.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null result means the node has nothing to write, so no element and no comments are
        // produced.
        if (attrValues == null) {
            return null;
        }
        // At most one DEFAULT-VALUE element is allowed; two or more values are reported as an
        // occurrence violation instead of being truncated.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                "DEFAULT-VALUE", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();

        // Pre and post comments are attached to the container even when the value array is null or
        // empty, so they survive an attribute without values.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content("DEFAULT-VALUE", attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    static public CommentedValues getValues(final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        Restriction restriction = null;
        // The restriction passed to the hook is always null here, so no value filtering happens at
        // this stage.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.
            getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Only values that pass verifyValue are kept; rejected values are dropped silently
            // unless verifyValue also set an error in status.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verify values
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // The status is checked after every value so the first error stops the loop
                    // and discards the whole result.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The hook's CommentedValues object is updated in place with the verified values, so
            // its comments are kept together with the filtered list.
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


    /****************************
     * READ FUNCTIONS           *
     ****************************/

    @Override
    public IXSDAttributeReader startAttribute(
        final String attrName, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Sub tags not in the map return null from the lookup; S and T are skipped, while
        // variation point tags are routed to the not-supported reader.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // SYSC-STRING-REF and SYSC-REF are system constant references, which are variation content
        // and are not read.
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
        // ATTR_NAME is a non-empty constant in this class, so this branch always runs.
        if (!ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();

                // The hook may change the raw text or return null; a null value creates no
                // attribute.
                value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.
                    getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }

                // The value is stored under the datamodel name DEFAULT, not under the XML tag
                // name.
                return (value == null) ? null :
                    ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});

            } catch (InvalidOperationException ex) {
                // A hook failure becomes an entry in status and a null result, so the exception
                // never leaves the reader.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
