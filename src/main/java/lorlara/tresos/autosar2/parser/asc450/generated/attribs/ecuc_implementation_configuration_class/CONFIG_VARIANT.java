/*
 * Writes the CONFIG-VARIANT XML element for a data-model node and accepts that element on reading
 * without producing data from it. write calls getValues, which gets values from the asc30
 * CONFIG_VARIANT hook and keeps only those verifyValue accepts against RESTRICTION, whose text
 * lists seven literals from PRECONFIGURED-CONFIGURATION to VARIANT-PRE-COMPILE; write then emits
 * at most one element. On reading, startAttribute resolves handlers for the S and T attributes,
 * while startElement and endElement always return null. A single OperationStatus is threaded
 * through every call, and each step returns null as soon as it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_implementation_configuration_class;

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
 * @keep
 */
@Customized
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared handler instance; the class has no instance fields, so one instance is enough.
     */
    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
    
    public static final String TAG = "CONFIG-VARIANT";
    public static final String ATTR_NAME= "";
    
    /**
     * Handed to the hook in getValues and checked against each value by verifyValue when
     * validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
    /**
     * Maps the S and T XML attributes to ASParserFactory.IGNORE_ELEMENT; the capacity of 2 matches
     * these two entries.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Returns null when the status is not OK, when there is no value, or when more than one value
     * remains; for example two values record a max-occurrence violation with limit 1.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = CONFIG_VARIANT.getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) { // no value 
            return null; 
        } else if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();

        // The wrapper holds the pre- and post-comments of the values plus one CONFIG-VARIANT child
        // element per value; with no value left only the comments are carried.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(CONFIG_VARIANT.TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    /**
     * Fetches the values through the hook and keeps only those verifyValue accepts; rejected
     * values are dropped, but if the status stops being OK at any value, the partial list is
     * discarded and null is returned.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = CONFIG_VARIANT.RESTRICTION;
        // The asc30 hook class shares this class's simple name, hence the fully qualified
        // reference.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, 
                                                                                   CONFIG_VARIANT.ATTR_NAME, 
                                                                                   restriction, 
                                                                                   options, 
                                                                                   status);
        if (!status.isOk()) {
            return null;
        }
        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();  
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Violations are reported under TAG, that is CONFIG-VARIANT.
                    if (CONFIG_VARIANT.verifyValue(node, CONFIG_VARIANT.TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered list replaces the values in the same CommentedValues, keeping the
            // comments returned by the hook.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Accepts any value when validation is disabled; otherwise records a restriction violation
     * carrying the node, name, value and restriction text and returns false.
     */
    public static boolean verifyValue(INode node, 
                                      String attribName, 
                                      String value,
                                      AbstractWriterOptions options, 
                                      OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!CONFIG_VARIANT.RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, CONFIG_VARIANT.RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Returns the handler mapped for S or T, and null for any other attribute name.
     */
    public IXSDAttributeReader startAttribute(String attrName, 
                                              XMLNode xmlNode, 
                                              AbstractReaderOptions options, 
                                              OperationStatus status) {
                    
         return CONFIG_VARIANT.s_attributes.get(attrName);
    }

    /**
     * No reader is offered for child elements.
     */
    public IGenericReader startElement(XMLNode xmlNode, 
                                       AbstractReaderOptions options, 
                                       OperationStatus status) {
        return null;
    }

    /**
     * Always returns null, so no value is built from the element's content here.
     */
    public Object endElement(IXMLParser parser, 
                             XMLNode xmlNode, 
                             AbstractReaderOptions options, 
                             OperationStatus status) {
        return null;
    }
}
