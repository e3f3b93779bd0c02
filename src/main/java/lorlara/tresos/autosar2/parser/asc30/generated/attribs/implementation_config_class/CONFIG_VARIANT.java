package lorlara.tresos.autosar2.parser.asc30.generated.attribs.implementation_config_class;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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

/**
 * <code> CONFIG-VARIANT </code>:
 * <p> This class implements AUTOSAR v3.0 element <code> CONFIG-VARIANT </code>
 */
@Customized
public class CONFIG_VARIANT implements IGenericReader 
{
	/**
	 * The instance.
	 * <p> This reader is stateless. Therefore, we can use one instance for all occurrences.</p>
	 */
	public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
	
	/**
	 * Element name written for each value and reported in restriction errors.
	 */
	public static final String TAG = "CONFIG-VARIANT";
	public static final String ATTR_NAME = "";
	
	/**
	 * Allowed variant names; verifyValue compares values against this list only while validation
	 * is enabled.
	 */
	public static final Restriction RESTRICTION = 
		new Restriction("[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]", "", -1);	
	
	
	//
	// Static writing interface for non-generic readers:
	//
	
	/**
	 * Gets the values of the attribute, checks the values against the <code>RESTRICTION</code> attribute
	 * and writes the remaining values.
	 * @param node The node to apply the attribute to.
	 * @param options The writer options.
	 * @param status The <code> OperationStatus</code> to store occured errors and warnings and to check for fatal errors.
	 * @return If any fatal error occured during writing, then <code>null</code> will be returned. Additionally, if the vector of values is null or holds more than one value, <code>null</code> is returned. Otherwise a <code>Content</code> representing the attributes is returned.
	 * @see lorlara.tresos.lib2.util.Restriction
	 * @see lorlara.tresos.lib2.util.xml.Content
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{	
		// Values returned here have already been filtered against the restriction by getValues.
		CommentedValues attrValues = getValues(node, options, status);
		// A fatal status overrides any returned values, so no partial element is ever written.
		if (!status.isOk()) {
			return null;
		}
		else if (attrValues == null) {
			return null;
		}
		else if (attrValues.size() > 1)
		{
			// CONFIG-VARIANT may occur at most once; more values add a max-occurrence error and
			// return null instead of choosing one.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;

		}
		else
		{
			final String[] values = attrValues.getValues();
			Content content = new Content();
			// Comments are kept on the outer content even if the value list is empty or null.
			content.addPreComment(attrValues.getPreComment());
			content.addPostComment(attrValues.getPostComment());
			if (values != null)
			{
				for (final String attrValue : values)
				{
					// Each remaining value becomes its own element; the size check above limits
					// this to one.
					final Content attr = new Content(TAG, attrValue);
					content.add(attr);
				}
			}
			return content;
		}
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// Raw values come from the customizing hook for this element, with the empty string as
		// attribute name.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.
											CONFIG_VARIANT.INSTANCE.getValues(node, "", restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		else if (null != cValues)
		{
			List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null)
			{
				for (final String value : values)
				{
					// A value that fails is dropped and reported, but later values are still
					// checked.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Stops as soon as verification leaves the status not ok, returning null
					// rather than a partly checked list.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Overwrites the hook's values in place with only the accepted ones, in their original
			// order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(
			final INode node, final String attribName, final String value, 
			final AbstractWriterOptions options, OperationStatus status) {
		
		// Disabled validation accepts any value and leaves the status untouched.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		else {
			return true;
		}
	}

	
	//
	//  Interface for the generic reading scheme:
	//
	
	@Override
	public IGenericReader startElement(XMLNode curNode,
			AbstractReaderOptions options, OperationStatus opStatus) {
		// No child elements are read below this element.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode curNode,
			AbstractReaderOptions options, OperationStatus opStatus) {

		// Reading always yields null for this element.
		return null;
	}

}
