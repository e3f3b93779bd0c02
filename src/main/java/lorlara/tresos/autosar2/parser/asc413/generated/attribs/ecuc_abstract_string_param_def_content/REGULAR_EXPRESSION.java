/*
 * Reads and writes the REGULAR-EXPRESSION XML element. On the write side, write calls getValues,
 * which fetches commented values for the node from the asc402 REGULAR_EXPRESSION hook and keeps
 * those that verifyValue accepts against RESTRICTION; write then turns at most one value into a
 * Content element carrying the pre- and post-comments. On the read side, the parser asks
 * startAttribute for a reader per XML attribute name, gets no child readers from startElement, and
 * leaves the value itself to the hook through endElement. A single OperationStatus is passed
 * along, and each step returns null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer {

    public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();;
    public static final String             TAG = "REGULAR-EXPRESSION";
    public static final String             ATTR_NAME = "";
    public static final Restriction        RESTRICTION = new Restriction("","",-1);
    /**
     * XML attribute name to reader, filled once in the static block and only read by
     * startAttribute.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

    static
    {                              
        
        // The S and T attributes both get the ignore reader, so they add nothing to the data
        // model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
                
        
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
    }
    
    /**
     * Returns null if status fails, there are no values, or more than one value remains; otherwise
     * a container with one REGULAR-EXPRESSION child per value, for example values {"a"} give one
     * child with content "a".
     */
    public static Content write(INode parent,WriterOptions options,OperationStatus status)
    {
        CommentedValues attrValues = getValues(parent,options,status);
        // getValues returns null on failure, so status is checked first to stop before reading the
        // result.
        if(!status.isOk()) return null;
        if (attrValues == null) return null;
        

        // The schema allows this element once, so a second value is reported and nothing is
        // written.
        if (attrValues.size()>1) // maximum occurence is 1
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // A null value array still yields a container holding only the comments.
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
    
    /**
     * If recording a violation in verifyValue leaves status ok, the loop goes on and simply drops
     * that value; for example hook values {"x","y"} with "y" rejected become {"x"}.
     */
    public static CommentedValues getValues(INode parent, WriterOptions options,OperationStatus status)  
    {
        Restriction restriction = RESTRICTION;    
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.  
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
                    if(verifyValue(parent, TAG, value, options,status))
                           verifiedValues.add(value);
                    if(! status.isOk()) return null;                                
                }
            }
            // The filtered array replaces the values on the same CommentedValues object, and
            // becomes empty if nothing passed.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));    
        }
        
        return cValues;
    }
    
    /**
     * Returns true without checking when validation is off; otherwise a value outside RESTRICTION
     * is recorded as VIOLATED_RESTRICTION with the restriction text and rejected.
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

    public IXSDAttributeReader startAttribute(String attrName,XMLNode element,AbstractReaderOptions options,OperationStatus status)
    {             
            // Names not in the map give null.
            return s_attributes.get(attrName);
    }    
            
        
    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        return null;
    }
    

    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        
        // The read value comes entirely from the asc402 hook.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(parser, xmlNode, options, status);
    }    

}
