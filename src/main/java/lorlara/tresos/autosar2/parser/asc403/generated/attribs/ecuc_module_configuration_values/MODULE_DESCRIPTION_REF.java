package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the MODULE-DESCRIPTION-REF element under an attribute of the same name, with
 * the asc402 hook doing value lookup and an optional DEST XML attribute.
 */
@Customized
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer
{

    /** INSTANCE of this reader, because we don't need a real instance */
    public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
    /** TAG of this reader, which is &lt;MODULE-DESCRIPTION-REF&gt; */
    public static final String TAG = "MODULE-DESCRIPTION-REF";
  
    /** Name of this attribute */
    public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";
  
    /** Restriction for value definition value of this attribute */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);    
  
    /** Map of all allowed attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

    /**
     * Only these XML attributes are recognised; any other name gets a null reader from
     * startAttribute.
     */
    static 
    {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute goes to the reader for unsupported indexed references.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
        
    }    

    /**
     * Writes the attribute for the given node.
     * @param node whose attribute should be written.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return a content object containing the values of this attribute or null, if an error occured.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) 
        {
            return null;
        }
        if(attrValues == null)
        {
            return null;
        }
        
        // At most one reference may be written; more is a max-occurrence violation and yields
        // null.
        if(attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if(null != values) 
        {
            for(String attrValue : values)
            {
                // DEST is resolved per value; an error there discards the whole content.
                Content attr = new Content(MODULE_DESCRIPTION_REF.TAG, attrValue, MODULE_DESCRIPTION_REF.getXSDAttributes(node, attrValue, options, status));
                if(!status.isOk())
                {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }
    /** Returns in CommentedValues the values of the node.
     * 
     * @param node whose values should be returned.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return in CommentedValues the values of the node.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {    
        Restriction restriction = RESTRICTION;
        // The same restriction is used by the asc402 hook and by verifyValue below.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk())
        {            
            return null;
        }
        if(cValues != null) 
        {
            List<String> verifiedValues = new ArrayList<>();
            final String[] values = cValues.getValues();
            if(null != values) 
            {
                for(final String value : values) 
                { 
                    // With validation on, non-matching values are silently left out unless the
                    // status is also set to an error, which stops the loop.
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk())
                    {          
                        return null;
                    }                   
                }
            }
            // Only verified values remain; an empty array, not null, results when all are dropped.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));             
        }
        return cValues;
    }
        
    /** Verifies value of attribute.
    * 
    * @param node whose values should be returned.
    * @param value of attribute.
    * @param options for the writer.
    * @param status in which every error should be collected.
    * @return true, if the value is valid, otherwise false.
    */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if(!options.isValidationEnabled())
        {
            return true;
        }
        
        // Same path pattern as DEFINITION-REF: segments starting with a letter, each up to 1025
        // characters, separated by slashes.
        if(!RESTRICTION.isValid(value))
        {           
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
        
    /** Returns map of className,values for XSDattributes that may exist inside the <MODULE-DESCRIPTION-REF> element
     * 
     * @param node whose values should be returned.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return map of className,values that should be written into the tag as attributes.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if(!status.isOk()) 
        {
            return attributes; 
        }
        // DEST is optional; exactly one value is written, more is reported as an error.
        if(null != values && values.size() > 0) 
        {
            if(values.size() > 1)
            {                
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        
        return attributes;
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader  startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return null;
    }

    /**
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object  endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {       
        Object ret = null;        
        // ATTR_NAME is a non-empty constant, so this block always runs.
        if(!"".equals(MODULE_DESCRIPTION_REF.ATTR_NAME))
        {
            try
            {                
                String value =xmlNode.getContent();
                // The hook may replace the content or return null, in which case no attribute is
                // created; unlike DEFINITION_REF, no hook endElement runs afterwards.
                value= lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode,value,options, status);
                if (status.isOk())
                {        
                    ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(MODULE_DESCRIPTION_REF.ATTR_NAME, new String[] {value});        
                }
                else
                {
                    return null;
                }
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
