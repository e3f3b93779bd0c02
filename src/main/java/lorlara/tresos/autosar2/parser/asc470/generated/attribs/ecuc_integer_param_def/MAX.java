/*
 * Writes the MAX element of an integer parameter definition and hands nearly all of the reading to
 * the asc402 MAX_ECUC_INTEGER_PARAM_DEF hook. On writing, write calls getValues, which asks the
 * hook for the stored values and keeps those that verifyValue accepts. write then emits one MAX
 * element per kept value, and at most one is allowed. On reading, startAttribute and startElement
 * route the XML attributes and child elements, while endElement and both parent-parsed callbacks
 * forward straight to the hook. Errors travel through OperationStatus, and write and getValues
 * return null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {


    public static final MAX                INSTANCE   = new MAX();
    public static final String                   TAG        = "MAX";

    /**
     * The empty name is passed as it is to the hook in getValues, while verifyValue receives TAG
     * instead.
     */
    public static final String                   ATTR_NAME  = "";

    /**
     * S and T are ignored, while BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL get the
     * unsupported-variation reader; any other name yields null.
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
        // getValues returns null both on a failed status and when the hook returns null, so the
        // status is tested first.
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // Two kept values, for example, record a max-occurrence violation for MAX with a limit of
        // 1 and produce no content.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        // Comments attached to the stored values are moved onto the wrapper content.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (final String attrValue : values) {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        Restriction restriction = null;
        // The hook gets the empty ATTR_NAME and a null restriction; checking here is left to
        // verifyValue.
        final CommentedValues cValues = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    // TAG, not ATTR_NAME, is the name given to verifyValue. A rejected value is
                    // only dropped, while a status that is no longer ok aborts and discards all
                    // values.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Rejected values are removed from the same CommentedValues object, so its comments
            // stay with it.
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
        // child gets null.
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
        final Object ret;
        // The result read here comes entirely from the hook; this class builds no attribute of its
        // own.
        ret = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
        return ret;
    }

    @Override
    public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Forwarded unchanged, so the hook decides what happens before the parent element's result
        // is used, and its return value is passed back.
        return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Forwarded unchanged, like parentParsedPre; the hook's return value is what the caller
        // gets.
        return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
