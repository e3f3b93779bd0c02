/*
 * Maps an ECUC-DEF-EDITION XML element to and from the node attribute DEF-EDITION. Writing runs
 * write → getValues → verifyValue. getValues reads the attribute straight from the node, treats
 * calculated (automatic) attributes separately, and keeps only values that match a dotted
 * three-part version pattern. The element is written as plain text with no XML attributes. Reading
 * uses INSTANCE, skipping the S and T attributes and turning the element text into a single-value
 * DEF-EDITION attribute.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
	 * Requires three dot-separated digit groups, optionally followed by '.', '_' or ';' and any
	 * text without line breaks: "4.1.3" and "4.1.3_rev" match, while "4.1" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
			"[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);
	/**
	 * Only S and T are recognized, and both are skipped; any other attribute name gets null from
	 * startAttribute.
	 */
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
		// At most one value may be written; more gives a max-occurrence violation and no content.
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
				// No XML attributes are attached, unlike the reference elements.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// A missing attribute, or one still at its default value, produces no element at all.
		if (attr == null || attr.isDefault()) return null;
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// Calculated values are evaluated only when XPath writing is on or the node is a
				// data node, and they use InvalidNode.get() as context rather than the node.
				if (options.isWriteXPath() || node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					// calculated values are written only as a comment
					try
					{
						// Otherwise the result carries only a pre-comment holding the node's path
						// and the attribute's text, plus a warning in status, and it skips value
						// verification.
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
				// Any failure while evaluating, other than the path lookup handled inside, is
				// reported as a calculated-attribute error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{
			try
			{
				// Plain attributes are evaluated in the context of the node itself.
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
					// Rejected values are dropped; a violation that leaves status not OK discards
					// the whole result.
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
			// The filtered values replace the originals, so an attribute whose values all fail
			// yields an object with no values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status)
	{
		// With validation off, every value gets through unchecked.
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

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Text-only element, so no child reader is offered.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (TAG.equals(ATTR_NAME))
		{
			ret = null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();
				// Missing content becomes the empty string, so an element with no text still
				// yields a one-value attribute rather than null.
				if (value == null) value = "";
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE
						.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// Returned to the caller directly, with no hook step after it.
		return ret;
	}
}
