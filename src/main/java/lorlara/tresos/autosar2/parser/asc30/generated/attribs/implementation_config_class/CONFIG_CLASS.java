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
 * <code> CONFIG-CLASS </code>
 */
@Customized
public class CONFIG_CLASS implements IGenericReader 
{
	/**
	 * The instance.
	 * <p> This reader is stateless. Therefore, we can use one instance for all occurrences.</p>
	 */
	public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
	
	/**
	 * Element name written for each value and passed as the attribute name when a value fails the
	 * restriction.
	 */
	public static final String TAG = "CONFIG-CLASS";
	public static final String ATTR_NAME = "";
	
	/**
	 * Allowed values for this element; verifyValue checks every value against it, and only while
	 * validation is enabled.
	 */
	public static final Restriction RESTRICTION = 
		new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);	
	
	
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
		// getValues already drops values that fail the restriction, so write only sees values that
		// passed or were never checked.
		CommentedValues attrValues = getValues(node, options, status);
		// A fatal status wins over everything else, even when values were returned, so nothing
		// partial is written.
		if (!status.isOk()) {
			return null;
		}
		else if (attrValues == null) {
			return null;
		}
		else if (attrValues.size() > 1)
		{
			// CONFIG-CLASS may occur at most once; a larger count is recorded on the status and
			// nothing is written, rather than keeping the first value.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		else
		{
			final String[] values = attrValues.getValues();
			Content content = new Content();
			// Comments are attached to the outer content even when no value survives, so an empty
			// result still carries them.
			content.addPreComment(attrValues.getPreComment());
			content.addPostComment(attrValues.getPostComment());
			if (values != null)
			{
				for (final String attrValue : values)
				{
					// One element per value; with the size check above this loop adds at most one
					// element.
					final Content attr = new Content(TAG, attrValue);
					content.add(attr);
				}
			}
			return content;
		}
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The customizing hook supplies the raw values; the empty string is passed as the
		// attribute name, matching ATTR_NAME.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.
											CONFIG_CLASS.INSTANCE.getValues(node, "", restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (null != cValues)
		{
			List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null)
			{
				for (final String value : values)
				{
					// A rejected value is left out but does not stop the loop; only a status that
					// is no longer ok ends it early.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after each value so that a fatal error raised during verification
					// returns null at once, with no half-filtered result.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The returned object is changed in place to hold only the accepted values, keeping
			// its original order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(
			final INode node, final String attribName, final String value, 
			final AbstractWriterOptions options, OperationStatus status) {
		
		// With validation off every value is accepted unchanged and nothing is added to the
		// status.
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
	//  Interface for generic reading scheme:
	//
	
	
	@Override
	public IGenericReader startElement(XMLNode curNode,
			AbstractReaderOptions options, OperationStatus opStatus) {
		// This element has no children, so no nested reader is returned.
		return null;
	}

	/**
	 * Reading produces no object here; the value is handled by the writing side only.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode curNode,
			AbstractReaderOptions options, OperationStatus opStatus) {

		return null;
	}

}
