/*
 * Reads and writes the DEFAULT-VALUE element of an integer parameter definition, which the data
 * model stores under the attribute name DEFAULT. Writing goes through write, which calls
 * getValues. getValues fetches the values from the asc402 DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF
 * hook and keeps those that verifyValue accepts, and write then emits one DEFAULT-VALUE element
 * per kept value. On reading, startAttribute and startElement route the XML attributes and child
 * elements, and endElement passes the text through the same hook before it creates the attribute.
 * Problems are reported through the shared OperationStatus, and write and getValues return null
 * once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {


    public static final DEFAULT_VALUE      INSTANCE   = new DEFAULT_VALUE();
    public static final String                    TAG        = "DEFAULT-VALUE";

    public static final String                    ATTR_NAME  = "DEFAULT";

    /**
     * S and T are ignored, while BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL get the reader
     * for unsupported variation; any other name maps to null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);
        // getValues returns null on a failed status and also when the hook returns null, so this
        // check tells the two cases apart before the null test.
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // At most one value is allowed. Two kept values, for example, record a max-occurrence
        // violation for DEFAULT-VALUE with a limit of 1 and produce no content.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        // Comments attached to the stored values are carried over to the wrapper content.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            // After the size check above, this loop emits either zero or one DEFAULT-VALUE
            // element.
            for (final String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        Restriction restriction = null;
        // The hook receives a null restriction; checking here is left to verifyValue below.
        final CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    // A value that verifyValue rejects is only dropped. A status that is no longer
                    // ok stops the loop and discards all values.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The verified list replaces the values in the same CommentedValues object, so its
            // comments stay attached while rejected values disappear.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * No restriction applies to this value, so every value is accepted.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
        final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
        final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // SYSC-STRING-REF and SYSC-REF children get the unsupported-variation reader; any other
        // child gets null, meaning no reader.
        final String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }


    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret;
        // ATTR_NAME is the constant DEFAULT, so the else branch is the one taken.
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value;
                value = xmlNode.getContent();

                // The raw text, which may be null, goes through the asc402 hook and the result
                // replaces it. A failed status from the hook ends reading with null.
                value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }

                // A null from the hook yields no attribute; otherwise the data model gets a
                // DEFAULT attribute holding that one string.
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (final InvalidOperationException ex) {
                // Creation failures go into status, and the element then reads as null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
