/*
 * Converts a node's WITH-AUTO attribute to and from the WITH-AUTO XML element, where the tag and
 * the attribute name are the same string. getValues reads the attribute, evaluates a calculated
 * one or turns it into a comment, and keeps only the values verifyValue accepts. write then emits
 * them as at most one element. On reading, INSTANCE ignores the attributes in s_attributes, opens
 * no children, and in endElement hands the text to the WITH_AUTO hook before creating the
 * attribute. Failures go into the supplied OperationStatus, and the method that hits one returns
 * null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Holds no instance state, so every parse shares the one INSTANCE.
 */
@Customized
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer
{
	public static final WITH_AUTO INSTANCE = new WITH_AUTO();

	public static final String TAG = "WITH-AUTO";
	public static final String ATTR_NAME = "WITH-AUTO";
	/**
	 * Values are checked against the pattern 0|1|true|false, but only when the writer options
	 * enable validation.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	/**
	 * Attribute names missing from this map make startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	/**
	 * Returns an empty-of-elements Content when only a calculated-value comment exists, and null
	 * on error or an absent or default attribute.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);

		/*
		 * nothing to write on error or missing values
		 */
		if (!status.isOk()) return null;
		if (attrValues == null) return null;

		/*
		 * check for MaxOcc violation
		 */
		if (attrValues.size() > 1)
		{
			// At most one value is allowed, so two or more values are reported against TAG and
			// nothing is written.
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
				// Each remaining value becomes a child element named TAG holding that value.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	/**
	 * Null is returned for a missing attribute, an attribute still at its default, or any failure.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		/*
		 * get addressed attribute
		 */
		IAttribute attr = node.getAttribute(ATTR_NAME);

		// Default values are skipped, so only explicitly set attributes reach the output.
		if (attr == null || attr.isDefault()) return null;

		/*
		 * get values
		 */
		CommentedValues cValues;

		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// A calculated attribute is evaluated only for XPath writing or data nodes. It is
				// evaluated against InvalidNode rather than this node.
				if (options.isWriteXPath() || (node instanceof IDataNode))
				{
					/*
					 * let automatic node evaluate the value
					 */
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					/*
					 * calculated value is not written; emit it as a comment and warn
					 */
					try
					{
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// For example, a calculated attribute yields a pre-comment " @Calculated
						// <path>: <attribute text>" instead of a value, along with a warning.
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
			/*
			 * attr is constant
			 */
			try
			{
				// A constant attribute is read against the node itself. A failure becomes a status
				// and a null result.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		/*
		 * check integrity
		 */
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<>();

			String[]	values	=	cValues.getValues();

			if (values != null)
			{
				for (String value : values)
				{
					// Only accepted values are kept in their original order, and a failure that
					// sets status not ok stops the loop at once.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if (!status.isOk()) return null;
				}
			}
			// Replaces the raw values with the accepted ones, possibly an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) return true;

		if (!RESTRICTION.isValid(value))
		{
			// Records which value broke the restriction and returns false, so getValues drops that
			// value.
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
	/**
	 * Builds a one-value attribute named ATTR_NAME from the element text, or returns null if the
	 * hook fails or yields no value.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (!TAG.equals(""))
		{
			try
			{
				String value = xmlNode.getContent(); 

				// Uses the fully qualified name because the hook class has the same simple name as
				// this class.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(xmlNode, value, options, status);

				if (status.isOk())
					ret = (value != null) ? ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }) : null;
				else
					return null;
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
