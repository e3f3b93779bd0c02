/*
 * Writes and reads the LONG-NAME attribute as L-4 elements, relying on the customizing hook of the
 * same name for the values and their extra XML attributes. For writing, write obtains values
 * through getValues, which takes them from the hook and filters them with verifyValue, then
 * produces one L-4 element per value with that value's XSD attributes and keeps the pre and post
 * comments. For reading, startAttribute returns the reader held in s_attributes, and endElement
 * makes a single-value LONG-NAME attribute from the element text after the hook has processed it.
 * Any non-OK status ends processing with null.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.ml_data_model_4;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.l_4.L;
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
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
    // ******************************************
    // >>>>>>>>>>>>>> DATA <<<<<<<<<<<<<<<<<<<<<<
    // ******************************************

    public final static L_4 INSTANCE = new L_4();
    
    
    /** attribute tag  */
    public final static String TAG = "L-4";

    /** attribute name */
    public final static String ATTR_NAME = "LONG-NAME";

    
    
    
    // ******************************************
    // >>>>>>>>>>>>>>> METHODS <<<<<<<<<<<<<<<<<<
    // ******************************************

    public static Content write(INode ref, WriterOptions options, OperationStatus status)
    {
        // A non-OK status and a missing value set both lead to null, so the caller writes nothing.
        CommentedValues attrValues = getValues(ref, options, status);
        
        if(!status.isOk()) return null;
        if(attrValues == null) return null;

        String[] values = attrValues.getValues();
        
        Content content = new Content();
        
    	// Comments go on the outer container once, not on every L-4 element.
    	content.addPreComment(attrValues.getPreComment());
        
    	content.addPostComment(attrValues.getPostComment());
        
        if(values != null)
        {
        	for(String attrValue: values)
        	{
        		// With values "x" and "y" this adds two L-4 elements in that order, each carrying
        		// the XML attributes the hook returns for its own value; a non-OK status discards
        		// everything built so far.
        		Content attr = new Content(TAG, attrValue, getXSDAttributes(ref, attrValue, options, status));
            
        		if(!status.isOk()) return null;
            
        		content.add(attr);
        	}
        }
        
        return content;
    }

    public static CommentedValues getValues(INode ref, WriterOptions options, OperationStatus status)
    {
        // No restriction is given to the hook; values are checked afterwards by verifyValue.
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_4.INSTANCE.getValues(ref, ATTR_NAME, restriction, options, status);
        
        if(!status.isOk()) return null;
        
        if(cValues != null)
        {
            List<String> verifiedValues = new ArrayList<>();
            
            String[] values = cValues.getValues();

            if(values != null)
            {
                for(String value: values)
                {
                    if(verifyValue(ref, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }   
                    
                    if(!status.isOk()) return null;
                }
            }
            
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }

    
    public static boolean verifyValue(INode ref, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if(!options.isValidationEnabled()) return true;


        return true;
    }

    
    public static Map<String,String> getXSDAttributes(INode ref, String value, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(ref, value, options, status);
    }

    
    // implementations of IGenericReader and IXSDAttributeContainer interfaces
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	// "L" gives the L reader, "S" and "T" the ignoring reader, and any other name null.
    	return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Child elements get no reader.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	if(ATTR_NAME.equals("")) return null;
        
		try
        {
			String value = xmlNode.getContent();
			// The hook may change the text or return null; null means no attribute, otherwise a
			// LONG-NAME attribute with exactly that one string is created.
			value =lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status);
	        
			if(!status.isOk()) return null;
	            
			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
	        
        }
        catch(InvalidOperationException ex)
        {
            // Hook failures end up in the caller's status rather than propagating.
            status.addStatus(ex.getStatus());
            
            return null;
        }
    }



    
	// ******************************************
	// >>>>>>>>>>>>>>> S_ATTRIBS <<<<<<<<<<<<<<<<
	// ******************************************

	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
	
    /**
     * Runs once at class load, so the map is complete before any startAttribute call and is only
     * read afterwards.
     */
    static
    {
    	s_attributes.put("L", 	L.INSTANCE);
    	s_attributes.put("S", 	ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", 	ASParserFactory.IGNORE_ELEMENT);
    }
}
