package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * Reads and writes the boolean WITH-AUTO element.
 */
@Customized 
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared stateless instance that the parser reuses for every WITH-AUTO element.
	 */
	public static final WITH_AUTO INSTANCE = new WITH_AUTO();
	
	public static final String TAG = "WITH-AUTO";
	
	/**
	 * Here the stored attribute name is the same as the XML tag.
	 */
	public static final String ATTR_NAME = "WITH-AUTO";
	
	/**
	 * Same boolean restriction: only 0, 1, true or false pass verifyValue.
	 */
	public static final Restriction RESTRICTION = new Restriction("","0|1|true|false",-1);

	/**
	 * Writes the values of the WithAuto attribute into an Content.
	 * 
	 * @param node the Node for which the WithAuto should be written.
	 * @param options options used to write the container tree.
	 * @param status the status to store errors or warnings.
	 * 
	 * @return the Content with WithAuto attribute.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		
		// Stops the write if getValues has already recorded an error.
		if (!status.isOk())
		{
			return null;
		}
		
		if (attrValues == null)
		{
			return null;
		}
		
		// WITH-AUTO may occur at most once; several values give an error and no output.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		
		Content content = new Content();
		
		content.addPreComment(attrValues.getPreComment());
		
		content.addPostComment(attrValues.getPostComment());
		
		if (values!=null)
		{
			for (String attrValue : values)
			{
				Content attr = new Content(TAG,attrValue);
				
				content.add(attr);
			}
		}
		
		return content;
	}
	
	/**
	 * Returns values of the given WithAuto attribute, or <code>null</code> if
	 * the attribute is not available.
	 *
	 * @param node
	 *            The node containing the attribute.
	 * @param options
	 *            the current writer options.
	 * @param status
	 *            the status to write and read errors
	 * @return the attribute values with their comments
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);
		
		// An absent attribute or one at its default value is not written.
		if (attr == null || attr.isDefault())
		{
			return null;
		}
		
		CommentedValues cValues = null;
		
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// The value is computed only for XPath output or data nodes; in every other case
				// the formula is written as a pre-comment with a warning.
				if (options.isWriteXPath() || (node instanceof IDataNode))
				{
					// The value is evaluated against InvalidNode, not against the node being
					// written.
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					try
					{
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						
						CommentedValues comment = new CommentedValues();
						
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
						
						return comment;
					}
					catch (InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch (Exception ex)
			{
				// Any failure during computation is reported as a calculated-attribute error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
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
		
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			
			String[] values = cValues.getValues();
			
			if (values!=null)
			{
				for (String value : values)
				{
					// Values that fail the restriction are left out of the result.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					
					// The whole result is abandoned as soon as the status is not ok.
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	/**
	 * Verifies if the given node and value is correct matching to this Attribute.
	 * 
	 * @param node the node.
	 * @param attribName the name of the attribute.
	 * @param value the value to check.
	 * @param options the Options
	 * @param status the Status
	 * 
	 * @return true if the value is correct, false otherwise.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Validation disabled means every value passes unchecked.
		if (!options.isValidationEnabled())
		{
			return true;
		}
		
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static
	{
		s_attributes  = new HashMap<String, IXSDAttributeReader>(2);
		// The S and T XML attributes are ignored; any other name gets null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	@Override 
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
				
				// This uses the WITH_AUTO hook from the asc402 package, not this class, to
				// normalise the text.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(xmlNode, value, options, status);
				
				if (status.isOk())
				{
					// A null value after normalisation produces no attribute.
					return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				}
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
			}
			
			return null;
		}
		
		return null;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options,final OperationStatus status)
	{
		// WITH-AUTO has no child elements to read.
		return null;
	}
}
