package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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

/***
* Implements AUTOSAR 4.x attribute of type ecuc-abstract-reference-value. 
***/
@Customized
public class DEFINITION_REF implements IGenericReader,IXSDAttributeContainer
{
    public static final DEFINITION_REF INSTANCE=new DEFINITION_REF();
    /**
     * Constructs the restriction of this attribute.  
     */
    public static final Restriction RESTRICTION=new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);
    /**
     * Nill constructor.
     */
    public DEFINITION_REF(){}
    
    /**
     * Writing method.
     * @param node a data node
     * @param options writing options
     * @param status status of the operation
     * @return metadata or null in the case of an error
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
     	// The values come from the asc402 hook under ATTR_NAME "DEF", but the element is written
     	// under TAG "DEFINITION-REF".
     	CommentedValues attrValues=getValues(node,options,status);
     	if(!status.isOk())
     		return null;
        if(attrValues==null)
            return null;
        // Only one reference is allowed. The violation is reported against TAG, unlike the
        // attribute class, which reports against ATTR_NAME.
        if(attrValues.size()>1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,node));
            return null;
        }
        String values[]=attrValues.getValues();
        Content content=new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if(values!=null)
            for(String attrValue:values)
            {
                // XSD attributes such as DEST are read from the node for each value. A failure
                // there aborts the whole write rather than writing the element without them.
                Content attr=new Content(TAG,attrValue,getXSDAttributes(node,attrValue,options,status));
            	if(!status.isOk())
            		return null;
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
        // The asc402 hook supplies the raw values and comments. Local verification then filters
        // them below.
        CommentedValues cValues=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,ATTR_NAME,restriction, options, status);
     	if(!status.isOk())
     		return null;
        if(cValues!=null)
        {
        	List<String> verifiedValues=new ArrayList<String>();
         	String values[]=cValues.getValues();
            if(values!=null) 
            	for(String value:values)
            	{
            		// A value that fails the path pattern is dropped. Because the restriction
            		// failure also adds a status, the method then returns null.
            		if(verifyValue(node,ATTR_NAME,value,options,status))
            			verifiedValues.add(value);
            		if(!status.isOk())
            			return null;
            	}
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
        if(!options.isValidationEnabled())
        	return true;
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Returns the embedded XSD attributes.
     * @param node the node
     * @param value the value
     * @param options options
     * @param status operation status
     * @return XSD attributes
     */
    public static Map<String,String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status)
    {
        // A LinkedHashMap keeps the attribute order stable in the written XML.
        Map<String,String> attributes=new LinkedHashMap<String,String>();
        CommentedValues values; // the values
        /* DEST */
        values=DEST.getValues(node,options,status);
    	// On a DEST read failure, the map collected so far is returned (empty here). Callers must
    	// check the status, not the map.
    	if(!status.isOk())
    		return attributes;
        // A missing or empty DEST simply leaves the attribute out, so it is not required.
        if(values!=null&&values.size()>0)
        {
            if(values.size()>1)
            {
                // More than one DEST value is an error, and the element is written with no
                // attributes.
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",1,node));
                return attributes;
            }
            attributes.put("DEST",values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * The tag name of the complex element
     */
    public static final String TAG="DEFINITION-REF";
    
    /**
     * The corresponding attribute name in the data model
     */
    public static final String ATTR_NAME="DEF";

    /**
     * Attribute readers by XSD attribute name.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes= new HashMap<String,IXSDAttributeReader>(8);
    
    /**
     * Only DEST is mapped into the data model. S, T, BASE and BLUEPRINT-VALUE are skipped, and
     * INDEX goes to a reader that marks indexed references as unsupported.
     */
    static
    {
        s_attributes.put("DEST",DEST.INSTANCE);
        // <S> 
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        // <T>
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        // <BASE>
        s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
        // <BLUEPRINT-VALUE>
        s_attributes.put("BLUEPRINT-VALUE",ASParserFactory.IGNORE_ELEMENT);
        // <INDEX>
        s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        return null;
    }

    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
         Object attr;
        if("".equals(ATTR_NAME))
            attr=null;
        else
            try
            {
                String value=xmlNode.getContent();
                // The hook may rewrite or reject the raw content. A null result from it produces
                // no attribute, though the final hook is still called.
                value=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value,options,status);
            	if(!status.isOk())
            		return null;
                attr=value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});
            } 
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
         // Even a null attr is passed to the hook, which gets the last say on the returned object.
         return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(attr,xmlNode,options,status);
    }
}
