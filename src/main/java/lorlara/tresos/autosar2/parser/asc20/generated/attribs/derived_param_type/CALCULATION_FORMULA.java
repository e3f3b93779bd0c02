package lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the CALCULATION-FORMULA attribute; the XML tag and the model attribute name are
 * the same.
 */
public class CALCULATION_FORMULA implements IGenericReader {

	/**
	 * Shared single instance; the class holds no per-call state.
	 */
	public final static CALCULATION_FORMULA INSTANCE = new CALCULATION_FORMULA();

	public final static String TAG = "CALCULATION-FORMULA";

	public final static String ATTR_NAME = "CALCULATION-FORMULA";

	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// get all values of the attribute
		final CommentedValues attrValues = getValues(node, options, status);
		// A failed status wins over any partial result, so nothing is written once an error was
		// recorded.
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}

		// At most one formula may be written; two or more values are reported as an error and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CALCULATION-FORMULA",1,node));
			return null;
		}

		final String[] values = attrValues.getValues();

		final Content content = new Content();
		// A pre comment is kept even when there are no values, which carries the "@Calculated"
		// note.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (final String attrValue : values) {
				// add value for this attribute
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Retrieves the CommentedValues for the given <code>node</code> or return null, if the attribute is not present
	 * or if the attribute has only its default value.
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		final IAttribute attr = node.getAttribute(ATTR_NAME);
		if (attr == null || attr.isDefault()) {
			// attribute is missing or matches its default value, so don't write it
			return null;
		}
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute) {
			try {
				// Calculated values are resolved only when XPath writing is on or the node holds
				// data; otherwise only a comment stands in for them.
				if (options.isWriteXPath() || node instanceof IDataNode) {
					// try to get the calculated values
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				} else {
					// Just write a comment instead of the real calculated attribute values.
					try {
						// A failure to resolve the path returns before any warning is added.
						final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						final CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
						return comment;
					} catch (final InvalidOperationException ioex) {
						// propagate exception from resolving the node path
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch (final Exception ex) {
				// don't write the value of the calculated attribute - since it cannot be calculated
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
				return null;
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (final InvalidOperationException ex) {
				// propagate exception from the attribute
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		if (cValues != null) {
			// Now, apply verifyValue-method and collect only verified values
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// Stops at the first verification that marks the status as failed; values that
					// only fail validation are dropped and the loop goes on.
					if (!status.isOk()) return null;
				}
			}
			// The result holds only verified values and may be an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		// now, everything is ok => return the verified values
		return cValues;
	}

	/**
	 * This method verifies a given value for the attribute CALCULATION-FORMULA
	 * in the specified node, i.e. it tests if the value is a valid string.
	 *
	 * If verifyValue returns false, the writer drops the seen value without writing
	 * anything to the ASC-file.
	 * @return true, if the value is ok
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value,
			final AbstractWriterOptions options, final OperationStatus status) {
		// With validation off, values are accepted without the string check.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!Helper.isValidstring(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}

		return true;
	}

	/***************************************************************************
	 *                                Reader methods                           *
	 **************************************************************************/

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// we will use the END-tag only
		return null;
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// ATTR_NAME is a non-empty constant, so this branch is never taken here.
		if("".equals(ATTR_NAME)) {
			// Dummy attributes are not created.
			return null;
		}
		try {
			// Missing content becomes a single empty-string value, so an empty element still
			// yields an attribute.
			String value = xmlNode.getContent();
			if (value==null) {
				value = "";
			}
			// The null check can no longer be true after the substitution above.
			return (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		} catch(final InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
