/*
 * Writes and reads the REQUIRES-INDEX element, using the same name for the XML tag and the
 * data-model attribute. Unlike the hook-based classes above, getValues reads the node's attribute
 * directly. Default attributes are skipped. Automatic attributes are either evaluated, or reported
 * only as a pre-comment with a warning when XPath writing is off and the node is not an IDataNode.
 * Other attributes are evaluated against the node. Values then pass through verifyValue, and write
 * allows at most one. endElement turns the element text, with missing text taken as an empty
 * string, into a one-value attribute.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Singleton
	 */
	public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

	public static final String TAG = "REQUIRES-INDEX";
	/**
	 * Identical to TAG, so the hyphenated form is also the data-model key.
	 */
	public static final String ATTR_NAME = "REQUIRES-INDEX";
	
	/**
	 * The pattern lists exactly the four strings 0, 1, true and false.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);


    static
    {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
	
    
	/**
	 * Same flow as the other writers: stop on a non-ok status or null values, reject more than one
	 * value, then emit one REQUIRES-INDEX element per value along with the comments.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
    	CommentedValues attrValues = getValues(node, options, status);
    	if (!status.isOk()) return null;
    	
		if (attrValues == null) return null;
		
		// For example, two accepted values record a max-occurrence violation with limit 1, and
		// nothing is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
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
	
	
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
		//
		// get values
		//
    	
		CommentedValues cValues = null;
    	{
    		// When the node has no such attribute, cValues stays null and write produces nothing.
    		IAttribute attr = node.getAttribute(ATTR_NAME);
    		if (attr != null)
    		{
    			// A default attribute is left out of the output entirely, so only explicitly set
    			// values are written.
    			if (attr.isDefault()) return null;
    			
    			if (attr instanceof IAutomaticAttribute)
    			{
    				try
    				{
			    		// Calculated values are evaluated only when XPath writing is on or the
			    		// node is an IDataNode; evaluation is passed InvalidNode.get() instead of
			    		// the node.
			    		if (options.isWriteXPath() || node instanceof IDataNode)
			    		{
		    				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			    		}
			    		// otherwise only a comment with the calculated value is written
			    		else
			    		{
				    		try
			    			{
				    			// The early return skips verification, so write emits only the
				    			// pre-comment " @Calculated <path>: <attribute>" together with a
				    			// CALCULATED_ATTRIBUTE_WARNING.
				    			String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
				    			CommentedValues comment = new CommentedValues();
				    			comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
				    			status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
				    			return comment;
			    			}
				    		catch (InvalidOperationException ioex)
				    		{
				    			// A failure while getting the node's path is recorded from the
				    			// exception's own status, and nothing is written.
				    			status.addStatus(ioex.getStatus());
				    			return null;
				    		}
			    		}
    				}
    				catch (Exception ex)
    				{
    					// Any other exception in the automatic branch, including one thrown while
    					// evaluating the value, is recorded only as a CALCULATED_ATTRIBUTE_ERROR,
    					// and nothing is written.
    					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
    					return null;
    				}
    			}
    			else
    			{
	    			try
					{
	    				// A plain attribute is evaluated against the node itself; if evaluation
	    				// fails, its status is recorded and null is returned.
	    				cValues = new CommentedValues(attr.getValues(node));
					} 
	    			catch (InvalidOperationException ex)
					{
						status.addStatus(ex.getStatus());
	    				return null;
					}
    			}
    		}
    	}
    	
		//
		// verify values
		//
		
		if (cValues != null)
		{
			// Values failing verifyValue are dropped. The status is checked after each one, so a
			// violation that makes the status non-ok aborts with null.
			List<String> verifiedValues = new ArrayList<String>();
			{
				String[] values = cValues.getValues();
				if (values != null)
				{
					for (String value : values)
					{
						if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
						if (!status.isOk()) return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
    }


    /**
     * Verifies a value against the corresponding XSD type.
     * @param value the value to be verified. 
     * @param options options used for writing values
     * @param status the operation status for collecting errors or warnings.
     * @return false, if value is invalid, true otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
		// With validation switched off, every value is accepted and status is left untouched.
		if (!options.isValidationEnabled()) return true;
		
		// check overall restriction 
		if (!RESTRICTION.isValid(value)) 
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
				
		return true;
    }
	
	
    // ===================================
	// readers
    // ===================================


    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Returns IGNORE_ELEMENT for "S" or "T"; any other name gives null from the map lookup.
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // empty XML element, nothing to be done
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;

        if (ATTR_NAME == "")
        {
            // attribute has not been found in the XSD
            ret = null;
        }
        else
        {
            try
            {
            	// No hook is applied; the raw element text becomes the attribute value.
            	String value = xmlNode.getContent();
            	// an element without content yields an empty value
            	if (value == null) value = "";

                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A failure while creating the attribute is recorded in the status, and no
                // attribute is returned.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }

        return ret;
    }

}
