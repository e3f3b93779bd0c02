package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
 * Reads and writes the DEFINITION-REF element, stored on the node as the DEF attribute; the asc402
 * hook does the value lookup and post-processing, and this class adds the restriction check and
 * the DEST XML attribute.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{

    /** INSTANCE of this reader, because we don't need a real instance */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
    /** TAG of this reader, which is &lt;DEFINITION-REF&gt; */
    public static final String TAG = "DEFINITION-REF";
  
    /** Name of this attribute */
    public static final String ATTR_NAME = "DEF";
    
    /** Restriction for value definition value of this attribute */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);    
  
    /** Map of all allowed attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);
  
    /**
     * Attribute names not in this map make startAttribute return null, so the map is the full list
     * of XML attributes this element accepts.
     */
    static 
    {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute is routed to a reader for unsupported indexed references rather than
        // being ignored like S, T and BASE.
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
        // A non-ok status is tested before the null result, so an error from getValues always ends
        // the write with null even if values came back.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) 
        {
            return null;
        }
        if(attrValues == null)
        {
            return null;
        }
        
        // The element may occur at most once; two values are reported as a max-occurrence
        // violation and nothing is written.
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
                // DEST is read again for each value; an error there aborts the whole write so no
                // half-built content is returned.
                Content attr = new Content(DEFINITION_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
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
        // The restriction is handed to the asc402 hook as well as checked again below.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
                    // With validation enabled, values failing the restriction are dropped from the
                    // result; the status check right after stops on the first recorded error.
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
            // Replaces the values with only the verified ones, so an all-invalid input leaves an
            // empty array rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));             
        }
        return cValues;
    }
    
    /** Verifies value of attribute.
     * 
     * @param node whose values should be returned.
     * @param attribName attrib name.
     * @param value of attribute.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return true, if the value is valid, otherwise false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off every value passes, including ones the restriction pattern would
        // reject.
        if(!options.isValidationEnabled())
        {
            return true;
        }
        
        // The pattern accepts an optional leading slash and slash-separated segments that each
        // start with a letter, for example "/AUTOSAR/EcucDefs/Can".
        if(!RESTRICTION.isValid(value))
        {           
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /** Returns map of className,values for XSDattributes that may exist inside the <DEFINITION-REF> element
     * 
     * @param node whose values should be returned.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return map of className,values that should be written into the tag as attributes.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order in the written tag.
        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if(!status.isOk()) 
        {
            return attributes; 
        }
        // No DEST value just means the tag is written without a DEST attribute; more than one is
        // an error.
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
        
        // ATTR_NAME is a constant non-empty string, so this branch always runs.
        if(!"".equals(DEFINITION_REF.ATTR_NAME))
        {
            try
            {
                String value =xmlNode.getContent();
                // The asc402 hook may rewrite the raw content or return null; null produces no
                // attribute, but the hook's endElement still runs below.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,value,options, status);
                if (!status.isOk())
                {
                    return null;
                }
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(DEFINITION_REF.ATTR_NAME, new String[] {value});        
                
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode,options,status);
    }
}
