package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Handles SUPPORTED-CONFIG-VARIANT elements. Each value is written as its own element, and on
 * reading the element text becomes the RANGE attribute.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
    /**
     * stateless instance
     */
    public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

    /**
     * tag this class will handle
     */
    public static final String TAG = "SUPPORTED-CONFIG-VARIANT";

    /**
     * attribute name
     */
    public static final String ATTR_NAME = "RANGE";

    /**
     * allowed range for value text
     */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    /**
     * map of supported element - IXSDAttributeReader interface must be handled
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // The S and T child elements are read and ignored; any other tag gets no reader, because a
        // map lookup misses and returns null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * write element
     * @param node       associated node object
     * @param options    customizing options
     * @param status     operation status (if error occurred, detailed information about
     *                   this error is included)
     * @return Content (might be null)
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // get values
        CommentedValues attrValues = getValues(node, options, status);
        // Errors and a missing value both yield null Content, so the caller writes no element in
        // either case.
        if (!status.isOk())
            return null;

        if (attrValues == null)
            return null;

        String[] values = attrValues.getValues();

        // build Content
        Content content = new Content();
        // Comments attached to the attribute values are kept as comments around the whole group of
        // elements.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // A null value array still yields a Content holding only the comments, while an empty
        // array yields one with no child elements.
        if (values != null) {
            for (String attrValue : values) {
                // One SUPPORTED-CONFIG-VARIANT element per value, in hook order; two values give
                // two sibling elements.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        // return data
        return content;
    }

    /**
     * returns verified values for the attribute that can be added to an extracted element
     * @param node currently written node
     * @param status status of operation
     * @param options associated ASC writer options
     * @return verified values of the attribute or null if an error occurred (Status contains error details)
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // Values come from the asc30 customizing hook, which is shared with older schema versions,
        // so a change there affects this writer too.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verify value
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);

                    // break on error
                    if (!status.isOk())
                        return null;
                }
            }
            // Rejected values are removed, not replaced; an input of three values with one invalid
            // one becomes two.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        // return data
        return cValues;
    }

    /**
     * 
     * @param node   currently written node
     * @param attribName   attribute name
     * @param value    attribute value
     * @param options associated ASC writer options
     * @param status status of operation
     * @return true if attribute value is valid or false otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

        if (!options.isValidationEnabled())
            return true;

        // Only the variant names listed inside the brackets of RESTRICTION pass.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNodeElement, AbstractReaderOptions options, OperationStatus status) {
        // This element has no child elements needing their own reader.
        return null;
    }

    // *************************************************************************
    @Override
    public IXSDAttributeReader startAttribute(String tag, XMLNode xmlNodeEndElement, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(tag);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNodeEndElement, AbstractReaderOptions options, OperationStatus status) {

        // this class is only for one specific attribute, this however is not an attribute but it is the value of an element;
        // treat it as attribute here.
        if (!ATTR_NAME.equals("")) {
            // The hook may rewrite or suppress the raw text; a null result means the element adds
            // no attribute.
            try {
                String content = xmlNodeEndElement.getContent();

                // call customized method
                content = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNodeEndElement, content, options, status);

                // When the hook reports an error, its returned content is discarded.
                if (status.isOk())
                    return (content == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { content });

            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
            }
        }
        return null;

    }

}
