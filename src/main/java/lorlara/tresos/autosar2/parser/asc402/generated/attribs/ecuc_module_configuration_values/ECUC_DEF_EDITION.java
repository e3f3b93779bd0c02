/*
 * Converts between the DEF-EDITION attribute of a data-model node and an ECUC-DEF-EDITION XML
 * element. For writing, write calls getValues, which reads the attribute directly from the node
 * and treats calculated attributes specially. getValues then filters the values with verifyValue,
 * after which write emits one plain element per value with no XML attributes. For reading,
 * startAttribute recognises only S and T, and endElement turns the element text into a new
 * attribute. Errors are collected in the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
	 * Requires three dot-separated numbers, optionally followed by '.', '_' or ';' and any text up
	 * to a line break: "4.0.2" and "4.0.2_rev" pass, "4.0" fails.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"",
			"[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?",
			-1);
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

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
		// The element may occur at most once, so several values add a max-occurrence status and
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
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// A missing or default-valued attribute yields null, so write emits nothing for it.
		if ((attr == null) || (attr.isDefault()))
		{
			return null;
		}
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// Calculated values become real values only when XPath writing is enabled or the
				// node is an IDataNode; they are evaluated with InvalidNode.get() as context
				// rather than the node itself.
				if (options.isWriteXPath()||node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					// calculated values are only written as a comment
					try
					{
						// The result carries only a pre-comment with the node path and the
						// attribute text, plus a CALCULATED_ATTRIBUTE_WARNING, and it skips the
						// verification below.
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
			catch(Exception ex)
			{
				// Any other exception from evaluating the calculated attribute is reported as
				// CALCULATED_ATTRIBUTE_ERROR.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{
			try
			{
				// Plain attributes are evaluated against the node itself; a failure records its
				// own status and yields null.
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
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// A rejected value is dropped, but if the recorded status is no longer ok, the
					// whole result is discarded.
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
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation disabled every value is kept unchecked.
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

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// ATTR_NAME is "DEF-EDITION", so the else branch runs on every call.
		if ("".equals(ECUC_DEF_EDITION.ATTR_NAME))
		{
			ret = null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();
				// Null or empty text becomes "", so an empty element still produces a DEF-EDITION
				// attribute holding one empty value.
				if ((value == null) || (value.length() == 0))
				{
					value = "";
				}
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ECUC_DEF_EDITION.ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
