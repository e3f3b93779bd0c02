package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes;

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

/** ORIGIN
 ***/
public class ORIGIN
implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared stateless reader and writer instance used by the parser.
	 */
	public static final ORIGIN INSTANCE = new ORIGIN();

	public static final String TAG = "ORIGIN";
	public static final String ATTR_NAME = "ORIGIN";
	/** The following regular expression describes the value restriction for the attribute TAG. */
	public static final Restriction RESTRICTION = new Restriction("", "", -1); 


	/** This method creates the xml content for the attribute of the given node.
	 *  The content conforms to the A-S XSD. All restrictions are validated if the option is set.
	 *  Errors are added to the status. The node is left unchanged.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		// A failed status from getValues means no content is written, even if some values were
		// read.
		if (!status.isOk()) return null;
		// return without error if no value exists
		if (attrValues == null) return null;
		// create an error if more values exists than allowed
		if (attrValues.size() > 1) {
			// At most one ORIGIN value may be written; two or more values cause an error and no
			// content.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}
		// write the values to the xml content
		String[] values = attrValues.getValues();
		
		Content content = new Content();
		// Comments are copied even when values is empty, so a calculated-attribute comment from
		// getValues is still written without a value element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/** 
	 * This method reads the strings for the attribute TAG from the datamodel. 
	 * It verifies all values against the type declarations and the restrictions and 
	 * only values that are valid are returned. If there are any errors they are added to the status parameter.
	 * The datamodel tree is left unchanged.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) 
	{
		CommentedValues cValues = null;
		// get the values for the ORIGIN
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// Default values are not written, so an unset attribute and one left at its default
		// produce the same output.
		if (attr == null || attr.isDefault()) {
			return null;
		}
		// check if the attribute has automatically calculated values
		if (attr instanceof IAutomaticAttribute)
		{
			try
			{
				// check if it can be written as VALUE
				if (!options.isWriteXPath() && !(node instanceof IDataNode))
				{
					// only a comment with the calculated attribute is written
					try
					{
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// Example comment text: " @Calculated /A/B: <attribute text>", with the
						// path taken from the node's ASPath without its type part.
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
				// Calculated values are evaluated against InvalidNode instead of this node; any
				// exception during that evaluation is reported as a calculation error.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			} catch (Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if (cValues != null)	{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// Stops at the first value that leaves the status not ok, discarding the rest.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Only values that passed verification are kept; the comments in cValues are left as
			// they were.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * This method verifies if the given value for the attribute TAG adheres to the restriction. 
	 * If it is not valid it returns false and the error message will be added to the status parameter. 
	 * The datamodel tree is not changed.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Disabled validation accepts every value without recording anything.
		if (!options.isValidationEnabled()) return true;
		if(RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}


	// fill the attribute map
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// The S and T XML attributes are read and discarded; any other attribute name gets a null
		// reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}


	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		return s_attributes.get(attrName);
	}


	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// this operation will not be supported by ORIGIN
		return null;
	}


	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// no attribute is created if the attribute name is empty
		if ("".equals(ATTR_NAME)) return null;
		IAttribute attrib;
		// get the value from the XMLNode which belongs to the attribute
		try {
			String value = xmlNode.getContent();
			// Empty element content becomes an empty string, so the null branch below is never
			// taken and an attribute is always created.
			if (value == null) value = "";
			// create the attribute
			attrib = (value == null) ? null
				: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
		} catch (InvalidOperationException ex) {
			// Factory failure is recorded in the status, and the element yields no attribute.
			status.addStatus(ex.getStatus());
			return null;
		}
		return attrib;
	}
}
