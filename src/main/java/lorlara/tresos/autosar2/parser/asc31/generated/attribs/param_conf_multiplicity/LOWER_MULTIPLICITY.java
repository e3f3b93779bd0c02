/*
 * Converts a node's LOWER-MULTIPLICITY attribute to and from its XML element. Writing runs write,
 * then getValues, then verifyValue. getValues asks the asc20 hooks instance for commented values
 * and keeps those that pass the string check when validation is on. write emits at most one
 * element tagged with TAG, together with the pre- and post-comments. Reading is done here in
 * endElement, which builds an attribute from the element's text through ASDataModelFactory. Both
 * parent-parsed hooks are handed to the asc20 instance. Errors go into the shared OperationStatus,
 * and the method then returns null or false.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook {

	/**
	 * Shared single instance; without instance fields, one object serves all calls.
	 */
	public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

	public static final String TAG = "LOWER-MULTIPLICITY";

	public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

	/**
	 * A null result means either an error already in the status or no value at all; check the
	 * status to tell which.
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;

		// More than one value breaks the single-occurrence rule: for example, two values record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written.
		if (attrValues.size() > 1) {
			status
					.addStatus(ParserOperationStatus
							.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
									LOWER_MULTIPLICITY.TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// A null value array leaves a wrapper that holds only the comments.
		if (values != null) {
			String attrValue;
			for (int i = 0; i < values.length; i++) {
				attrValue = values[i];
				Content attr = new Content(
						LOWER_MULTIPLICITY.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * The CommentedValues object returned by the asc20 delegate is trimmed in place and handed
	 * back, keeping its comments.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = null;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getValues(node, LOWER_MULTIPLICITY.ATTR_NAME,
						restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			List<String> sValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, LOWER_MULTIPLICITY.TAG,
							value, options, status)) {
						sValues.add(value);
					}
					// The status is checked after each value, so the first recorded error ends the
					// loop and the method returns null.
					if (!status.isOk())
						return null;
				}
			}
			// Only accepted values remain, so the array may shrink or end up empty.
			cValues.setValues(sValues.toArray(new String[sValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// Validation can be turned off through the writer options, and then every value is
		// accepted.
		if (!options.isValidationEnabled())
			return true;
		if (!Helper.isValidstring(value)) {
			status.addStatus(NodeOperationStatus
					.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Null tells the parser that this element has no child readers.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		if (LOWER_MULTIPLICITY.ATTR_NAME.equals(""))
			return null;
		try {
			// An element with no text content still produces an attribute, holding one empty value
			// instead of none.
			String value = xmlNode.getContent();
			if (value == null)
				value = "";
			// The attribute is named ATTR_NAME and carries the text as its single value.
			ret = (value == null) ? null : ASDataModelFactory.INSTANCE
					.createAttribute(LOWER_MULTIPLICITY.ATTR_NAME, new String[] { value });
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}

	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.parentParsedPre(result, xmlNode, options, status);
	}

	public Object parentParsedPost(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.parentParsedPost(result, xmlNode, options, status);
	}
}
