/*
 * Converts a single element's text to and from a data-model attribute, in both directions. For
 * writing, write calls getValues, which gets raw values from the RequiresSymbolicNameValue hook
 * and drops any that fail verifyValue. write then wraps the remaining values in Content elements,
 * together with the hook's pre and post comments. For reading, the shared INSTANCE answers the
 * parser callbacks: S and T attributes go to an ignoring reader, no child elements are accepted,
 * and endElement turns the element text into an attribute. Errors travel in the OperationStatus
 * argument, and each method returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_internal_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.RequiresSymbolicNameValue;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader, 
                                                     IXSDAttributeContainer {
    public static final REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE = new REQUIRES_SYMBOLIC_NAME_VALUE();
        
    static public final String TAG = "REQUIRES-SYMBOLIC-NAME-VALUE";
        
    public static final String ATTR_NAME =  "REQUIRES-SYMBOLIC-NAME-VALUE";
        
    /**
     * The pattern lists only the alternatives 0, 1, true and false, and verifyValue checks each
     * value to be written against it.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "",
            "0|1|true|false"
            ,-1);
    
    /**
     * Maps XML attribute names to the readers that startAttribute hands out; it is filled once in
     * the static block and only read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // Status is tested before the null check so that a failure reported by the hook or by
        // verification is not treated as a plain absent value.
        if (!status.isOk()) {
            return null;
        }
        if (attrValues==null) {
            return null;
        }
        // At most one value may be written; if the hook returns two, for example "true" and
        // "false", a max-occurrence error is added and nothing is written.
        if (attrValues.size()>1) {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1,node));
            return null;
        }
        String[] values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());        
        content.addPostComment(attrValues.getPostComment());        
        
        if (values!=null) {
            for (String attrValue : values) {
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        
        // The restriction is passed to the hook too, so the hook can use it while it looks the
        // value up on the node.
        CommentedValues cValues = RequiresSymbolicNameValue.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues!=null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values!=null) {
                for (String value : values) {
                    // A failing value is left out of the result and verifyValue records the
                    // failure in status; whether that ends the method depends on whether the added
                    // status leaves status ok.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }                
                }
            }
            // Replaces the hook's values with the verified subset in the same order, while the
            // comments stay on cValues.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off every value passes unchecked, so write can emit values outside
        // RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
       
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Attribute names not in the map give null.
        return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returning null gives the parser no reader for child elements of this element.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                // Missing text is turned into an empty string, so an empty element still yields an
                // attribute with one value.
                String value = xmlNode.getContent();
                if (value==null) {
                    value = "";
                }

				ret = value==null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            } catch (InvalidOperationException ex) {
                // Errors from creating the attribute are copied into status, and the element then
                // yields null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
    
}
