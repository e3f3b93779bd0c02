package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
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

/**
 * This class is used for writing, validating, correcting and formatting/ applying 
 * patterns for the attribute DEFAULT_VALUE
 * It also fills an attribute node.  
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {   
    /**
     * Reference to itself / parser instance
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    
    /**
     * Tag-name for the AS file
     */
    public static final String TAG = "DEFAULT-VALUE";
    
    /**
     * name of the attribute, which will be used in class description
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * map, which contains all known child element readers 
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    /**
     * additional attribute parsers
     * - how to handle optional attributes
     * - which attribute variation is not allowed 
     */
    static {
        // Child elements named in this map get a specific reader: S and T are skipped, while the
        // variation-related children are routed to a reader that handles them as unsupported
        // variation. A child name missing from the map yields null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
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
        // getValues runs first, so verification and the hook's own checks happen before any output
        // is built; a failure there stops writing before any Content exists.
        CommentedValues attrValues = getValues(node, options, status);
        
        // propagate error
        if (!status.isOk()) {
        	return null;
        }
        
        // optional and not set - nothing to do 
        if (attrValues == null) {
            return null;
        }

        // The element may appear at most once, so more than one value is reported as a
        // max-occurrence violation on TAG and nothing is written, not even the first value.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        
        // Pre and post comments are attached to the wrapper Content, so they are kept even when
        // the value array is null or empty.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // empty list was written 
        if (values != null) {
            // Each value becomes its own DEFAULT-VALUE element with only text and no XSD
            // attributes, unlike MIN and MAX, which ask the hook for attributes.
            for (String attrValue : values) {

                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

  /**
   * getter for attributes of the attribute DEFAULT_VALUE
   * 
   * @param node STANDARD
   * @param options STANDARD
   * @return STANDARD
   */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = null;
        // The restriction is always null here, so any range limiting is left entirely to the hook
        // and to verifyValue. The hook receives ATTR_NAME, which is "DEFAULT".
        CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        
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
                    // Values that fail verification are dropped without error. The status is
                    // checked after each value, so the first failure aborts the whole call with
                    // null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // propagate an error 
                    if (!status.isOk()) {
                    	return null;
                    }
                }
            }
            // The verified values replace the originals in the same CommentedValues object that
            // the hook returned. For example, three values with one rejected leave an array of
            // two.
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
            // Both branches return true, so every value is accepted whether or not validation is
            // enabled.
            return true;
        }
        return true;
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

        // Looks up the child name in the map. Null is returned for a name the map does not hold.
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
            // Both SYSC-STRING-REF and SYSC-REF children are handed to the variation-not-supported
            // reader. Returning null for any other tag leaves the element to default parsing.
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
    @SuppressWarnings("unused")
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // exist handler for attribute ?
        if (!"".equals(ATTR_NAME)) {
            try {
                // The raw text content is passed to the hook, which may transform it, reject it
                // through the status, or return null to mean that no attribute should be created.
                String value = xmlNode.getContent();
                // process the parsed values
                value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                
                // propagate an error
                if (!status.isOk()) {
                	return null;
                }
                
                // optional and not set - nothing to do 
                if(value == null) {
                	return null;
                }
                
                // create an return the attrbiute with the value        
                return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
           } catch (InvalidOperationException ex) {

                // An InvalidOperationException is recorded in the status rather than rethrown, and
                // the method then returns null.
                status.addStatus(ex.getStatus());
            }
        }
        return null;
    }


}
