/*
 * Moves an enumeration parameter's default attribute between the data model and XML. On writing,
 * write calls getValues, which reads the node's DEFAULT values through the shared asc30
 * customizing hook and, when validation is on, keeps only values that pass verifyValue. write then
 * allows at most one value and wraps each value in a DEFAULT-VALUE element. On reading, endElement
 * turns the element text into a one-value DEFAULT attribute, and startElement opens no nested
 * reader. Errors go into the OperationStatus argument, and each step returns null once it stops
 * being ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.enumeration_param_def;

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
	 * The class keeps only static constants, so this single instance can be shared as the reader
	 * for every element.
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/**
	 * Used as the name of each emitted element and in the max-occurrence status.
	 */
	public static final String TAG = "DEFAULT-VALUE";

	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Returns null when the status fails, when getValues yields nothing, or when more than one
	 * value remains. Otherwise it returns a container with one child per value; for example, ["A"]
	 * gives one DEFAULT-VALUE element with text A.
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
		// Comments go on the outer container, so they are kept even when values is null and no
		// child element is added.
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

	/**
	 * The hook is called with a null restriction. The result is the hook's own CommentedValues
	 * object, with its array replaced by the verified subset.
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
					// Checked after each value, so the first value that fails the status ends the
					// call with null and no partial list is returned.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// If the hook gave a null array, this stores an empty one, so later callers see zero
			// values instead of null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}
		return cValues;
	}

	/**
	 * With validation off, every value passes. Otherwise a value rejected by Helper.isValidstring
	 * records a cannot-write status for the node and returns false.
	 */
	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!Helper.isValidstring(value)) {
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
		// A null reader means no child elements are parsed inside DEFAULT-VALUE.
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
				// Missing text becomes an empty string, so the created attribute always holds
				// exactly one value.
				if (value == null) {
					value = "";
				}
				ret = value == null ? null
						: ASDataModelFactory.INSTANCE.createAttribute(
								ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A factory failure is reported through the status instead of propagating, and the
				// parser receives null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
