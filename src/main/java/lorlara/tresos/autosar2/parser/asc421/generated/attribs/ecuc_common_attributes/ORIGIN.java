/*
 * Maps the ORIGIN element to and from the ORIGIN attribute of a data-model node. Writing runs
 * write, then getValues, then verifyValue. getValues reads the node's attribute, evaluates it if
 * it is automatic and filters the values against RESTRICTION; write then wraps each surviving
 * value as an ORIGIN child content that carries the pre- and post-comments. Reading is driven by
 * the XML parser through startAttribute, startElement and endElement, where the element's text
 * becomes a one-value attribute. Errors go into the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * <p>
 * Tag: ORIGIN
 * </p>
 * <p>
 * Attribute Name: 'ORIGIN' <attribute>
 * </p>
 */
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{
	public static final ORIGIN INSTANCE = new ORIGIN();

	public static final String TAG = "ORIGIN";

	public static final String ATTR_NAME = "ORIGIN";

	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	/**
	 * Returns null both when there is nothing to write and on error; callers tell the two apart by
	 * checking the status.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;

		if (attrValues == null)
			return null;

		// if the multiplicity of this attribute is != 1:
		if (attrValues.size() > 1)
		{
			// Only one ORIGIN per node is allowed, so two or more verified values give a
			// max-occurrence error and nothing is written. Zero values still yield a content that
			// holds only the comments.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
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
				// Each value becomes its own ORIGIN element added to the returned container
				// content.
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);

		CommentedValues cValues;
		// An absent or default-valued attribute is simply not written, with no status entry.
		if (attr == null || attr.isDefault())
		{
			return null;
		}
		if (attr instanceof IAutomaticAttribute)
		{
			String[] values;
			try
			{
				// When XPath writing is off and the node is not a data node, the automatic
				// attribute is not evaluated. Instead a CommentedValues is returned whose
				// pre-comment reads " @Calculated <path>: <attribute>", a calculated-attribute
				// warning is added, and verification is skipped.
				if (!options.isWriteXPath() && !(node instanceof IDataNode))
				{
					// write the calculated attribute as a comment only:
					try
					{
						// Resolving the node's ASPath can fail; that failure's status is recorded
						// and null is returned.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						cValues = new CommentedValues();
						cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return cValues;
					}
					catch (InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null;
					}
				}

				// evaluate the automatic attribute without a context node:
				values = attr.getValues(InvalidNode.get());
				// The values come from evaluating the automatic attribute with InvalidNode.get()
				// as context instead of the node itself.
				cValues = new CommentedValues(values);
			}
			catch (Exception ex)
			{
				// Any exception raised during evaluation, whatever its type, is reported as a
				// calculated-attribute error for ORIGIN, and nothing is written.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{
			try
			{
				// A plain attribute is evaluated against the node itself; an
				// InvalidOperationException aborts with its status.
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
			// verify the values:
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Values that fail the restriction are dropped, and the loop stops only once
					// the status is no longer ok.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
			}

			// use the verified list of values only:
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Turning validation off accepts every value without adding anything to the status.
		if (options.isValidationEnabled() == false)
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

	// **** Deserialization of AUTOSAR ARXML files

	private static final Map<String, IXSDAttributeReader> s_attributes;

	static
	{
		// Table for XML attributes on the ORIGIN element: startAttribute returns null for any name
		// other than S and T.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// the S and T attributes are ignored:
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// <ORIGIN> does not have child nodes
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		// safety check: return null in case of simple type elements which mean the same as an attribute inside another
		// container
		if (ATTR_NAME.equals(""))
		{
			ret = null;
		}
		else
		{
			try
			{
				// When getContent returns null, the value falls back to an empty string, so an
				// attribute is still created.
				String value = xmlNode.getContent();

				if (value == null)
				{
					value = "";
				}

				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				// A factory failure is recorded and the element yields no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
