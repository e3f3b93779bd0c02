package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_internal_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.RequiresSymbolicNameValue;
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

/***
* Implements AUTOSAR 4.x attribute of type ecuc-abstract-internal-reference-def. 
***/
@Customized
public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader,IXSDAttributeContainer
{
    /**
     * Generates an instance of this class.
     */
    public static final REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE=new REQUIRES_SYMBOLIC_NAME_VALUE();
 
    /**
     * Constructs the restriction of this attribut.  
     */
    public static final Restriction RESTRICTION=new Restriction("","0|1|true|false",-1);
    /**
     * Nill constructor.
     */
    public REQUIRES_SYMBOLIC_NAME_VALUE(){}
        
    /**
     * Writing method.
     * @param node a data node
     * @param options writing options
     * @param status status of the operation
     * @return metadata or null in the case of an error
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
     	// Reading the values runs the restriction check first, so a failed status stops the write
     	// before any content is built.
     	CommentedValues attrValues=getValues(node,options,status);
     	if(!status.isOk())
     		return null;
        // A null result means the node carries no value for this attribute, and nothing is written
        // for it.
        if(attrValues==null)
            return null;
        // At most one value may be written. Two or more is reported as a max-occurrence violation
        // against ATTR_NAME, and no partial content is returned.
        if(attrValues.size()>1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME,1,node));
            return null;
        }
        String values[]=attrValues.getValues();
        Content content=new Content();
        // Comments from the value set are kept on the wrapper even when the value array is empty,
        // so they survive the round trip.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if(values!=null)
            for(String attrValue:values)
            {
                // The element is written under ATTR_NAME. Here that matches TAG, so the tag name
                // is the same either way.
                Content attr=new Content(ATTR_NAME,attrValue);
                content.add(attr);
            }
         return content;
    }    
    
    /**
     * Returns the values.
     * @param node data node
     * @param options writing options
     * @param status operation status
     * @return the values
     */
    public static CommentedValues getValues(INode node,WriterOptions options,OperationStatus status)
    {
        Restriction restriction=RESTRICTION;
        // The hook lookup receives the restriction, so values may already be filtered before the
        // local check below.
        CommentedValues cValues=RequiresSymbolicNameValue.INSTANCE.getValues(node,ATTR_NAME,restriction,options,status);
     	if(!status.isOk())
     		return null;
        if(cValues!=null)
        {
        	List<String> verifiedValues=new ArrayList<String>();
         	String values[]=cValues.getValues();
            if(values!=null) 
            	for(String value:values)
            	{
            		// Values that fail the check are dropped, not kept. If the check also leaves a
            		// non-ok status, the whole result becomes null instead of a shortened list.
            		if(verifyValue(node,ATTR_NAME,value,options,status))
            			verifiedValues.add(value);
            		if(!status.isOk())
            			return null;
            	}
        	// The stored values are replaced with the filtered list. For example, "1" and "yes"
        	// leave only "1" when validation is on.
        	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;    
    }		

    /**
     * Returns the verification status.
     * @param node the node
     * @param attribName the name of this attribute
     * @param value the value to be verified
     * @param options the writer options
     * @param status the operation status
     * @return if the value is verifiable
     */
    public static boolean verifyValue(INode node,String attribName,String value,AbstractWriterOptions options,OperationStatus status)
    {
        // With validation off, every value passes, including ones outside 0|1|true|false.
        if(!options.isValidationEnabled())
        	return true;
        // The restriction accepts only the literals 0, 1, true and false. A value such as "TRUE"
        // differs in case and is rejected if matching is case-sensitive.
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    /**
     * The tag name of the complex element
     */
    public static final String TAG="REQUIRES-SYMBOLIC-NAME-VALUE";
    
    /**
     * The corresponding attribute name in the data model
     */
    public static final String ATTR_NAME="REQUIRES-SYMBOLIC-NAME-VALUE";

    /**
     * Attribute readers by XSD attribute name.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes= new HashMap<String,IXSDAttributeReader>(2);
    
    static
    {
        // <S> 
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        // <T>
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Returns null for any XSD attribute other than S and T. The caller decides how to treat an
     * unknown attribute.
     */
    public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * This is a leaf element, so no child element readers are offered.
     */
    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        return null;
    }

    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
         Object attr;
        // ATTR_NAME is never empty here, so this branch only matters if the constant changes.
        if("".equals(ATTR_NAME))
            attr=null;
        else
            try
            {
                String value=xmlNode.getContent();
                // An empty element becomes an attribute holding "". It does not become a missing
                // attribute, so the null check on the next line never yields null.
                if(value==null)
                    value="";
                attr=value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[] {value});
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        return attr;
    }
}
