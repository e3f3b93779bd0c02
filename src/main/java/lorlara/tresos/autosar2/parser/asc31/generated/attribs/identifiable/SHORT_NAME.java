package lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/** Attribute SHORT-NAME */
@Customized
public class SHORT_NAME implements IGenericReader
{

	// Fields
	// ===========================================================================
	/** Implementation of Singleton . */
	public static final SHORT_NAME INSTANCE = new SHORT_NAME();
	/** Constant for tag SHORT-NAME */
	public static final String TAG = "SHORT-NAME";
	/** Constant for attribute SHORT-NAME */
	public static final String ATTR_NAME = "SHORT-NAME";

	// Methods
	// ===========================================================================
	/**
	 * Writes attribute SHORT-NAME.
	 * @param node
	 *            The node.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The written XML content.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// SHORT-NAME is mandatory. Unlike the optional elements, a missing value is reported as an
		// error instead of being skipped.
		CommentedValues attrValues = SHORT_NAME.getValues(node, options, status);
		if(!status.isOk()){
			return null;
		}
		// The minimum check uses the filtered values. A short name rejected by verifyValue
		// therefore appears as missing as well as invalid.
		if(attrValues==null || attrValues.size() < 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}else if(attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null){
			for(String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Gets the values as strings of the attributes of this node ordered by
	 * array of attribute name.
	 * @param node
	 *            The node.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The array of attribute values or null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The restriction is fetched from the asc20 hook once here and again inside verifyValue
		// for each value.
		Restriction restriction = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getRestriction(node, ATTR_NAME, options, status);
		// A status error while looking up the restriction ends the call with null, before any
		// value is read.
		if(!status.isOk()){
			return null;
		}
		// Reading the values, and any restriction applied while reading, is done by the customized
		// asc20 hook.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()){
			return null;
		}
		if(cValues != null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values!=null){
			for(String value : values)
				{
				if(SHORT_NAME.verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// Processing stops at the first value that leaves the status in error. Values
					// that fail the check without an error status are only dropped.
					if(!status.isOk()){
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Checks the value regarding all restrictions of the attribute.
	 * @param node
	 *            The node.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The value to be checked.
	 * @param options
	 *            The options with validation flag.
	 * @param status
	 *            The operation status.
	 * @return True, if value passes all restrictions, else false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation disabled, the restriction is not looked up and every short name is
		// accepted.
		if(!options.isValidationEnabled()){
			return true;
		}
		Restriction restriction = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getRestriction(node, attribName, options, status);
		if(!status.isOk()){
			return false;
		}
		// A null restriction means there is no constraint, so the value passes. A violation
		// reports the value together with the restriction text.
		if(restriction != null && !restriction.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, restriction.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Not implemented, returns always null.
	 * @param xmlNode
	 *            The XMLNode with the tag name.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return Always null.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/**
	 * Delegates reading of the element to the customized SHORT-NAME hook.
	 * @param parser
	 *            The IXMLParser that acted on this node.
	 * @param xmlNode
	 *            The XMLNode with the attribute values.
	 * @param options
	 *            The options with verify flag.
	 * @param status
	 *            The operation status.
	 * @return The value as IAttribute or null, if no value was found.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Reading is done entirely by the asc20 SHORT-NAME hook, which receives the parser for
		// this element.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
