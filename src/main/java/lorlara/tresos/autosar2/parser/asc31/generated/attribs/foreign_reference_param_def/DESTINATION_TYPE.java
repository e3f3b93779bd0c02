package lorlara.tresos.autosar2.parser.asc31.generated.attribs.foreign_reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer for the DESTINATION-TYPE element of a foreign reference parameter definition.
 * The value is kept in the model attribute REF, so the tag name and the attribute name differ.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader
{

	// Fields
	// ===========================================================================
	/** Implementation of Singleton . */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	/** Constant for tag DESTINATION-TYPE */
	public static final String TAG = "DESTINATION-TYPE";
	/** Constant for attribute REF */
	public static final String ATTR_NAME = "REF";

	// Methods
	// ===========================================================================
	/**
	 * Writes attribute DESTINATION-TYPE.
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
		// Values come back already filtered by verifyValue, so a rejected value never reaches the
		// output and does not count toward the occurrence check below.
		CommentedValues attrValues = DESTINATION_TYPE.getValues(node, options, status);
		if(!status.isOk()){
			return null;
		}
		// A null result means there is nothing to write. Because the element is optional, this is
		// not an error.
		if(attrValues==null){
			return null;
		}
		// At most one DESTINATION-TYPE is allowed. Two or more values are reported as an error and
		// nothing is written, rather than writing only the first one.
		if(attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments are attached to the surrounding container, so they are kept even when the
		// value list is empty.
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
		Restriction restriction = null;
		CommentedValues cValues;
		
		// The restriction is always null here. Reading the REF value, and any conversion it needs,
		// is left entirely to the customized foreign hook.
		cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// The hook may fail by setting the status instead of returning null, so the status is
		// checked before its result is used.
		if(!status.isOk()){
			return null;
		}
		if(cValues!=null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values!=null) {
				for(String value : values)
				{
					if(DESTINATION_TYPE.verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// Validation stops at the first value that leaves the status in error. Values
					// that fail the check without an error status are only dropped.
					if(!status.isOk()){
						return null;
					}
				}
			}
			// The values are replaced in place with the filtered array. With no valid values this
			// becomes an empty array, not null, so write still emits the comments.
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
		// With validation disabled, every value is accepted unchanged, including values that
		// Helper.isValidstring would reject.
		if(!options.isValidationEnabled()){
			return true;
		}
		if(!Helper.isValidstring(value))
		{
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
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
	 * Parses a value from the StartElement and converts value to model
	 * representation.
	 * @param xmlNode
	 *            The XMLNode with the attribute values.
	 * @param options
	 *            The options with verify flag.
	 * @param status
	 *            The operation status.
	 * @return The value as IAttribute or null, if no value was found.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		try
		{
			Object attribute = null;
			// ATTR_NAME is the non-empty constant REF, so this branch is always taken.
			if(! "".equals(ATTR_NAME)) {
				String value = xmlNode.getContent();
				// The raw element text is passed through the foreign hook before it is stored. A
				// null result from the hook means no attribute is created.
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()){
					return null;
				}
				if(value == null) {
					attribute = null;
				}
				else {
					attribute = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
						new String[]{value});
				}
			}
			return attribute;
		}
		catch(InvalidOperationException ex)
		{
			// Errors from creating the attribute are turned into status entries, so the parser
			// continues and this element yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
