/*
 * Converts the REQUIRES-INDEX attribute of a container definition to and from a REQUIRES-INDEX
 * element holding a boolean. It reads the node's attribute directly rather than through a
 * customizing hook. getValues skips absent or default attributes. It computes values for automatic
 * attributes when XPath writing is enabled or the node is a data node, and otherwise returns only
 * a calculated-value comment together with a warning. write then checks that at most one value
 * exists and emits it as plain text, while endElement turns the element content into a one-value
 * attribute.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * This attribute is a flag that indicates that identifiers in the context of
 * this parameters container require an index.
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Shared instance used as the element reader; it holds no per-instance state.
	 */
	public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

	/**
	 * The tag-name of the data node for every attribute defined
	 */
	public static final String TAG = "REQUIRES-INDEX";

	/**
	 * Here the data-model attribute name equals the XML tag.
	 */
	public static final String ATTR_NAME = "REQUIRES-INDEX";

	/**
	 * Only 0, 1, true and false satisfy this pattern under a whole-string match.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(2);

	static
	{
		// S and T go to the ignoring reader; any other attribute name gets null.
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

		/*
		 * Check for a max multiplicity of 1
		 */
		if (attrValues.size() > 1)
		{
			// With more than one value, the error is recorded and nothing is written, instead of
			// writing only part of the values.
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

				// The value is written as element text, with no XSD attributes.
				Content attr = new Content(TAG, attrValue);

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// An absent attribute and a default-valued one both produce null, so write emits nothing
		// for either.
		if (attr == null || attr.isDefault())
		{
			return null;
		}
		CommentedValues cValues = null;
		if (attr instanceof IAutomaticAttribute)
		{
			/*
			 * If the attribute is an automatic attribute, we check if the
			 * options specify, that we should calculate the value and we
			 * can calculate the value.
			 */
			try
			{

				// With XPath writing enabled or a data node, the automatic values are computed
				// with InvalidNode.get() as context instead of the node itself.
				if (options.isWriteXPath() || node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					try
					{
						// Otherwise no value is computed. The result carries only a pre-comment of
						// the form " @Calculated <path>: <attribute>", built from the node's
						// ASPath with its type removed, plus a calculated-attribute warning.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
						// Returning here skips the verification loop, so this comment-only result
						// is never checked against the restriction.
						return comment;
					}
					catch (InvalidOperationException ioex)
					{
						// A failure while building the path is reported with its own status; it is
						// caught here before the outer catch can turn it into a calculation error.
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch (Exception ex)
			{
				// Any other exception from computing the automatic values is reported as a
				// calculated-attribute error naming the tag.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
				return null;
			}
		}
		else
		{
			try
			{
				// Ordinary attributes are evaluated against the node itself, and a failure is
				// recorded in the status.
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

			/*
			 * Verify the values
			 */
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();

			if (values != null)
			{
				for (String value : values)
				{
					// A failing value is left out. If the violation makes the status not ok, the
					// whole result is abandoned.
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

			/*
			 * Set the verified values to the CommentedValues object
			 */
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;

	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{

		// With validation off, every value passes and no status is added.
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

		// Returns null for any attribute name other than S or T.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{

		// REQUIRES-INDEX has no child elements to read.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{

		// ATTR_NAME is non-empty, so this branch is never taken.
		if (ATTR_NAME.equals(""))
		{
			return null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();

				// An element without content yields an empty value
				if (value == null)
				{
					value = "";
				}

				// The element text is stored as read, without being checked against RESTRICTION;
				// for example, "yes" becomes the attribute's single value.
				return (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
			}
			catch (InvalidOperationException ex)
			{
				// Failures while reading content or creating the attribute are recorded in the
				// status rather than thrown.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
	}

}
