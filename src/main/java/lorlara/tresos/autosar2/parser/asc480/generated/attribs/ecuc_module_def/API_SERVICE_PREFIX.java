package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Attribute API-SERVICE-PREFIX of element API-SERVICE-PREFIX
 */
public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The instance of this class.
	 */
	public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();
	
	/**
	 * {@link Content} tag of an instance of a {@link API_SERVICE_PREFIX} attribute.
	 */
	public static final String TAG = "API-SERVICE-PREFIX";

	/**
	 * Content Attribute name (also filled if Attribute is stored as subelement,
	 * or if an Attribute Group is used)
	 */
	public static final String ATTR_NAME = "API-SERVICE-PREFIX";
	
	/**
	 * Type restriction for all instances of this type of attribute.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);
	
	/**
	 * Map of all reader elements.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
	/**
	 * Initializations.
	 */
	static
	{
		// These child elements are accepted and ignored. For any other child name, startAttribute
		// returns null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns attribute value(s).
	 *
	 *@param a_node node whose attribute should be read
	 *@param a_writerOptions structure containing settings for the writing
	 * process
	 *@param a_status status object that gets filled with warnings/errors that
	 * occurred during the writing operation
	 *@return content that represents this type of attribute or <code>null</code>
	 * if attribute was not set.
	 */
	public static Content write(
			INode                  a_node,
			WriterOptions          a_writerOptions,
			OperationStatus        a_status)
	{
		CommentedValues attrValues = getValues(a_node, a_writerOptions, a_status);

		if (!a_status.isOk())
		{
			return null;
		}

		if (attrValues == null)
		{
			return null;
		}
		
		// The element may occur at most once. More than one value is reported and nothing is
		// written, not even the first value.
		if (attrValues.size() > 1)
		{
			a_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, a_node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached even when there are no values, so a comment-only result from
		// getValues still produces output.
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
	
	/**
	 * Returns attribute value(s).
	 *
	 *@param a_node node whose attribute should be read
	 *@param a_writerOptions structure containing settings for the writing process
	 *@param a_status status object that gets filled with warnings/errors that
	 * occurred during the writing operation
	 *@return {@link CommentedValues} containing the attribute value(s) or
	 * <code>null</code> if attribute was not set.
	 */
	public static CommentedValues getValues(
			INode              a_node,
			WriterOptions      a_writerOptions,
			OperationStatus    a_status)
	{
		String[] values;

		IAttribute attr = a_node.getAttribute(ATTR_NAME);
		// A missing attribute, or one still at its default, is not written at all.
		if (attr == null || attr.isDefault()) { return null; }

		CommentedValues cValues = null;
	
		// try to get automatic calculated result
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// Without XPath output and for a node that is not a data node, the calculated
				// result is not written as a value. Only a pre-comment with the node path and the
				// attribute text is returned, together with a warning.
				if (!a_writerOptions.isWriteXPath() && !(a_node instanceof IDataNode))
				{
					try
					{
						String path = PathPointer.getWithoutType(a_node.getPathOfNode("ASPath"));
	
						// return calculated value as comment
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						
						a_status.addStatus(
							ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, a_node));
						
						// Returned before verification. The result carries no values, so write
						// emits only the comment.
						return comment;
					}
					catch (InvalidOperationException ioex)
					{
						a_status.addStatus(ioex.getStatus());
						return null;
					}
				}
				else
				{
					// The calculated attribute is evaluated against InvalidNode.get(), not against
					// a_node.
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
			}
			catch (Exception ex)
			{
				// Any exception from the calculated branch, not only InvalidOperationException, is
				// reported as a calculated-attribute error.
				a_status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, a_node));
				return null;
			}
		}
		else
		{
			try
			{
				cValues = new CommentedValues(attr.getValues(a_node));
			}
			catch (InvalidOperationException ex)
			{
				a_status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		// verify old values
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// The model attribute name ATTR_NAME is passed as the name reported on a
					// restriction violation.
					if (verifyValue(a_node, ATTR_NAME, value, a_writerOptions, a_status))
					{
						verifiedValues.add(value);
					}
					if (a_status.isOk() == false) { return null; }
				}
			}
			// If no value passed verification, an empty array is stored. write then emits only the
			// comments.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies whether the given value satisfies the type restriction and all
	 * checks.
	 * It is only valid if the flags in the WriterOptions class allow it.
	 *
	 *@param a_node node to which the attribute belongs
	 *@param a_attribName name of attribute that gets verified
	 *@param a_value the value that should be verified
	 *@param a_writerOptions structure containing settings for the writing
	 * process
	 *@param a_status status object that gets filled with warnings/errors that
	 * occurred during the writing operation
	 *@return <code>true</code>, if the value satisfies the {@link #RESTRICTION}
	 * or if the validation is not enabled via the given {@link WriterOptions},
	 * and <code>false</code> otherwise.
	 */
	public static boolean verifyValue(
			INode                  a_node,
			String                 a_attribName,
			String                 a_value,
			AbstractWriterOptions  a_writerOptions,
			OperationStatus        a_status)
	{
		if (!a_writerOptions.isValidationEnabled()) { return true; }
		
		// check type restriction
		if (!RESTRICTION.isValid(a_value))
		{
			// The pattern requires a letter or underscore first, then letters, digits or
			// underscores: "Can_1" passes, "1Can" fails.
			a_status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(a_node, a_attribName, a_value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/**
	 * {@link IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions,
	 * OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(
			String           a_attrName,
			XMLNode          a_node,
			AbstractReaderOptions a_readerOptions,
			OperationStatus  a_status)
	{
		// Unknown child names give null, because only the entries put into s_attributes are known.
		return s_attributes.get(a_attrName);
	}
	
	/**
	 * {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions,
	 * OperationStatus)
	 */
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions a_readerOptions,
			OperationStatus a_status)
	{
		// This element has no nested child readers.
		return null;
	}
	
	/**
	 * {@link IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions,
	 * OperationStatus)
	 */
	public Object endElement(
			IXMLParser           a_parser,
			XMLNode              a_node,
			AbstractReaderOptions a_readerOptions,
			OperationStatus      a_status)
	{
		// ATTR_NAME is non-empty in this class, so the else branch is the one taken.
		if ("".equals(ATTR_NAME))
		{
			return null;
		}
		else
		{
			try
			{
				String value = a_node.getContent();
				if (null == value)
				{
					// Missing text content is treated as an empty string, so an attribute is still
					// created and the element is not lost.
					value = "";
				}
				return (null == value) ? null : 
					ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				a_status.addStatus(ex.getStatus());
				return null;
			}
		}
	}
}
