/*
 * Converts a node's SYMBOLICNAMEVALUE attribute to and from the SYMBOLIC-NAME-VALUE XML element.
 * For writing, write calls getValues, which reads the attribute, evaluates it or turns a
 * calculated one into a comment, and filters each value through verifyValue. write then wraps at
 * most one value in a Content element. For reading, the shared INSTANCE accepts only the attribute
 * names in s_attributes, opens no child elements, and in endElement passes the element text
 * through BOOLEAN_VALUE_ATTRIBUTE before building an attribute. Failures are recorded in the
 * OperationStatus passed in, and the failing method returns null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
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
 * Stateless apart from static constants, so the single INSTANCE is shared by every reader call.
 */
@Customized
public class SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

	public static final String TAG = "SYMBOLIC-NAME-VALUE";
	public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
	/**
	 * Values are checked against this restriction, built from the pattern 0|1|true|false, and only
	 * when validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	/**
	 * Lists the XML attributes this element accepts on reading; startAttribute returns null for
	 * any name not in it.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	/**
	 * Returns null when status is already not ok, the attribute is absent or default, or more than
	 * one value remains after filtering.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);

		/*
		 * nothing to write on error or missing values
		 */
		if (!status.isOk()) return null;
		// getValues returns null both for an absent or default attribute and for failures, so a
		// null here emits no element.
		if (attrValues == null) return null;

		/*
		 * check for MaxOcc violation
		 */
		if (attrValues.size() > 1)
		{
			// For example, an attribute holding "0" and "1" leads to this error and nothing is
			// written, because the element may occur at most once.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		Content content = new Content();
		// The calculated-value comment from getValues is carried here, so a Content can hold only
		// comments and no element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			for (String attrValue : values)
			{
				// Creates one TAG child per value. The size check above leaves zero or one.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	/**
	 * Values are filtered by verifyValue in their original order, and the method stops at the
	 * first one that leaves status not ok.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		/*
		 * get addressed attribute
		 */
		IAttribute attr = node.getAttribute(ATTR_NAME);

		if (attr == null || attr.isDefault()) return null;

		/*
		 * get values
		 */
		CommentedValues cValues;

		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// A calculated value is evaluated only when XPath writing is on or the node is a
				// data node. In every other case it becomes a comment.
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
						// The comment reads " @Calculated " followed by the node's ASPath without
						// its type, ": ", and the attribute's text.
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
				// Catches any exception thrown while evaluating the automatic attribute and
				// reports it as a calculation error for ATTR_NAME.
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
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// verifyValue adds its error before this check, so a rejected value that
					// leaves status not ok aborts the whole result.
					if (!status.isOk()) return null;
				}
			}
			// Rejected values are dropped. If all of them fail without making status not ok, the
			// result holds an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation disabled, every value is accepted unchecked and status is left
		// untouched.
		if (!options.isValidationEnabled()) return true;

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

	/**
	 * Returning null means this element has no child elements to read.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (!TAG.equals(""))
		{
			try
			{
				String value = xmlNode.getContent(); 

				// The text is first normalised or checked by the shared boolean hook, which can
				// change it or return null.
				value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);

				// A null value after the hook yields no attribute, while status stays as the hook
				// left it.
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
