package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer
{

	public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

	public static final String TAG = "ECUC-DEF-EDITION";

	public static final String ATTR_NAME = "DEF-EDITION";

	/**
	 * Requires three dot-separated numbers, optionally followed by '.', '_' or ';' and any text
	 * without line breaks, e.g. "4.2.0" or "4.2.0_rev1".
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);

	/**
	 * Only S and T are accepted as XML attributes, and both are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public ECUC_DEF_EDITION()
	{
	}
	
	/**
	 * Writes the attribute encoded as XML (in a Content object).
	 * If parsing fails, the status attribute is not OK.
	 * 
	 * @param node The node to parse
	 * @param options Options to parse
	 * @param status Parsing status
	 * @return The attribute xml code
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (attrValues == null)
		{
			return null;
		}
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

	/**
	 * Gets the values of the attribute - as defined through the XML file that is being parsed.
	 * Verifies the values. If the verification fails, the invalid values are omitted and a warning is given.
	 * If the values could not be provided, the status attribute is not OK.
	 * 
	 * @param node The node to parse
	 * @param options Options to parse
	 * @param status Parsing status
	 * @return The attribute value or null if no values could be provided or found.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// Returns null when the attribute is missing or still at its default, so nothing is
		// written for it.
		CommentedValues cValues;
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if ((attr != null) && !attr.isDefault())
		{
			if (attr instanceof IAutomaticAttribute)
			{
				try
				{
					// A calculated attribute is evaluated only when XPath output is requested or
					// the node is a data node; otherwise only a comment holding the node path and
					// the attribute text is written, with a warning.
					if (options.isWriteXPath() || (node instanceof IDataNode))
					{
						// InvalidNode is passed as context instead of the node itself for
						// calculated values.
						cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
					}
					else
					{
						try
						{
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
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
			
			// Values failing the restriction are removed and reported; if that report makes status
			// not OK, null is returned.
			if (cValues != null)
			{
				List<String> verifiedValues = new ArrayList<String>();
				String[] values = cValues.getValues();
				if (values != null)
				{
					for (String value : values)
					{
						if (verifyValue(node, ATTR_NAME, value, options, status))
						{
							verifiedValues.add(value);
						}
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
		return null;
	}

	/**
	 * Verifies whether the attribute fulfills a given restriction (regular expression).
	 * If parsing fails, the status attribute is not OK.
	 * 
	 * @param node The node to parse
	 * @param options Options to parse
	 * @param status Parsing status
	 * @return True, if the restriction is fulfilled. False if not fulfilled or status not OK after parsing.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		if (RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
	    Object ret;
	    if (!ATTR_NAME.equals(""))
		{
			try
			{
			    String value = xmlNode.getContent();
			    // Empty element content is stored as an empty string instead of being dropped, so
			    // the ternary below never yields null.
			    if (value == null)
			    {
			    	value = "";
			    }
			    ret = (value == null) 
							? null 
							: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		else
		{
			ret = null;
		}		
		return ret;
	}

}
