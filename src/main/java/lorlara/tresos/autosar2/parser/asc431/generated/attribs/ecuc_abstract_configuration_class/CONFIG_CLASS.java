/*
 * Reads and writes a CONFIG-CLASS value, a single text value limited to four names. On writing,
 * write calls getValues, which fetches the node's values through the CONFIG_CLASS hook in the
 * asc30 customizing package and filters them through verifyValue. write then requires that at most
 * one value remains and wraps it, together with its comments, in a Content. On reading, the S and
 * T attributes go to IGNORE_ELEMENT, and no child element or end-of-element result is produced.
 * write and getValues return null as soon as the shared OperationStatus is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer {
	public final static CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
	public static final String TAG = "CONFIG-CLASS";
	public static final String ATTR_NAME = "";

	/**
	 * Four allowed values; the same object is passed to the hook and checked in verifyValue.
	 */
	public final static Restriction RESTRICTION = new Restriction(
		"["+
			"LINK   "+
			"POST-BUILD   "+
			"PRE-COMPILE   "+
			"PUBLISHED-INFORMATION   "+
		"]", ATTR_NAME, -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns null when there is nothing to write: status failed, the hook found no values, or
	 * more than one value is left after filtering.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may appear only once. With two values, for example, a max-occurrence
		// violation with limit 1 is recorded and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();

		// Comments go on the outer container, not on the child. They are therefore kept even when
		// the value array is empty and no child element is added.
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
		
		// The hook also receives the restriction, yet every value it returns is still checked
		// again below.
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node, ATTR_NAME, restriction, options,
				status);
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
					// Stops at the first value after which status is not OK and discards the whole
					// result, including values already accepted.
					if (!status.isOk())
						return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		// With validation off every value is kept and status is left alone.
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value)) {
			// A rejected value is reported with the node, tag and allowed list, and is then left
			// out of the filtered values.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// S and T map to IGNORE_ELEMENT; any other attribute name gets null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// No child elements are handled, and endElement also returns null, so this reader builds
		// no value of its own when the element closes.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		return null;
	}
}
