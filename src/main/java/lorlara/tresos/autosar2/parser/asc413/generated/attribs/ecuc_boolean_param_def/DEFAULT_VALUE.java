/*
 * Reads and writes the DEFAULT-VALUE element of a boolean parameter definition, stored in the data
 * model as the attribute DEFAULT. Writing goes write → getValues, which asks the asc402
 * DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook for values with no restriction and passes each through
 * verifyValue, then write emits at most one DEFAULT-VALUE element. Reading goes through
 * startAttribute and startElement, which route the variant-related attributes and the
 * SYSC-STRING-REF and SYSC-REF children to the variation-not-supported reader. endElement then
 * turns the element text, after the hook's getValue, into the DEFAULT attribute. The shared
 * OperationStatus stops every step with null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();;
    public static final String             TAG = "DEFAULT-VALUE";
    public static final String             ATTR_NAME = "DEFAULT";
    /**
     * Capacity 8 holds the six entries put in below.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);

    static
    {                              
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
                
        
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
                
        
        // BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL all map to the variation-not-supported
        // reader, while S and T are ignored.
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
                
        
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
                
        
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
                
        
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
                              
        
    }
    
    /**
     * Yields null on failure, with no values, or with more than one value; otherwise one
     * DEFAULT-VALUE child per value plus the comments.
     */
    public static Content write(INode parent,WriterOptions options,OperationStatus status)
    {
        CommentedValues attrValues = getValues(parent,options,status);
        if(!status.isOk()) return null;
        if (attrValues == null) return null;
        

        // Only one default value may be written, so a second one is reported instead of emitted.
        if (attrValues.size()>1) // maximum occurence is 1
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values) 
            {
                Content attr = new Content(TAG, attrValue);              
                content.add(attr);
            }            
        }
        return content;         
        
    }  
    
    public static CommentedValues getValues(INode parent, WriterOptions options,OperationStatus status)  
    {
        // No restriction exists for this element, so the hook receives null.
        Restriction restriction = null;    
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.  
                          INSTANCE.getValues(parent,ATTR_NAME, restriction, options,status);
        if(! status.isOk()) return null;
       
        if(cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null)
            {
                for(String value : values)
                {
                    // Unlike the element tag, ATTR_NAME is passed as the attribute name for any
                    // report.
                    if(verifyValue(parent, ATTR_NAME, value, options,status))
                           verifiedValues.add(value);
                    if(! status.isOk()) return null;                                
                }
            }
            // The filtered array replaces the values in place; with no values kept it is empty.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));    
        }
        
        return cValues;
    }
    
    /**
     * With no restriction to check, both branches return true and status is never touched.
     */
    public static boolean verifyValue(INode parent, String attribName, String value, AbstractWriterOptions options,OperationStatus status)
    {
        if(! options.isValidationEnabled()) return true;
        
               
        return true;
        
    }      

    public IXSDAttributeReader startAttribute(String attrName,XMLNode element,AbstractReaderOptions options,OperationStatus status)
    {             
            return s_attributes.get(attrName);
    }    
            
        
    /**
     * Chooses the child reader by local name: SYSC-STRING-REF or SYSC-REF yield the
     * variation-not-supported reader, any other child yields null.
     */
    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        
        if(tag.equals("SYSC-STRING-REF"))
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        
        else        
        if(tag.equals("SYSC-REF"))
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        
        else        
            return null;
    }    

    /**
     * Returns a DEFAULT attribute holding the single hook-processed value, or null when status
     * fails or the hook returns null; for example text "true" that the hook returns unchanged
     * becomes DEFAULT = ["true"].
     */
    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        // ATTR_NAME is the constant "DEFAULT", so the reading branch is the one taken.
        if(!ATTR_NAME.equals(""))
        { 
           try{
                     String value = xmlNode.getContent(); 
                     value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode,value,options,status);
                     if (status.isOk())
                             return value == null ? null : 
                                    ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});        
                    else /* not ok */  
                            return null; 
           }  
           catch(InvalidOperationException ex)
           {  
               // A failure thrown by the hook is recorded in status rather than propagated.
               status.addStatus(ex.getStatus()); 
               return null;
                       }
        } else // ATTR_NAME = ""
            return null;               
    }    

}
