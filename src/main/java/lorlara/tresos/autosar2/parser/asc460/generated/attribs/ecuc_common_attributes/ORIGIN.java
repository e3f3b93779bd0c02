/*
 * Moves the ORIGIN attribute of a model node between the data model and XML in both directions. On
 * writing, write asks getValues for the node's values. getValues reads the attribute: a computed
 * one is either evaluated or reduced to a comment. It then keeps only the values verifyValue
 * accepts, and write wraps at most one of them in an ORIGIN element that carries the values' pre-
 * and post-comments. On reading, the parser works through the shared INSTANCE: startAttribute
 * hands the S and T XML attributes to their registered reader, startElement accepts no child
 * elements, and endElement turns the element text into a single-valued ORIGIN attribute. Failures
 * are reported through the OperationStatus argument and answered with null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

/**
 * AUTOMATIC GENERATION.
 * <pre>
 * </pre>
 * <b>Generic reader and attribute container of model elements.</b><br>
 * {@literal Generic reader and attribute container of the AUTOSAR model. Contains common attributes.}<br>
 * <b>XML element name:</b> "ORIGIN"<br>
 * 
 */
public class ORIGIN implements IGenericReader,IXSDAttributeContainer
{
	/** The Singleton instance of this reader. */
	public static final ORIGIN INSTANCE = new ORIGIN();
	
	/** The tag name. */
	public static final String TAG = "ORIGIN";
	
	/** The name of the attribute. */
	public static final String ATTR_NAME = "ORIGIN";
	
	/** The restriction on the attributes value. */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);
	
	/** The known attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes; 
	
	static
	{
		// Only the XML attributes S and T have a reader here; startAttribute returns null for any
		// other name.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
 
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
   
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
                          
	}
	
	//sonarjdbn:off IJU_ARRAY_FIELD
	public static Content write(INode node, WriterOptions options,OperationStatus status)
	{
        CommentedValues attrValues = getValues(node,options,status);
        if (!status.isOk()) return null;
           
        // Null means the attribute is absent, still at its default, or failed to resolve; in each
        // case nothing is written.
        if(attrValues==null)
        {
            return null;
        }
        // Only one ORIGIN element is allowed, so two or more verified values are reported as a
        // maximum-occurrence violation and nothing is written.
        if( attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ORIGIN",1, node));
            return null;
        }
        
        String[] values = attrValues.getValues();
        
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
                
        // With null values no child element is added and the content carries only the comments.
        if (values!=null)
        {
            for(String attrValue: values)
            {
                // One child per value, and after the size check there is at most one, e.g. the
                // values ["x"] give a single child named ORIGIN with text x.
                Content attr = new Content("ORIGIN",attrValue);
                content.add(attr);
            }	
        }
    
        return content;
	}

    //sonarjdbn:off IJU_ARRAY_FIELD
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
    	CommentedValues cValues = null;
		IAttribute attr = node.getAttribute("ORIGIN");
		// An attribute that still holds its default is treated like a missing one and produces no
		// output.
		if(attr==null || attr.isDefault()) return null;
		if(attr instanceof IAutomaticAttribute)
		{
			try 
			{
				// Unless XPath writing is enabled or the node is an IDataNode, a calculated value
				// is not written as data: the result holds only a pre-comment, and a warning is
				// added to status.
				if (!options.isWriteXPath() && !(node instanceof IDataNode))
    			{
					// calculated values are only written as a comment
					try
					{
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// For a node whose path is P and whose attribute prints as v, the comment
						// text is " @Calculated P: v"; P is the node's ASPath passed through
						// PathPointer.getWithoutType.
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("ORIGIN", node));
						return comment;
					} catch (InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
				// Calculated attributes are evaluated against InvalidNode.get(), not against this
				// node.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
    		} catch (Exception ex)
			{
                // Any exception from the computed attribute, not only InvalidOperationException,
                // ends in a calculated-attribute error and null.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("ORIGIN", node));
				return null;
			}
		}
		else
		{
			try
			{
				// Ordinary attributes are evaluated against the node itself.
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}

        if(cValues!=null)
        {
            List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
	        if (values!=null)
	        {
	            for(String value: values)
	            {
	            	// A value that fails verification is dropped rather than aborting the write,
	            	// so the result can shrink, down to an empty array.
	            	if(verifyValue(node, ORIGIN.ATTR_NAME, value,options,status))
	            		verifiedValues.add(value);
                    // Once status is no longer OK after a check, the whole result is discarded.
                    if(!status.isOk()) return null;
	            }	
	        }
	        // set back verified values!
    		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
	}
	
    /**
     *Call verifyValue().
     * @param node the node.
     * @param attribName the name
     * @param value the value
     * @return true if valid.
    */
	public static boolean verifyValue(INode node,
			String attribName,String value, AbstractWriterOptions options, OperationStatus status)
    {
		// With validation disabled every value is accepted and nothing is added to status.
		if(!options.isValidationEnabled()) return true;
        if (! RESTRICTION.isValid(value))
        {
            // The report names the node, the attribute, the rejected value and the restriction
            // text.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
                    value,RESTRICTION.toString()));
            return false;
        }
        return true;   
    }

    //sonarjdbn:on IJU_ARRAY_FIELD

	/** @return Returns a IXSDAttributeReader for the given attribute if known, else <code>null</code> */
    public IXSDAttributeReader startAttribute(String attrName,		
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/** @return Returns <code>null</code> */
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
		// ORIGIN has no child elements to read.
		return null;
	}

    public Object endElement(IXMLParser parser,XMLNode xmlNode,
                             AbstractReaderOptions options, OperationStatus status)
    {
    	Object ret=null;
    	// ATTR_NAME is "ORIGIN", so this branch is always taken.
    	if(!"".equals(ORIGIN.ATTR_NAME))
    	{ 
    	    try
		    {
				String value = xmlNode.getContent();
					
				if(value==null)
				{
					// Missing element text becomes the empty string, so an empty ORIGIN element
					// still yields an attribute with one empty value.
					value = "";
				}
				ret = value == null?null:ASDataModelFactory.INSTANCE.createAttribute(ORIGIN.ATTR_NAME,new String[] {value});
				return ret; 
		    } catch (InvalidOperationException ex)
			{
				// A failure to create the attribute is reported through status and yields null
				// instead of propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
    	}
    	
		return ret;
	}
}
