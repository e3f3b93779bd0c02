/*
 * Converts one attribute of a data-model node to and from its MULTIPLE-CONFIGURATION-CONTAINER XML
 * element. Writing runs write, then getValues, then verifyValue. getValues fetches commented
 * values from the asc21 hooks instance and keeps only the values that verifyValue accepts,
 * checking each as a boolean when validation is on. write then turns each kept value into a child
 * element tagged with TAG. Reading, endElement and both parent-parsed hooks are handed to the same
 * asc21 instance. Every method reports problems by adding to the shared OperationStatus and
 * returning null or false.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_container_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader,
		IParentParsedHook {

	/**
	 * Shared single instance; the class has no instance fields, so one object can serve every
	 * call.
	 */
	public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

	public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

	public static final String ATTR_NAME = "";

	/**
	 * Returns null both on error and when there are no values to write, so the caller needs the
	 * status to tell these cases apart.
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;

		// At most one element may be written: two values, for example, record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is produced.
		if (attrValues.size() > 1) {
			status
					.addStatus(ParserOperationStatus
							.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
									MULTIPLE_CONFIGURATION_CONTAINER.TAG, 1,
									node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments go on the wrapper Content, not on the individual element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// A null value array yields a wrapper that carries only the comments.
		if (values != null) {
			String attrValue;
			for (int i = 0; i < values.length; i++) {
				attrValue = values[i];
				Content attr = new Content(
						MULTIPLE_CONFIGURATION_CONTAINER.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Filters in place: setValues replaces the array on the same CommentedValues object that the
	 * delegate returned, and that object is what the caller gets back.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = null;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE
				.getValues(node, MULTIPLE_CONFIGURATION_CONTAINER.ATTR_NAME,
						restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			List<String> sValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, MULTIPLE_CONFIGURATION_CONTAINER.TAG,
							value, options, status)) {
						sValues.add(value);
					}
					// Checking the status after each value stops the loop at the first recorded
					// error, so later values are not examined.
					if (!status.isOk())
						return null;
				}
			}
			// Rejected values are dropped, so the array may come out shorter than it went in, even
			// empty.
			cValues.setValues(sValues.toArray(new String[sValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation switched off, every value passes unchecked.
		if (!options.isValidationEnabled())
			return true;
		if (!Helper.isValidboolean(value)) {
			status.addStatus(NodeOperationStatus
					.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	/**
	 * Returning null means no nested reader is opened for this element.
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * The parsed result comes entirely from the asc21 instance.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE
				.endElement(parser, xmlNode, options, status);
		return ret;
	}

	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE
				.parentParsedPre(result, xmlNode, options, status);
	}

	public Object parentParsedPost(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE
				.parentParsedPost(result, xmlNode, options, status);
	}

}
