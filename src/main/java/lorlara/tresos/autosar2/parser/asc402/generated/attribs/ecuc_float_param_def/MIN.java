package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF;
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
 * Customized handler for parsing of attribute MIN of resource ECUC_FLOAT_PARAM_DEF.
 */
@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
    /**
     * Cached instance of the attribute.
     */
    public static final MIN INSTANCE = new MIN();
    
    /** Name of Xml-Element of attribute. */
    public static final String TAG = "MIN";
    
    /** Name of the attribute. */
    public static final String ATTR_NAME = "";
    
    /**
     * Unknown XML attribute names get null; the variation attributes are routed to the
     * not-supported handler.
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
     * Writes the element &lt;MIN&gt; with the values of the related node.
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
        // Stop on any error from the hook before writing anything.
        if (!status.isOk()){
            return null;
        }
        
        // Null from the hook means MIN is absent and nothing is written.
        if (attrValues == null) {
            return null;
        }   
        
        // MIN may appear only once; two or more values produce a status and no content.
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
        // ATTR_NAME is empty for this element, so the hook receives "" as the attribute name and
        // null as the restriction.
        final Restriction restriction = null; // user restriction
        CommentedValues cValues = MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()){
            return null;
        }        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // The tag, not the empty ATTR_NAME, is passed as the name, so any message
                    // names MIN.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Stop at the first value that leaves the status bad, returning null rather
                    // than a partial list.
                    if (!status.isOk()){
                        return null;
                    }     
                }
            }
            // Invalid entries are removed in place, so the hook's comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return (cValues);
    }   
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Validation on or off, every value is accepted.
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
            // A SYSC-REF child is routed to the not-supported handler; anything else yields null.
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    
    /**
     * creates the attributes MIN.
     * Delegates handling to MIN_ECUC_FLOAT_PARAM_DEF hook.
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
        // All reading of MIN happens in the hook, including what is returned for an empty or
        // missing value.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
    }
    
     /**
     * Delegates the pre-processing of the parsed parent to the MIN_ECUC_FLOAT_PARAM_DEF hook.
     *
     * @param result Object previous result
     * @param xmlNode XMLNode actual Xml-Tag &lt;xml node&gt;
     * @param status OperationStatus
     * @param options AbstractReaderOptions 
     * @return Object the result of the hook
     */
    @Override
     public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The parent-parsed callbacks are passed on to the hook unchanged.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }    
    
     /**
     * Delegates the post-processing of the parsed parent to the MIN_ECUC_FLOAT_PARAM_DEF hook.
     *
     * @param result Object previous result
     * @param xmlNode XMLNode actual Xml-Tag &lt;xml node&gt;
     * @param status OperationStatus
     * @param options AbstractReaderOptions 
     * @return Object the result of the hook
     */
    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The post callback receives the previous result and returns the hook's result in its
        // place.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }    
}
