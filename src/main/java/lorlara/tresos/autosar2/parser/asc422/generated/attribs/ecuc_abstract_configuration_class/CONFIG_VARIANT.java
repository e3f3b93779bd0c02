package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Element CONFIG-VARIANT holds at most one value, drawn from the seven variants in RESTRICTION.
 * Values are obtained and filtered the same way as for CONFIG-CLASS, through the shared asc30
 * hook.
 */
@Customized
public class CONFIG_VARIANT
implements IGenericReader, IXSDAttributeContainer {
    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
    public static final String TAG = "CONFIG-VARIANT";
    public static final String ATTR_NAME = "";
    /**
     * To accept a new variant name, add it inside the brackets. Otherwise write fails with
     * VIOLATED_RESTRICTION while validation is on.
     */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    //Attributes
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * @param node The node to write.
     * @param options WriterOptions to use.
     * @param status Will hold information if anything goes wrong.
     * @return The content of the node written.
     */
    public static Content write(
                                INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // An error from getValues stops the write before the occurrence check, so only one status
        // entry is added.
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The schema allows one value. Two verified values, for example VARIANT-PRE-COMPILE and
        // VARIANT-LINK-TIME, give a max-occurrence error and a null result.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                             VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments stay with the element content, whether the value list is empty or not.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(
                                           TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * @param node The node to write.
     * @param options WriterOptions to use.
     * @param status Will hold information if anything goes wrong.
     * @return A CommentedValues object containing the current value(s) of the attribute.
     */
    public static CommentedValues getValues(
                                            INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(
                                                                                                                                   node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Values that fail are not kept, and any status error ends the method with
                    // null instead of a partial list.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array replaces the hook's values on the same CommentedValues object.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verifies the given value against the restriction.
     *
     * @param node The target node for possible error messages.
     * @param attribName The name of the attribute used in error messages.
     * @param value The value to verify.
     * @param options The AbstractWriterOptions to use.
     * @param status The OperationStatus to add errors to.
     * @return true if everything is ok or validation is disabled, false otherwise.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status) {
        // Disabled validation accepts every value without adding to the status.
        if (!options.isValidationEnabled()) {
            return true;
        }
        //do some tests if the value is ok
        if (RESTRICTION.isValid(value)) {
            return true;
        }
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        return false;
    }
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only S and T are known and both are ignored. Any other attribute gives null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // CONFIG-VARIANT has no child elements to read.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No object is produced when the element ends.
        
        return null;
    }
}
