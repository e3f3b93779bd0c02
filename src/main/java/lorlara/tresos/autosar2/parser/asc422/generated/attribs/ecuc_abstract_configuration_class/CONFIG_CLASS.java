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
 * Element CONFIG-CLASS holds at most one value, drawn from the four in RESTRICTION. Values come
 * from the shared asc30 hook and are filtered here before writing.
 */
@Customized
public class CONFIG_CLASS
implements IGenericReader, IXSDAttributeContainer {
    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
    public static final String TAG = "CONFIG-CLASS";
    public static final String ATTR_NAME = "";
    /**
     * The allowed values are LINK, POST-BUILD, PRE-COMPILE and PUBLISHED-INFORMATION, written as a
     * bracketed list separated by spaces.
     */
    public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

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
        // The status is checked before the null test, so an error from getValues is never hidden
        // behind a plain null result.
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // More than one value is reported as a max-occurrence violation and nothing is written.
        // Exactly one value, or none, goes on.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                             VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments around the value are carried over even when the value list is empty.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes its own TAG element. Because of the size check above, at most
                // one is produced.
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
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(
                                                                                                                                  node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Invalid values are dropped. A recorded error then aborts with null, so the
                    // result is either fully verified or absent.
                    if (verifyValue(node, TAG, value, options, status)) {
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
        // When validation is off every value passes and the status is left unchanged.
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
        // Only S and T are known and both are ignored. Other attribute names give null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // CONFIG-CLASS has no child elements, so every child tag gives null.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading produces no object. The value is taken up elsewhere.
        
        return null;
    }
}
