package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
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
 * Reads and writes the boolean SYMBOLIC-NAME-VALUE element.
 */
@Customized 
public class SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared stateless instance; the parser can reuse it for every SYMBOLIC-NAME-VALUE element
	 * because no field changes after class loading.
	 */
	public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();
	
	public static final String TAG = "SYMBOLIC-NAME-VALUE";
	
	public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
	
	/**
	 * Accepts only the four boolean spellings 0, 1, true and false; any other text fails
	 * verifyValue when validation is on.
	 */
	public static final Restriction RESTRICTION = new Restriction("","0|1|true|false",-1);

	/**
	 * Writes the values of the SymbolicNameValue attribute into an Content.
	 * 
	 * @param node the Node for which the SymbolicNameValue should be written.
	 * @param options options used to write the container tree.
	 * @param status the status to store errors or warnings.
	 * 
	 * @return the Content with SymbolicNameValue attribute.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		
		// Errors recorded by getValues stop the write, so a partly checked value is never emitted.
		if (!status.isOk())
		{
			return null;
		}
		
		if (attrValues == null)
		{
			return null;
		}
		
		// The element may occur only once, so two or more values are reported and nothing is
		// written rather than keeping just the first.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		
		Content content = new Content();
		
		// Comments are attached even when no value passed verification, so an empty Content can
		// still carry the calculated-value note.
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
	 * Returns values of the given SymbolicNameValue attribute, or <code>null</code> if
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
		
		// A missing attribute and one still at its default value are both left out of the output.
		if (attr == null || attr.isDefault())
		{
			return null;
		}
		
		CommentedValues cValues = null;
		
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// Computed values are resolved only when XPath writing is on or the node is a data
				// node; otherwise the formula is kept as a comment and a warning is raised.
				if (options.isWriteXPath() || (node instanceof IDataNode))
				{
					// InvalidNode is passed instead of the node, so the computation does not
					// depend on the node being written.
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
				// Any failure while computing the value is reported as a calculated-attribute
				// error and the attribute is skipped.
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
					// Values that fail the restriction are dropped and only the remaining ones are
					// kept.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					
					// Stops at the first value that leaves the status not ok and discards all
					// values, including ones already verified.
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
		// With validation off, every value is accepted as it is, including text outside the
		// restriction.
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
		// The S and T XML attributes on this element are read and ignored; any other attribute
		// name gets null from the map.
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
		// ATTR_NAME is a non-empty constant, so this branch is always taken.
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
				
				// The raw text goes through the shared boolean hook before it is stored, so the
				// stored value is the hook's result and not the literal XML text.
				value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
				
				if (status.isOk())
				{
					// A null value from the hook means no attribute is created, and a status that
					// is not ok also gives null.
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
		// The element has no child elements, so no nested reader is returned.
		return null;
	}
}
