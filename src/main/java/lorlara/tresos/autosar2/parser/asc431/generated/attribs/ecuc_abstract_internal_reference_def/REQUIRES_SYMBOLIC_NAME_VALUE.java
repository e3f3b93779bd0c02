/*
 * Maps the REQUIRES-SYMBOLIC-NAME-VALUE XML element to and from a single-valued node attribute of
 * the same name. On writing, write calls getValues, which reads the attribute, resolves a
 * calculated attribute or records it as a comment, and passes each value through verifyValue
 * against the restriction; write then emits one element for each value that survives. On reading,
 * startAttribute says how each XML attribute is treated, startElement supplies no child readers,
 * and endElement turns the element text into an attribute. Every step reports through the shared
 * OperationStatus, and callers stop once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_internal_reference_def;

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

public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer
{

	public REQUIRES_SYMBOLIC_NAME_VALUE()
	{
	}

	/**
	 * The XML element name and the data-model attribute name are the same string, so the element
	 * is stored under its own tag name.
	 */
	public static final String TAG = "REQUIRES-SYMBOLIC-NAME-VALUE";
	public static final String ATTR_NAME = "REQUIRES-SYMBOLIC-NAME-VALUE";
	/**
	 * Shared instance; the class keeps no per-instance state, so one object serves every parse.
	 */
	public static final REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE = new REQUIRES_SYMBOLIC_NAME_VALUE();
	/**
	 * The pattern admits only 0, 1, true or false, so a value such as "yes" is rejected by
	 * verifyValue when validation is on.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	/**
	 * Returns null when status is not ok, when the attribute is absent or default, or when it
	 * holds more than one value. Otherwise it returns a Content with the pre and post comments and
	 * one child element per value. A calculated attribute that is not evaluated yields a Content
	 * that carries only its comment.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// getValues can add warnings and still return values, so status is checked before the null
		// test.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// The element may occur at most once, so two values add an occurrence violation and
		// nothing is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REQUIRES-SYMBOLIC-NAME-VALUE", 1, node));
			return null;
		}
		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		{
			for (String attrValue : values)
			{
				Content attr = new Content("REQUIRES-SYMBOLIC-NAME-VALUE", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Produces the values to write, or null when there is nothing to write or an error was
	 * recorded in status.
	 */
	public static CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute("REQUIRES-SYMBOLIC-NAME-VALUE");
		// Absent or default-valued attributes are not serialized.
		if (attr == null || attr.isDefault())
			return null;
		CommentedValues cValues = null;
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// A calculated attribute is evaluated only when XPath writing is enabled or the
				// node is an IDataNode; otherwise only a comment is produced.
				if (options.isWriteXPath() || node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					try
					{
						// The result has no values, only a pre-comment of the form " @Calculated
						// <path>: <attribute>", together with a warning in status.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("REQUIRES-SYMBOLIC-NAME-VALUE", node));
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
				// Any failure while the calculated attribute is evaluated becomes
				// CALCULATED_ATTRIBUTE_ERROR, and nothing is written.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("REQUIRES-SYMBOLIC-NAME-VALUE", node));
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
			// A value that verifyValue rejects is dropped. If the status it reports leaves status
			// not ok, the whole result is discarded instead.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, "REQUIRES-SYMBOLIC-NAME-VALUE", value, options, status))
						verifiedValues.add(value);
					if (!status.isOk())
						return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * When validation is disabled every value passes. Otherwise a value outside RESTRICTION adds
	 * VIOLATED_RESTRICTION, with the restriction text, and returns false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled())
			return true;
		if (!(RESTRICTION.isValid(value)))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Only the XML attributes S and T are known here, and both map to IGNORE_ELEMENT.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Unknown attribute names yield null, and the caller decides how to handle them.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The element has only text content, so it has no child readers.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (ATTR_NAME.equals(""))
			return null;
		try
		{
			String value = xmlNode.getContent();
			// Missing text becomes an empty string, so the attribute is created with exactly one
			// value; an empty element yields [""].
			if (value == null)
				value = "";
			ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
		}
		catch (InvalidOperationException ex)
		{
			// A failed attribute creation is moved into status, and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

}
