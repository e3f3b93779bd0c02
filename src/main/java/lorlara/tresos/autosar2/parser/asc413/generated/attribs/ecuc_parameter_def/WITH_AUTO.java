package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * This class reads and writes the attributes WITH-AUTO(data type 'BOOLEAN_STRING')
 * and WITH-AUTO (Domain data type of BOOLEAN_STRING)<br>
 * format: <WITH-AUTO> value </WITH-AUTO><br>
 * multiplicity        : 0..1 <br>
 */
@Customized
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Static instance of this reader
	 */
	public static final WITH_AUTO     INSTANCE            = new WITH_AUTO();

	/**
	 * XML tag of this node
	 */
	public static final String                  TAG                 = "WITH-AUTO";

	/**
	 * AUTOSAR attribute name for this node
	 */
	public static final String                  ATTR_NAME           = "WITH-AUTO";

	/**
	 * Restriction, null if there are no restrictions for this value
	 */
	public static final Restriction             RESTRICTION         = new Restriction("", "0|1|true|false", -1);

	/**
	 * Static instance of associated IXSDAttributeReader for container TAG
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes        = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Both XML attributes S and T map to the ignore reader, so they are accepted on this element
	 * but never stored.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Method is called from the parent node that wants to write out it's data.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) 
	{
		// Errors from reading or checking the values end up in status, so status is tested before
		// attrValues. A null can mean either a failure or an attribute that is absent or at its
		// default.
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) return null; 
		if (attrValues == null) return null;
		
		// The multiplicity is 0..1, so more than one value is reported and nothing is written for
		// this node.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		Content attr;
		// A calculated attribute that is not evaluated carries only a pre comment and no values,
		// so it writes the comment and no element.
		if (values != null)
		{
			for (String attrValue: values)
			{
				attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) 
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// An absent attribute and one left at its default both write nothing.
		if (attr == null || attr.isDefault()) return null; 
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute)
		{
			try {
				// Calculated values are evaluated against InvalidNode, not this node. That happens
				// only when XPath output is requested or the node is a data node. Otherwise the
				// formula text goes into a comment.
				if (options.isWriteXPath() || node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				} else {
					try	{
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// The comment joins the path and the formula with its own leading space,
						// for example " @Calculated /A/B: <formula>". No value is written, and a
						// warning goes into status.
						comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
						return comment; 
					}
					catch (InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null; 
					}
				}
			} catch (Exception ex) {
				// Any failure while evaluating a calculated attribute becomes a single
				// calculated-attribute error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null; // stop here, if there ist no cValue!
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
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
				for(String value : values)
				{
					// A value that fails the check is dropped. Validation errors leave status not
					// ok, so the loop returns at once and does not go on with fewer values.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						//Verify this value is good
						verifiedValues.add(value);
					}
					if (!status.isOk())
					{
						//Stop as soon as possible
						return null;
					}
				}
			}
			// The checked values replace the original array. The array can be empty, but it is
			// never null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Checks if the given value is a valid BOOLEAN_STRING
	 * @param attribName
	 * @param value
	 * @param status
	 * @return true if the value is valid and false if not 
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,OperationStatus status)
	{
		// With validation switched off, every value passes, including ones outside 0, 1, true and
		// false.
		if (! options.isValidationEnabled()) return true;

		// The pattern accepts only the exact words 0, 1, true and false.
		if (! RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Attributes other than S and T return null.
		return s_attributes.get(attrName);
	}
	
	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// This element has text content only and no child elements.
		return null;
	}
	
	/**
	 * @return the attribute created from the element's boolean content, or null
	 *         if there is no value or the status is not ok.
	 */
	@Override
	public Object endElement(IXMLParser parser,XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// ATTR_NAME is never empty here, so this branch never returns.
		if (ATTR_NAME.equals(""))//if there is no AUTOSAR attribute pointing to this element, do nothing
		{
			return null;
		}
		try {
			String value = xmlNode.getContent();
			// The value goes through the WITH_AUTO hook of the other package, named in full
			// because this class has the same simple name. That hook may report problems into
			// status.
			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(xmlNode, value, options, status);
			if (! status.isOk()) return null;
			
			// A null from the hook means no attribute is created.
			if (value == null) return null;
	
			// calculate attribute and return
			return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
		}
		return null;
	}

}
