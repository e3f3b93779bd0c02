/*
 * Converts the AUTO attribute of a data-model node to and from IS-AUTO-VALUE XML elements whose
 * text must be 0, 1, true or false when validation is on. On write, getValues reads the attribute
 * and resolves it to strings depending on whether it is calculated, then filters them through
 * verifyValue, and write emits at most one element with no XML attributes. On read, the S and T
 * attributes are routed through s_attributes, and endElement builds the AUTO attribute from the
 * element text via the asc402 hook. Errors are recorded in the passed OperationStatus and
 * signalled by null returns.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

@Customized
public class IS_AUTO_VALUE
	implements IGenericReader, IXSDAttributeContainer
{

	public final static IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();
	public final static String TAG = "IS-AUTO-VALUE";
	public final static String ATTR_NAME = "AUTO";
	/**
	 * With validation on, "true" or "1" passes while "yes" is rejected by verifyValue.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static
	{   
	    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	} // end of static()

	
	public static Content write(INode node, WriterOptions options, OperationStatus opStatus)
	{
		// getValues returns null both for nothing to write and for errors, so the status is
		// checked before the null check.
		CommentedValues attrValues = getValues(node, options, opStatus);
		if (opStatus.isOk() == false)
		{
			return null;
		}
		if (attrValues == null)
		{
			return null;
		}
		// More than one value breaks the one-occurrence limit and is reported instead of writing
		// several elements.
		if (attrValues.size() > 1)
		{
			opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		final String[] values = attrValues.getValues();
		// -------- Now create the XML --------
		final Content content = new Content();
		// When getValues produced only a "@Calculated" comment, the loop below adds no element
		// unless values are present, and the Content carries just that comment.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null)
		{
			for (final String attrValue : values)
			{
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		} // ------ if is a valid element ------

		return content;
	} // end of write()

	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus opStatus)
	{
		CommentedValues cValues = null;
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// A missing attribute, or one still at its default, is not written at all.
		if (attr == null || attr.isDefault() == true)
		{
			return null;
		}

		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// Calculated values are resolved, against InvalidNode.get() rather than the node,
				// only when XPath writing is requested or the node is an IDataNode; otherwise only
				// a comment with the node path and value is produced and a warning recorded.
				if (options.isWriteXPath() || node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					// Calculated values are only written as a comment
					try
					{
						// A failure while building the path is caught by the inner handler, so it
						// is reported with its own status rather than as a calculated-attribute
						// error.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						opStatus.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					}
					catch (InvalidOperationException ioex)
					{
						opStatus.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch (Exception ioex)
			{
				// Any other failure while computing a calculated value is reported as a
				// calculated-attribute error for AUTO.
				opStatus.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		} // if (attr instanceof IAutomaticAttribute)
		else
		{
			try
			{
				// Non-calculated values are resolved relative to the node itself.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex)
			{
				opStatus.addStatus(ex.getStatus());
				return null;
			}
		}

		// Values failing verifyValue are dropped, and the whole result becomes null if a recorded
		// status leaves opStatus not ok; the comment-only result returns earlier and never reaches
		// this filter.
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, opStatus) == true)
					{
						verifiedValues.add(value);
					}
					if (opStatus.isOk() == false)
					{
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		} // end if (cValues != null)

		return cValues;
	} // end of getValues()

	
	public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions options, OperationStatus opStatus)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		if (RESTRICTION.isValid(value) == false)
		{
			opStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attrName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	} // end of verifyValue()

	
	/**
	 * Any attribute name other than S or T yields null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// IS-AUTO-VALUE has no child elements to read.
		return null;
	} // end of startElement()
	

	/**
	 * After all child elements and attributes of this node were parsed, then this method is called.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{

		// ATTR_NAME is "AUTO", so the element text is converted here.
		if (ATTR_NAME.equals("") == false)
		{
			try
			{
				// ------- Create the attribute --------
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk() == false)
				{
					return null;
				}
				// The attribute is returned directly, without passing through a hook endElement.
				return ((value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	} // end of endElement()

} // end of class IS_AUTO_VALUE
