package lorlara.tresos.autosar2.parser.asc32.generated.attribs.derived_param_type;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * generated
 */
public class CALCULATION_LANGUAGE implements IGenericReader
{
    /**
     * Single shared instance; the class keeps no per-call state, so one reader serves every
     * element of this tag.
     */
    public static final CALCULATION_LANGUAGE INSTANCE = new CALCULATION_LANGUAGE();

    public static final String TAG = "CALCULATION-LANGUAGE";

    public static final String ATTR_NAME = "CALCULATION-LANGUAGE";

    /**
     * Values are checked against this restriction when validation is enabled; its text is also
     * reported in the violation status.
     */
    public static final Restriction RESTRICTION = new Restriction("[FORMAL   INFORMAL   ]", "", -1);
    
    
    
    /**
     * Returns the content for the passed node and the given options. 
     * 
     * @param node the node from which the value is read
     * @param options the <code>WriterOptions</code> for this operation
     * @param status registers error by writing from the node
     * @return the content of the attribute or null if none
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
    	
        // getValues may fail with status set and still return a value, so status is checked before
        // the null result.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk())
            return null;
        
        if(attrValues == null)// nothing to write
            return null;
        
        // A node may carry at most one language value; more is an error, and then nothing is
        // written instead of the first value.
        if(attrValues.size() > 1) // more then one value is forbidden
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1, node));
            return null;
        }
        
        String[] values = attrValues.getValues();
        Content content = new Content();
        // add pre and post comment as specified
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        
        // add every value from this attribute
        if(values != null)
        {
            // When the calculated value is only commented out, values is empty and only the
            // pre-comment goes out.
            for(String attrValue : values)
            {
                Content attr = new Content(TAG,attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
	/**
	 * This method returns the values of attribute: CALCULATION-LANGUAGE
	 * null will be returned if the attribute is not set or has its default value.
	 * @param node you call this method for
	 * @param status fill by actions
	 * @return the verified values, or null if none or on error
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        
        // A missing attribute or one left at its default gives null, so the element is left out of
        // the output entirely.
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if(attr == null || attr.isDefault())
            return null;
        
        
        CommentedValues cValues;
        // special handling of automatic attributes
        if(attr instanceof IAutomaticAttribute)
        {
            try
            {
                // use the stored value or remove?
                if(!options.isWriteXPath() && !(node instanceof IDataNode))
                {// YES
                    try
                    {
                        // When XPath output is off and the node is not a data node, the calculated
                        // value is not stored. It is written only as a comment naming the node's
                        // path, and a warning is recorded.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));

                        CommentedValues comment = new CommentedValues();

                        // comment out value
                        comment.setPreComment(" @Calculated "+path+": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    }
                    catch(InvalidOperationException ioex)
                    {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
                else
                { // NO
                    // Automatic values are evaluated against InvalidNode.get() rather than the
                    // node itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            }
            catch(Exception ex)
            {
                // Any failure while handling an automatic attribute, including a path lookup error
                // thrown outside the inner catch, becomes one calculated-attribute error.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }
        else
        {
            try
            {
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
				return null;
				}
        }

        
        // verify all
        if(cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null)
            {
        		// Invalid values are dropped and the rest are kept, but once a check has put
        		// status into a bad state the whole result is dropped.
        		for(String value : values)
        		{
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);

                    if(!status.isOk())
                        return null;
                    }
                }

            // set only the verified one
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
                
        return cValues;
    }


	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status)
	{
			// With validation disabled, the restriction is not applied and every value is written
			// unchanged.
			if(!options.isValidationEnabled())
				return true;
        
				// A value that fails the restriction is reported with the attribute name, the
				// value and the restriction text, and then left out.
				if(!RESTRICTION.isValid(value))
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
                    return false;
                }
        return true;
        }

    /* ************************************************************************
     * read methods for this atrributes
     */
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
                                                               
        // ATTR_NAME is not empty here, so reading always goes on past this check.
        if("".equals(ATTR_NAME))
        {// no attributes and writers will be generated for :CALCULATION-LANGUAGE
            return null;
        }

        try
        {
    		String value = xmlNode.getContent();
    		// An element without content is read as an empty string, so the null branch below is
    		// never taken. Reading does not apply the restriction.
    		if(value == null) value = "";
            
            
    		// The attribute is created with exactly one value, the element's text.
    		return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
    }
    
        catch(InvalidOperationException ex)
    {
            status.addStatus(ex.getStatus());
            return null;
        }
    }    
}
