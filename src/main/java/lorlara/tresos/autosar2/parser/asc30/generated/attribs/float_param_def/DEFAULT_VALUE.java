/*
 * Moves a float parameter's default attribute between the data model and XML. write asks getValues
 * for the node's DEFAULT values; getValues fetches them through the asc30 customizing hook and,
 * when validation is on, keeps those that parse as doubles. write then turns at most one remaining
 * value into a DEFAULT-VALUE element carrying the hook's comments. endElement reads the element
 * text back as a single-value DEFAULT attribute, and startElement returns no child reader.
 * Failures are collected in the OperationStatus, and every step gives null once it reports not ok.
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

@Customized
public class DEFAULT_VALUE implements IGenericReader {

	/**
	 * Stateless apart from static constants, so one shared instance is enough.
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public static final String TAG = "DEFAULT-VALUE";

	/**
	 * Attribute name read from the node on write and created on read.
	 */
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Gives null on a failed status, on no hook values, or on more than one value; for example,
	 * ["1.5"] yields one DEFAULT-VALUE element containing 1.5.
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
		// A second value records a max-occurrence status naming TAG with limit 1, and nothing is
		// written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		// Attached to the container itself, so comments remain even when there are no values to
		// emit.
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
	 * Filters the hook's values in place through setValues and hands back the same CommentedValues
	 * object.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = null;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// Stops at the first value that leaves the status not ok, so a partly verified
					// list is never returned.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// A null array from the hook ends up as an empty array here.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}
		return cValues;
	}

	/**
	 * Validation can be switched off in the options, in which case every value is accepted.
	 * Otherwise Helper.isValiddouble decides, and a rejected value adds a cannot-write status.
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
		// No nested reader, so child elements of DEFAULT-VALUE are not parsed.
		return null;
	}

	// attrib stub
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if ("".equals("DEFAULT")) {
			ret = null;
		} else {
			try {
				String value = null;
				value = xmlNode.getContent();
				// Absent text is stored as an empty string, so the attribute is always created
				// with one value.
				if (value == null) {
					value = "";
				}
				ret = value == null ? null
						: ASDataModelFactory.INSTANCE.createAttribute(
								ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// The factory's exception status is copied into the caller's status, and null is
				// returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
