package lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the XSD content of SHORT-NAME.
 * <p>
 * XSD documentation:<br>
 * ......%Identifier;
 * </p>
 * To customize this use INSTANCE of ...hooks.attribs.SHORT_NAME.
 * <br />
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer {
    /**
     * Singleton.
     */
    public static final SHORT_NAME INSTANCE = new SHORT_NAME();

    /**
     * The xml-element name.
     */
    public static final String TAG = "SHORT-NAME";

    /**
     * The name of the attributes value.
     */
    public static final String ATTR_NAME = "SHORT-NAME";

    /**
     * Restriction for all values of the "@VALUE"-Attribute.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);

    /**
     * All attributes and xsd-children with their xml-tags for faster access.
     * @see IXSDAttributeContainer#getChildReaders()
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Static initialization of <code>s_attributes</code>.
     */
    static {
        // S, T and NAME-PATTERN are recognised and ignored, so they never reach the data model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns a {@link Content} representing this class
     * that contains all values specified by the given {@link INode}.
     * All specified xsd-attributes or -children will be added to this {@link Content}, too.
     * It performs a min/max-check of the attribute in the context of the given {@link INode}.
     * @param node      The {@link INode}, which contains the data to transform into xml.
     * @param options   Some options to control the behaviour of the parser.
     * @param status    An {@link OperationStatus} to collect errors/warnings.
     * @return The {@link Content} with the values and attributes (and children) (only writes this attribute and no)
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Values come back already checked against RESTRICTION; a failed status stops the write.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
            return null;

        // SHORT-NAME is mandatory: a missing value or a value that was filtered out gives a
        // min-occurrence error, not a silent skip.
        if (attrValues == null || attrValues.size() < 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        // More than one value is an error as well, so on success exactly one SHORT-NAME element is
        // written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        //instead of this, add another constructor to CommentedValue
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Unlike L_4, no XSD attributes are attached to the written element.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns a {@link CommentedValues} instance that contains all values for the attribute described
     * by this class in the given {@link INode}. It performs a restriction- and validation-check of the
     * values. If you are using a customized RESTRICTION, then calls the static getValues method
     * with a <code>null</code> Restriction and add additional restriction logic in <code>getValues</code>
     * of the customized class.
     * @param node      The {@link INode}, which contains the data to transform into xml.
     * @param options   Some options to control the behaviour of the parser.
     * @param status    An {@link OperationStatus} to collect errors/warnings.
     * @return The {@link CommentedValues}  object contain zero to <i>n</i> VALUES.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // RESTRICTION is also given to the hook, so it is applied both there and in verifyValue.
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;

        //validate
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    // Rejected values are both reported in status and dropped, so the size check
                    // in write sees only valid ones.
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
     * Verifies the given value, according to enabled writing of the context.
     * @param node          The {@link INode} containing this attribute, needed for context and some {@link ParserOperationStatus}.
     * @param attribName       The name of the attribute, needed for cpntext and some {@link ParserOperationStatus}.
     * @param value         The string to write inside the attribute.
     * @param options       Some options to control the behaviour of the parser.
     * @param status        An {@link OperationStatus} to collect errors/warnings.
     * @return <code>true</code>, if the values is ok, <code>false</code> otherwise.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;

        boolean valid = true;
        // A value must start with a letter and must not contain two underscores in a row; one
        // trailing underscore is allowed. The length limit given to Restriction is 1024. For
        // example "Can_Pdu1" passes and "Can__Pdu" fails.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            valid = false;
        }

        return valid;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // SHORT-NAME has no child elements to parse.
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading is handed over entirely to the hook, so the result comes from there.

        return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
