/*
 * Converts the POST-BUILD-VARIANT-MULTIPLICITY element to and from the
 * POSTBUILDVARIANTMULTIPLICITY attribute, and both directions pass through the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook. write takes the hook's values after getValues has
 * filtered them through verifyValue and emits at most one element with their comments. On read,
 * the S and T XML attributes are ignored, no child elements are accepted, and endElement stores
 * the hook's result for the element text. A not-ok OperationStatus ends each path with null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {
    
    public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();
    
    public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";
    
    public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";
    
    /**
     * Values are checked against the alternatives 0, 1, true and false.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * At most one value may be written; two verified values such as 1 and true record a
     * max-occurrence violation of 1 and return null instead of a Content.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();
        final Content content = new Content();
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
    
    /**
     * The hook supplies the values, and a null result means nothing is written. Each value is then
     * checked, and one outside RESTRICTION is dropped; if its recorded violation leaves status not
     * ok, null is returned instead.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status) {
        CommentedValues cValues;
        final Restriction restriction = RESTRICTION;
        cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options,
                status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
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
     * When validation is disabled every value passes, including ones outside RESTRICTION;
     * otherwise a rejected value records a restriction violation and returns false.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Only S and T are known XML attributes, and both are read by the ignoring reader; other names
     * get null.
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node,
            final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * No child elements are read inside this element.
     */
    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options,
            final OperationStatus status) {
        return null;
    }

    /**
     * The raw element text, which may be null, goes to the hook first, and the hook's result is
     * stored instead. A null result, or a status the hook leaves not ok, produces no attribute,
     * and factory failures are moved into status.
     */
    public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret;
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                String value = node.getContent();
                value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(node, value, options, status);
                if (status.isOk()) {
                    ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                            new String[] { value });
                } else {
                    ret = null;
                }
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }
        return ret;
    }

}
