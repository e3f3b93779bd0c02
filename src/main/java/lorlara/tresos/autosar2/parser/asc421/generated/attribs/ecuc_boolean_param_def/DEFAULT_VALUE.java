/*
 * Writes and reads the DEFAULT-VALUE of a boolean parameter definition, held as the DEFAULT
 * attribute of a node. write gets values through getValues, which asks the asc402
 * DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook with no restriction and passes each value through
 * verifyValue; write then emits at most one DEFAULT-VALUE element with its pre and post comments.
 * When reading, endElement takes the element text, lets the same hook convert it, and builds a
 * DEFAULT attribute from the result. Variant-related XML attributes and the SYSC-STRING-REF and
 * SYSC-REF children are routed to VARIATION_NOT_SUPPORTED. All steps share the caller's
 * OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * <code>DEFAULT-VALUE</code> XSD attribute.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Instance with no fields; the parser uses it for the read callbacks, while writing goes
     * through the static methods.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    public static final String TAG = "DEFAULT-VALUE";
    public static final String ATTR_NAME = "DEFAULT";
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues==null) return null;
        // At most one default value may be written. A second value reports
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and yields null.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content=new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values!=null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // No restriction is passed to the hook for this boolean value.
        Restriction restriction = null;
        
        CommentedValues cValues = 
        		DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(
        				node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues!=null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values!=null) {
                for (String value : values) {
                    // verifyValue accepts every value, so this loop only copies them. The status
                    // check after each call still ends the method with null once status is not ok.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * Returns true whether or not validation is enabled, so no value is dropped or reported here.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) return true;
        return true;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
            OperationStatus status)
    {
        // Children named SYSC-STRING-REF or SYSC-REF get the VARIATION_NOT_SUPPORTED reader. Any
        // other child gets null.
        String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF")) {
        	return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF")) {
        	return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) 
    {
        Object ret = null;
        // ATTR_NAME is DEFAULT, so the empty-name branch is never taken and the element text is
        // always handed to the hook.
        if (ATTR_NAME.equals("")) {
            // variation; this can not relly happen ...
        } else {
            try {
                String value = xmlNode.getContent();
                // The hook may change the raw text or return null. A null result creates no
                // attribute.
                value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                // If the hook left status not ok, ret stays null even when a value came back.
                if(status.isOk()) {
                    if(value==null) {
                        ret = null;
                    } else {
                        // For example, if the hook returns true with status ok, the result is an
                        // attribute named DEFAULT holding the single value true.
                        ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
                    }
                }
            } catch(InvalidOperationException ex) {
                // An InvalidOperationException from the hook or the factory is recorded in status
                // instead of propagating, and null is returned.
                status.addStatus(ex.getStatus());
            }
        }
        return ret;
    }
    
    static {
        // S and T are skipped. BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL map to
        // VARIATION_NOT_SUPPORTED. Names not listed here give null from startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
}
