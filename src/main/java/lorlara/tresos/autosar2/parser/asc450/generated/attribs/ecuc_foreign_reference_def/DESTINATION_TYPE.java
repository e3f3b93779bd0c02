/*
 * Converts between the DESTINATION-TYPE XML element and the REF attribute of a data-model node.
 * For writing, write calls getValues, which fetches the values through the
 * DESTINATION_TYPE_FOREIGN hook and keeps only those that verifyValue accepts against RESTRICTION;
 * write then emits at most one DESTINATION-TYPE element. For reading, the instance methods act as
 * the element handler: startAttribute resolves handlers for XML attributes, startElement offers
 * none for children, and endElement turns the element text into a REF attribute through the same
 * hook. All steps share one OperationStatus and return null as soon as it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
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
 * @keep
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared handler; the class has no instance fields, so one instance can serve every
     * element.
     */
    public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
    
    public static final String TAG = "DESTINATION-TYPE";
    public static final String ATTR_NAME= "REF";
    
    /**
     * Handed to the hook in getValues and checked against each value by verifyValue when
     * validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    /**
     * Handlers for the S and T XML attributes, both mapped to ASParserFactory.IGNORE_ELEMENT; the
     * capacity of 2 matches these two entries.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Builds the XML content for the node's REF value, returning null when the status is not OK,
     * when there is no value, or when more than one value remains after filtering.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = DESTINATION_TYPE.getValues(node, options, status);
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

        // The wrapper carries the pre- and post-comments of the values, and each value becomes a
        // child DESTINATION-TYPE element with the value as its text; if no value is left, only the
        // comments are carried.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(DESTINATION_TYPE.TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    /**
     * Reads the REF values through the hook and replaces them with those that pass verifyValue. A
     * rejected value is dropped and the loop goes on, but once the status stops being OK the
     * partial list is discarded and null is returned.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = DESTINATION_TYPE.RESTRICTION;
        CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, 
                                                                                   DESTINATION_TYPE.ATTR_NAME, 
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
                    // Violations are reported under ATTR_NAME, that is REF.
                    if (DESTINATION_TYPE.verifyValue(node, DESTINATION_TYPE.ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Stores the filtered list back into the same CommentedValues, so the comments
            // returned by the hook stay with the surviving values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Accepts every value when validation is disabled; otherwise records a restriction violation
     * naming the node, attribute, value and restriction text, and returns false.
     */
    public static boolean verifyValue(INode node, 
                                      String attribName, 
                                      String value,
                                      AbstractWriterOptions options, 
                                      OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!DESTINATION_TYPE.RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DESTINATION_TYPE.RESTRICTION.toString()));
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
                    
         return DESTINATION_TYPE.s_attributes.get(attrName);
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
     * Turns the element text, after the hook has processed it, into a single-valued REF attribute;
     * returns null if the hook yields null, if the status is not OK, or if the hook throws.
     */
    public Object endElement(IXMLParser parser, 
                             XMLNode xmlNode, 
                             AbstractReaderOptions options, 
                             OperationStatus status) {
        // ATTR_NAME is REF here, so this branch is always taken.
        if (!DESTINATION_TYPE.ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();
                value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, 
                                                                         value, 
                                                                         options, 
                                                                         status);                
                if (status.isOk()) {
                    // The attribute is created with a one-element array holding the processed
                    // text.
                    return ((value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(DESTINATION_TYPE.ATTR_NAME, 
                                                                                                 new String[] { value } ));
                }
            } catch (InvalidOperationException ex) { // report the error through the status instead of aborting
                status.addStatus(ex.getStatus());
            }
        }
        return null;
    }
}
