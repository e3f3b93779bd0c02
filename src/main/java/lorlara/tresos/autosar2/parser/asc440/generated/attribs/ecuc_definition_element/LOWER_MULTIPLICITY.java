/*
 * Reads and writes the LOWER-MULTIPLICITY element of a definition element, handing the
 * model-specific work to the shared asc402 LOWER_MULTIPLICITY hook. On write, write calls
 * getValues, which fetches values from that hook, filters each through verifyValue and returns
 * null as soon as the status is not ok; write then rejects more than one value and wraps the rest,
 * with the hook's pre and post comments, in a Content. On read, the parser asks startAttribute and
 * startElement how to treat child names, endElement turns the element text into a
 * LOWER-MULTIPLICITY attribute, and both parentParsed hooks forward to the same asc402 hook.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
    /** instance of this attribute reader */
    public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();
    /** Name of the AvailableElement / ParserOption */
    public static final String TAG = "LOWER-MULTIPLICITY";
    /** Name of the data model attribute this reader belongs to */
    public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

    /**
     * Writer
     * @param node the data model node
     * @param options the options
     * @param status the status
     * @return attribute string(s) or null
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        // The status is checked before the values, so a failure reported by the hook yields null
        // even when values came back.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // Only one value may be written: with two values, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE
        // status naming LOWER-MULTIPLICITY and a maximum of 1 is added and nothing is returned.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();

        //beginn comments for full model
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // A null array leaves a Content holding only the comments; otherwise each value becomes
        // its own LOWER-MULTIPLICITY child.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    /**
     * Writer
     * @param node the data model node
     * @param options the options
     * @param status the status
     * @return attribute string(s) or null
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    // A null restriction is passed, so the hook receives no pattern to check values against.
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        // verify
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value rejected by verifyValue is dropped rather than failing the write;
                    // the loop aborts only when the status turns not ok.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array replaces the values inside the same CommentedValues, so the
            // comments attached by the hook are kept for write.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Validator
     *
     * @param node the data model node
     * @param attribName name of the attribute being verified (not necessarily the attributes name, but the AvailableElement/ParseOption name )
     * @param value the attribute value or null if not set
     * @param options writer options
     * @param status the OperationStatus
     * @return true, if attribute is well formed, false otherwise
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        // Both paths return true, so no value is ever rejected here and getValues keeps every
        // value the hook supplies.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    /**
     * S and T map to IGNORE_ELEMENT, the other four names map to VARIATION_NOT_SUPPORTED, and any
     * name not listed yields null from startAttribute.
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

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Only SYSC-STRING-REF and SYSC-REF get a reader, VARIATION_NOT_SUPPORTED; every other
        // child tag returns null.
        String tag = xmlNode.getLocalName();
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
        Object ret; // model
        // ATTR_NAME is LOWER-MULTIPLICITY, so this comparison is false and the else branch builds
        // the attribute.
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                // Missing text becomes an empty string, so an element with no content still yields
                // an attribute, with the value "".
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }
                if (value == null) {
                    ret = null;
                } else {
                    // If the factory throws InvalidOperationException, its status is added to the
                    // operation status and null is returned instead of an attribute.
                    ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    @Override
    public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Both parentParsed hooks pass result, xmlNode, options and status through unchanged and
        // return whatever the asc402 hook returns.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }

}
