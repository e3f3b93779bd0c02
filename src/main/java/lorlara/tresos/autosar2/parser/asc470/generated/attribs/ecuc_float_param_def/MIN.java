package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF;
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

/**
 * This class is used for writing, validating, correcting and formatting/ applying 
 * patterns for the attribute MIN
 * It also fills an attribute node.  
 *
 */
@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {   
    /**
     * Reference to itself / parser instance
     */
    public static final MIN INSTANCE = new MIN();
    
    /**
     * Tag-name for the AS file
     */
    public static final String TAG = "MIN";
    
    /**
     * name of the attribute, which will be used in class description
     */
    public static final String ATTR_NAME = "";

    /**
     * map, which contains all known child element readers 
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(16);

    /**
     * additional attribute parsers
     * - how to handle optional attributes
     * - which attribute variation is not allowed 
     */
    static {
        // S and T are skipped. INTERVAL-TYPE is also skipped while reading, yet write can still
        // emit XSD attributes that the hook supplies.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * used method within you class description
     * formats value as a text
     *  
     * @param node STANDARD
     * @param options STANDARD
     * @param status STANDARD
     * @return STANDARD
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Values are fetched and verified before any output is built; an error status at this
        // point stops writing before any Content is created.
        CommentedValues attrValues = getValues(node, options, status);
        
        // propagate error
        if (!status.isOk()) {
        	return null;
        }
        
        // optional and not set - nothing to do 
        if (attrValues == null) {
            return null;
        }

        // MIN may occur at most once, so more than one value is reported as a violation and
        // nothing at all is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // empty list was written 
        if (values != null) {
            for (String attrValue : values) {

                // The XSD attributes are computed separately for each value by the hook. The
                // status is checked immediately afterwards so that a failure there discards the
                // whole Content, including elements already added.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        
                // propagate an error 
                if (!status.isOk()) {
                	return null;
                }
        
                content.add(attr);
            }
        }
        return content;
    }

  /**
   * getter for attributes of the attribute MIN
   * 
   * @param node STANDARD
   * @param options STANDARD
   * @return STANDARD
   */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = null;
        // ATTR_NAME is empty here, so the hook alone decides which node data represents MIN. The
        // restriction is always null.
        CommentedValues cValues = MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        
        // propagate error
        if (!status.isOk()) {
        	return null;
        }
        
        // optional and not set - nothing to do 
        if (cValues != null) {

            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // This passes TAG as the attribute name, whereas DEFAULT_VALUE passes
                    // ATTR_NAME. A rejected value is dropped silently, and an error status aborts
                    // the call with null.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // propagate an error 
                    if (!status.isOk()) {
                    	return null;
                    }
                }
            }
            // The verified values overwrite the hook's CommentedValues in place. When the array is
            // null, it becomes an empty array.
            cValues.setValues(verifiedValues.toArray(
                    new String[verifiedValues.size()]));
        }
        return cValues;
    }

    
    /**
     * checks the value and if it is not in the valid value range
     * @param node the node of the attribute value 
     * @param attribName the attribute name of the value 
     * @param value teh value to check
     * @param options STANDARD
     * @param status STANDARD
     * @return true, if the value is correct
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // nothing to do if validation is disabled
        if (!options.isValidationEnabled()) {
            // Both branches return true, so no value is ever rejected here.
            return true;
        }
        return true;
    }

    /**
     * STANDARD-Element of XSD-attribute
     * called by child element
     *  
     * @param node NODE
     * @param value VALUE
     * @param options STANDARD
     * @param status STANDARD
     * @return MAP XSD-Attribute to Value
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // All XSD attribute values written for MIN come from the hook.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
    }
    /**
     * this method is called by the referenced element-parser
     * in order to know which XSD-attributes are valid
     * the method needs to be overridden, if an reader for an attribute is used, which contains
     * more than one child element and one is an ARRAY-OF element or more than two are 
     * itemization elements
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        return s_attributes.get(attrName);
    }

    /**
     * parser call back to handle element objects
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();
        
        // parsing additional elements ?
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else {
            // do default parse
            return null;
        }
    }

    /**
     * callback, which will be called, after the last attribute was read
     * in this method, the attribute value will be filled
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading is delegated entirely to the hook. The empty ATTR_NAME means this class builds
        // no attribute itself.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode,
    		AbstractReaderOptions options, OperationStatus status) {
    	// The parent-parsed callbacks are forwarded unchanged, so any adjustment of the parent's
    	// result after parsing happens inside the hook.
    	return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode,
    		AbstractReaderOptions options, OperationStatus status) {
    	return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
