/*
 * Reads and writes DESTINATION-REF elements, whose text is a slash-separated reference path stored
 * as the data model attribute REF and which carry an optional DEST XML attribute. On writing,
 * getValues fetches the values from the asc402 DESTINATION_REF hook, filters them through
 * verifyValue against the path pattern in RESTRICTION, and write emits one DESTINATION-REF element
 * per remaining value. getXSDAttributes fills in each element's DEST attribute from the DEST
 * class. Unlike the single-valued elements, no maximum count is enforced, so several references
 * can be written. On reading, startAttribute hands DEST to its own reader, and endElement converts
 * the element text through the hook into REF. Every step stops with null or an empty result once
 * the shared status fails.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();;
    public static final String             TAG = "DESTINATION-REF";
    public static final String             ATTR_NAME = "REF";
    /**
     * Pattern: an optional leading slash, then segments that each start with a letter followed by
     * up to 1024 letters, digits or underscores, joined by slashes; "/A/B_1" matches, "/1A" does
     * not because the segment starts with a digit.
     */
    public static final Restriction        RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);

    static
    {                              
        
        // DEST is the only attribute with a real reader; S, T and BASE are ignored.
        s_attributes.put("DEST", DEST.INSTANCE);
                
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
                
        
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
                
        
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
                
        
        // INDEX is routed to a reader for indexed references that are not supported.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
                              
        
    }
    
    /**
     * Returns null if status fails or there are no values; otherwise a container with the comments
     * and one DESTINATION-REF child for every value.
     */
    public static Content write(INode parent,WriterOptions options,OperationStatus status)
    {
        CommentedValues attrValues = getValues(parent,options,status);
        if(!status.isOk()) return null;
        if (attrValues == null) return null;
        

        

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values) 
            {
                // Each child gets its XML attributes from getXSDAttributes, which looks up DEST
                // from the parent node.
                Content attr = new Content(TAG, attrValue,getXSDAttributes(parent,attrValue,options,status));
                // An attribute lookup failure aborts the whole write rather than emitting a
                // partial element.
                if(!status.isOk()) return null;                         
                
                content.add(attr);
            }            
        }
        return content;         
        
    }  
    
    /**
     * Values rejected by verifyValue are dropped when status stays ok; a failing status returns
     * null.
     */
    public static CommentedValues getValues(INode parent, WriterOptions options,OperationStatus status)  
    {
        Restriction restriction = RESTRICTION;    
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.  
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
                    if(verifyValue(parent, ATTR_NAME, value, options,status))
                           verifiedValues.add(value);
                    if(! status.isOk()) return null;                                
                }
            }
            // The kept values overwrite the hook's array on the same object.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));    
        }
        
        return cValues;
    }
    
    /**
     * With validation off every value passes; otherwise a path not matching RESTRICTION is
     * reported with the pattern text and rejected.
     */
    public static boolean verifyValue(INode parent, String attribName, String value, AbstractWriterOptions options,OperationStatus status)
    {
        if(! options.isValidationEnabled()) return true;
        
        
        if(! RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parent, attribName, value, RESTRICTION.toString()));
            return false;
        }
               
        return true;
        
    }      

    /**
     * Returns an insertion-ordered map that is empty when DEST has no value or the lookup fails,
     * and holds DEST mapped to the value when exactly one exists.
     */
    public static Map<String,String> getXSDAttributes(INode parent,String value,WriterOptions options,OperationStatus status)
    {
        Map<String,String> attributes = new LinkedHashMap<String,String>();
        
        CommentedValues values = DEST.getValues(parent, options, status);
        // On failure the empty map is returned and write detects the failed status.
        if (! status.isOk()) return attributes;
        if (values != null)
        {
           if(values.size()>0) {
                // More than one DEST value breaks the schema limit of one, so it is reported and
                // no attribute is set.
                if (values.size() > 1) //maxOccoures
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1,parent));
                    return attributes;
                }
                attributes.put("DEST", values.getValues()[0]);
           }
        }        
        return attributes;
    }



    public IXSDAttributeReader startAttribute(String attrName,XMLNode element,AbstractReaderOptions options,OperationStatus status)
    {             
            return s_attributes.get(attrName);
    }    
            
        
    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        // DESTINATION-REF has no child elements to read.
        return null;
    }
    

    /**
     * Returns a REF attribute holding the hook-processed element text, or null when status fails,
     * the hook returns null, or the hook throws; a thrown failure is copied into status.
     */
    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        if(!ATTR_NAME.equals(""))
        { 
           try{
                     String value = xmlNode.getContent(); 
                     value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode,value,options,status);
                     if (status.isOk())
                             return value == null ? null : 
                                    ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});        
                    else /* not ok */  
                            return null; 
           }  
           catch(InvalidOperationException ex)
           {  
               status.addStatus(ex.getStatus()); 
               return null;
                       }
        } else // ATTR_NAME = ""
            return null;                      
    }    

}
