/*
 * Writes and reads the REGULAR-EXPRESSION element. On the write path, write gets values from
 * getValues, which fetches them from the asc402 REGULAR_EXPRESSION hook and keeps only those
 * verifyValue accepts; write then wraps at most one value, with its pre and post comments, in a
 * Content. On the read path, startAttribute maps the S and T XML attributes to IGNORE_ELEMENT,
 * startElement accepts no child elements, and endElement hands the element to the same asc402
 * hook. Every step reports problems through the caller's OperationStatus and returns null once
 * that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * <code>REGULAR-EXPRESSION</code> XSD attribute.
 */
@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer {
    /**
     * Reader instance with no fields of its own; the writer side is reached only through the
     * static methods.
     */
    public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();
    public static final String TAG = "REGULAR-EXPRESSION";
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues==null) return null;
        // Only one occurrence is allowed. With two values, this check reports
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        // The outer Content is built without a tag. It carries the comments and holds one child
        // TAG element per value.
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
        Restriction restriction = RESTRICTION;
        
        // The hook receives ATTR_NAME and RESTRICTION and produces the commented values. Any
        // failure it records in status ends the call.
        CommentedValues cValues = 
        		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.getValues(
        				node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues!=null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values!=null) {
                for (String value : values) {
                    // Values that verifyValue rejects are dropped. Status is checked after each
                    // value, so the first value that leaves it not ok aborts with null instead of
                    // returning a partial list.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The filtered array replaces the values in the same CommentedValues object, so its
            // pre and post comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes. Errors name the attribute by whatever
        // attribName the caller gives, which getValues sets to TAG.
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) 
    {
        // Returns null for any XML attribute name other than S or T.
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
            OperationStatus status)
    {
        return null;
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) 
    {
    	return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(
    			parser, xmlNode, options, status);
    }
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
}
