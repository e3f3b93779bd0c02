package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reader and writer for POST-BUILD-CHANGEABLE. The attribute is a boolean stored as
 * POSTBUILDCHANGEABLE and may occur at most once.
 */
@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer
{
	/** Singleton. */
	public static final POST_BUILD_CHANGEABLE    INSTANCE   = new POST_BUILD_CHANGEABLE();
	
	/** Tag of attribute. */
	public static final String TAG = "POST-BUILD-CHANGEABLE";
	
	/** Name of attribute in data structure (empty if not generated). */
	public static final String ATTR_NAME = "POSTBUILDCHANGEABLE";
	
	/** Restriction of attribute value. */
	public static final Restriction RESTRICTION = new Restriction(
		"", "0|1|true|false", -1
	);
	
	/** hash map of attributes*/
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(     2);
	
	// init
	static
	{
		s_attributes.put("S"   , ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T"   , ASParserFactory.IGNORE_ELEMENT);
	}
	
	/** 
	 * Writes a single node.
	 * 
	 * This node may contain several nodes if node is AS-"property".
	 * 
	 * @param node node to write
	 * @param options customizing options
	 * @param status status information
	 * @return content of node
	 */
	public static Content write(final INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) return null;
		if (attrValues == null) return null;
		
		// The size check runs before the values are verified by getValues. Two stored values are
		// rejected even if one of them would later be dropped.
		if(attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null)
		{
			for(String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns values of this node.
	 * @param node node of AS-"property"
	 * @param options customizing options
	 * @param status status information
	 * @return values
	 */
	public static CommentedValues getValues(final INode node, WriterOptions options, OperationStatus status)
	{
		// get attribute from node
		final IAttribute attr = node.getAttribute(ATTR_NAME);
		// A default-valued attribute is not written at all, so an unchanged default leaves no
		// element in the output.
		if (attr == null || attr.isDefault())
		{
			return null;
		}
		CommentedValues cValues;
		// special handling for calculated attributes not loaded or intern data (containers) 
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// Calculated attributes are only evaluated when XPath output is requested or the
				// node is a data node. In that case they are evaluated against InvalidNode rather
				// than the node itself.
				if (options.isWriteXPath() || node instanceof IDataNode)
		        {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
		        }
		        else
		        {		        	
		        	try 
		        	{
		        		// Otherwise the value is not written. Only a pre-comment naming the ASPath
		        		// and the attribute is emitted, along with a warning status. The returned
		        		// CommentedValues has no values, so write produces no element.
		        		String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
		        		final CommentedValues comment = new CommentedValues();
		        		comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
		        		status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
		        		return comment;
		        	} catch (InvalidOperationException ioex)
		        	{
		        		status.addStatus(ioex.getStatus());
		        		return null;
		        	}
		        }
			}
			catch (Exception ex)
			{
				// Any exception during calculation, including from getValues, becomes a
				// calculated-attribute error and no output.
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
			catch (InvalidOperationException ex)
		    {
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		if(cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values  = cValues .getValues();
			
			if (values != null)
			{
				// verify values
				for (String value : values)
				{
					// Invalid entries are dropped only while the status stays ok. The first
					// violation already aborts the method with null.
					if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (! status.isOk()) return null;
				}
			}
		
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		// return verified values
		return cValues;
	}
	
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, OperationStatus status)
	{
		if (! options.isValidationEnabled()) return true;
		// Only "0", "1", "true" or "false" pass. Other spellings, such as "TRUE", are rejected.
		if (!RESTRICTION.isValid(value)) 
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	

	/**
	 * Returns the reader for an XSD attribute of this tag.
	 * @param attrName name of the XSD attribute
	 * @param xmlNode node
	 * @param options customizing options
	 * @param status status information
	 * @return reader of the attribute or null if unknown
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName); // known attributes are ignored
	}

	/**
	 * Opens new tag belonging this tag.
	 * @param xmlNode node
	 * @param options customizing options
	 * @param status status information
	 * @return reader of new tag
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		return null;
	}
	
	/**
	 * Method to end tag and return result.
	 * @param parser parser
	 * @param xmlNode current xmlNode
	 * @param options customizing options
	 * @param status status information
	 * @return created attribute, or null if there is no value or an error occurred
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// ATTR_NAME is never empty here, so the else branch always runs.
		if (ATTR_NAME.equals(""))
		{
			return null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();
				// Reading goes through the shared boolean hook instead of a tag-specific one. Its
				// returned value is stored unchanged as the single attribute value.
				value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
				return status.isOk()
					?	(value == null
						?	null
						:	ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value})
						)
					:	null;
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
	}
}
