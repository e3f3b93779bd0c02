/*
 * Converts the single DEFAULT attribute of a string parameter definition between a data-model node
 * and DEFAULT-VALUE XML elements. Writing runs write, which calls getValues; getValues fetches the
 * commented values through the asc30 hook, keeps only those verifyValue accepts and stores the
 * filtered list back into the same CommentedValues. Reading treats DEFAULT-VALUE as a leaf: the
 * text content becomes a DEFAULT attribute in endElement. Every step stops and returns null as
 * soon as the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.string_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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

	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";

	public static Content write(
			INode parent,
			WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(parent, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// At most one value is allowed, so a second value adds a max-occurrence error instead of
		// writing two elements.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments attach to the wrapper, so they survive even when filtering left no values
		// and no DEFAULT-VALUE element is added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		for (String attrValue : values) {
			Content attr = new Content(TAG, attrValue);
			content.add(attr);
		}
		return content;
	}

	public static CommentedValues getValues(
			INode parent,
			WriterOptions options,
			OperationStatus status) {
		Restriction restriction = null;
		// No restriction is passed, so the hook receives null for it.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			for (String value : values) {
				// A value that fails verification is dropped rather than aborting, unless
				// verifyValue also left the status not ok.
				if (verifyValue(parent, ATTR_NAME, value, options, status))
					verifiedValues.add(value);
				if (!status.isOk()) {
					return null;
				}
			}
			// Overwrites the values held by the hook's CommentedValues object, so write sees only
			// the values that passed.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(
			INode parent,
			String attribName,
			String value,
			AbstractWriterOptions options,
			OperationStatus status) {

		// With validation off every value passes, including ones isValidstring would reject.
		if (!options.isValidationEnabled()) return true;

		if (!Helper.isValidstring(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(parent));
			return false;
		}
		return true;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returning null gives this element no child readers.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// An element with no content still yields an attribute, holding one empty string.
				if (value == null) value = "";
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
