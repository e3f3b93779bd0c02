/*
 * Writes and reads the DEFAULT attribute of a DEFAULT-VALUE element. On write, getValues fetches
 * the commented values for ATTR_NAME from the asc20 hook instance and keeps the values that pass
 * verifyValue. write then turns them into DEFAULT-VALUE content that carries the pre- and
 * post-comments, and rejects a CommentedValues whose size is above one. On read, endElement builds
 * a DEFAULT attribute from the element text, and startElement returns null, so no child readers
 * are offered. Every step gives up with null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.string_param_def;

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
 *
 * Class DEFAULT_VALUE<br>
 * <br>
 * This class handles the DEFAULT attribute of element DEFAULT-VALUE for
 * ASC21.<br>
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {
	/**
	 * Create once
	 */
	public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public final static String TAG = "DEFAULT-VALUE";

	/**
	 * Used both as the key handed to the hook when collecting values and as the attribute name
	 * created on read.
	 */
	public final static String ATTR_NAME = "DEFAULT";

	/**
	 * Generic write implementation for attributes
	 *
	 * @param node
	 *            [in] to write attributes for
	 * @param options
	 *            [in] to customize write method
	 * @param status
	 *            [out] returned status
	 * @return all attribute values written on success, otherwise null
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		Content rval = null;
		String[] values = null;
		// The values returned here are already filtered by verifyValue, and a failing status from
		// that filtering leads straight to null.
		CommentedValues cval = DEFAULT_VALUE.getValues(node, options, status);
		if (!status.isOk()) { // error
			return null;
		} else {
			if (cval == null) {
				/* no attribute defined by user */
				return null;
			} else {
				// A CommentedValues of size 2, for example, adds a max-occurrence violation with
				// limit 1 and writes nothing.
				if (cval.size() > 1) {
					status
							.addStatus(ParserOperationStatus
									.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
					return null;
				} else
					values = cval.getValues();
			}
		}

		// Comments are attached even when the filtered array is empty, so such a value still
		// yields a Content holding only comments.
		rval = new Content();
		rval.addPreComment(cval.getPreComment());
		rval.addPostComment(cval.getPostComment());
		if (values != null) {
			for (String value : values) {
				// Each surviving value becomes its own DEFAULT-VALUE element.
				Content attrContent = new Content("DEFAULT-VALUE", value);
				rval.add(attrContent);
			}
		}
		return rval;
	}

	/**
	 * @see #write(INode, WriterOptions, OperationStatus)
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction res = null;

		// res stays null, so the hook receives no restriction to apply.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE
				.getValues(node, ATTR_NAME, res, options, status);

		if (!status.isOk()) { // error
			return null;
		}

		if (cValues != null) {
			List<String> values = new ArrayList<String>();

			String[] valueArray = cValues.getValues();

			if (valueArray != null) {
				for (String v : valueArray) {
					// verifyValue returns false only after adding an error to status, so a
					// rejected value ends the whole call with null at the next check instead of
					// being skipped.
					if (verifyValue(node, ATTR_NAME, v, options, status)) {
						values.add(v);
					}
					if (!status.isOk()) { // error
						return null;
					}
				}
			}
			// The filtered array replaces the values on the same object that is returned, and a
			// null value array becomes an empty one.
			cValues.setValues(values.toArray(new String[values.size()]));
		}

		return cValues;
	}

	/**
	 * @see #write(INode, WriterOptions, OperationStatus) Verifies the given
	 *      attribute value.
	 */
	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation switched off, every value is accepted without the Helper.isValidstring
		// check.
		if (options.isValidationEnabled()) {
			if (!Helper.isValidstring(value)) {
				status.addStatus(NodeOperationStatus
						.CANNOT_WRITE_INVALID_VALUE(node));
				return false;
			}
		}
		return true;
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object rval = null;
		String text = null;

		// ATTR_NAME is the constant DEFAULT, so this comparison is false and the element text is
		// read.
		if ("".equals(ATTR_NAME)) { // do not read indirect text
			rval = null;
		} else {
			try {
				text = xmlNode.getContent();
				// Missing content is stored as empty text, so an element without text still
				// produces an attribute holding one value.
				if (text == null) { // no text
					text = "";
				}
				rval = (text != null ? ASDataModelFactory.INSTANCE
						.createAttribute(ATTR_NAME,
								new String[] { text }) : null);
			} catch (InvalidOperationException ex) {
				// A failure from the factory is copied into status, and no attribute is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return rval;
	}
}
