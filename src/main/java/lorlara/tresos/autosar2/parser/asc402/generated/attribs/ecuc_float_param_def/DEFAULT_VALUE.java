package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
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
 * Customized handler for parsing of attribute DEFAULT of resource ECUC_FLOAT_PARAM_DEF.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Cached instance of the attribute.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    
    /** Name of Xml-Element of attribute. */
    public static final String TAG = "DEFAULT-VALUE";
    
    /** Name of the attribute. */
    public static final String ATTR_NAME = "DEFAULT";
    
    /**
     * Besides S and T, which are ignored, the variation attributes BINDING-TIME, SD and
     * SHORT-LABEL are routed to the not-supported handler.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    
    /**
     * Writes the element &lt;DEFAULT-VALUE&gt; with value of related node and the attribute
     * "DEFAULT".
     *
     * @param node INode
     * @param status OperationStatus
     * @param options WriterOptions
     * @return Content
     */
    @SuppressWarnings("unused")
    public static Content write(INode node, WriterOptions options, OperationStatus status) 
    {
        CommentedValues attrValues = getValues(node, options, status);
        // Hook errors are checked first, so no element is written once the status is not ok.
        if (!status.isOk()){
            return null;
        }
        
        // A null result means the node has no default, and nothing is written.
        if (attrValues == null) {
            return null;
        }   
        
        // Only one DEFAULT-VALUE is allowed; more values add a status and produce no output.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();        
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return (content);
    }
    
    
    /**
     * Get the values of this resource via the custom-hook and keep only the valid ones.
     * 
     * @param node The node where the Value is from
     * @return values of the resource or null if an error occured.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {   
        // Float defaults get no pattern restriction; the hook receives null and verifyValue
        // accepts every value.
        final Restriction restriction = null; // user restriction
        CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE
            .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()){
            return null;
        }        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // The status is checked after every value so that an error from verification
                    // stops the loop and returns null.
                    if (!status.isOk()){
                        return null;
                    }     
                }
            }
            // Writes the filtered list back into the hook's object, keeping its comments.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return (cValues);
    }   
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Both branches return true, so no value is ever rejected here whatever the option says.
        if (!options.isValidationEnabled()){
            return true;
        }
        return true;
    }

    /**
     * returns the handler for start-tag of attribute if the xml attributeName is known.
     * 
     * @param   attrName String
     * @param status OperationStatus
     * @param options AbstractReaderOptions  
     * @param xmlNode XMLNode
     * @return IXSDAttributeReader
     */
    @SuppressWarnings("unused")
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    
    /**
     * Returns the handler for a child element: SYSC-REF is reported as unsupported variation,
     * all other elements are unknown.
     *
     * @return IGenericReader or null
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        final String tag = xmlNode.getLocalName();

        // tag is NOT-SUPPORTED
        if(tag.equals("SYSC-REF")){
            // A SYSC-REF child is routed to the not-supported handler, and any other child gets
            // null.
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    
    /**
     * creates the attribute DEFAULT.
     * Gets text-content of xml-node, lets the custom hook adjust it and returns a datamodel
     * attribute with the ATTR_NAME, or null if there is no value. ATTR_NAME is not set to any node here.
     *
     * @param parser XMLParser
     * @param xmlNode XMLNode Xml-Tag &lt;xml node&gt;
     * @param status OperationStatus
     * @param options AbstractReaderOptions 
     */ 
    @Override
    @SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;
        
        if ("".equals(ATTR_NAME)){
            ret = null;
        } else {
            try
            {
                // Unlike the enumeration reader, a missing content is not replaced by an empty
                // string here; the hook decides, and a null from it yields no attribute.
                String value = xmlNode.getContent();
                    
                // let the custom hook adjust the value
                value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE
                    .getValue(xmlNode, value, options, status);
                // A status set by the hook discards the value even if it returned one.
                if (!status.isOk()) {
                    return null;
                }
                
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
