/*
 * Writes and reads the MAX element of a float parameter, relying on the asc20 customizing hook for
 * MAX to access the model. write calls getValues, which gets the node's values from that hook with
 * no restriction and, with validation on, keeps only values Helper.isValiddouble accepts. write
 * then permits at most one value and emits one MAX element per value, with the hook's comments on
 * the container. Reading goes entirely through the hook's endElement, and startElement returns
 * null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class MAX implements IGenericReader {

	/**
	 * One shared instance serves all calls, since the class keeps only static constants.
	 */
	public static final MAX INSTANCE = new MAX();

	public static final String TAG = "MAX";

	public static final String ATTR_NAME = "";

	/**
	 * Returns null for a failed status, no values, or two or more values; for example, ["100.0"]
	 * produces a single MAX element with that text.
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		// Comments sit on the container, so they are written even when the value array is null.
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the hook's CommentedValues object with its values replaced by the verified ones, or
	 * null once the status fails.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = null;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// The status is checked per value, so the first failure aborts the call rather
					// than returning a partial list.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// An empty array replaces a null one, so write sees zero values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}
		return cValues;
	}

	/**
	 * Any value passes when validation is disabled. Otherwise a value rejected by
	 * Helper.isValiddouble records a cannot-write status and is left out.
	 */
	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!Helper.isValiddouble(value)) {
			status
					.addStatus(NodeOperationStatus
							.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	// startElement stub
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Returning null means MAX has no child elements to read.
		return null;
	}

	// attrib stub
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// Parsing and status reporting are left to the asc20 hook, and its result is passed back
		// unchanged.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE
				.endElement(parser, xmlNode, options, status);
		return ret;
	}

}
