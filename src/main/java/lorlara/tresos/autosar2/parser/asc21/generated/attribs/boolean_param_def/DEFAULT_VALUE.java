/*
 * Reads and writes the DEFAULT-VALUE element of a boolean parameter definition, which the data
 * model holds as the attribute DEFAULT. On writing, write calls getValues, which fetches the
 * values through the asc20 DEFAULT_VALUE hook and filters them through verifyValue's boolean
 * check. write then wraps the remaining value and its comments into Content. On reading,
 * endElement turns the element text into a one-value DEFAULT attribute. Errors go into the
 * OperationStatus passed in, and each writing method returns null once that status is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.boolean_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
 * Parser for tag: <strong>DEFAULT-VALUE</strong><br/>
 * Customized by hand.
 */
@Customized
public class DEFAULT_VALUE implements
	IGenericReader
{
	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";

	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		// A status that is not ok and a missing value set both end in null, so no Content is
		// built.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}

		// The limit is checked on the values left after getValues has filtered them, so only
		// values that passed verifyValue count. Two valid values record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return null.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached even when values is null or empty, which gives a Content with
		// comments but no DEFAULT-VALUE child.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// No restriction is passed to the lookup; the boolean check in verifyValue does the
		// filtering instead.
		Restriction restriction = null;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null ) {
				for (String value : values) {
					// The status is tested after every value. Once it is no longer ok, the call
					// returns null rather than a partial list.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered values replace the originals in the same CommentedValues, which keeps
			// its comments. If none passed, the array is empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off, every value is accepted unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A value that Helper.isValidboolean rejects is dropped, and CANNOT_WRITE_INVALID_VALUE is
		// recorded for the node.
		if (!Helper.isValidboolean(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No nested reader is returned, so no child elements are handled.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
	
				// A null content is read as "", so an element without text still yields a DEFAULT
				// attribute with the single value "".
				if (value == null) {
					value = "";
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
	
			} catch (InvalidOperationException ex) {
				// If the factory rejects the attribute, its status is copied into the caller's
				// status and null is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return ret;
	}
}
