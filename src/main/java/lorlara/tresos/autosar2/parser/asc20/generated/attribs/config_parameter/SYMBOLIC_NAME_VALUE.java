package lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_parameter;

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
 * GENERATED ASC20 GENERIC ATTRIBUTE READER / WRITER SYMBOLIC-NAME-VALUE.
 * 
 */
public class SYMBOLIC_NAME_VALUE implements IGenericReader {

	/**
	 * Instance of this class
	 */
	public final static SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

	/**
	 * XML tag name of this node
	 */
	public final static String TAG = "SYMBOLIC-NAME-VALUE";
	
	/**
	 * XML tag name of attribute
	 */
	public final static String ATTR_NAME = "SYMBOLICNAMEVALUE";
		
	/**
	 * Writes the attribute SYMBOLIC-NAME-VALUE of the node.
	 *
	 * @param node the node to read from
	 * @param options custimization options defined for this asc writer
	 * @param status the global operation status object
	 * @return the attribute value condensed within an Content object, or null if no attribute value exists
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// Get values
		final CommentedValues attrValues = getValues(node, options, status);
		// A problem already recorded in the status wins over any values returned, so nothing is
		// written once the run has failed.
		if (!status.isOk()) return null;
		// Null means the attribute is absent, left at its default, or failed to read; no element
		// is written for it.
		if (attrValues == null) return null;
		// Check if attribute is violating cardinality
		if (attrValues.size() > 1) {
			// SYMBOLIC-NAME-VALUE may occur at most once, so two or more values fail the whole
			// write rather than dropping the extras.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;			
		}
		// Condense to a xml content object
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Values can be an empty array when validation rejected every value; then only the
		// comments are emitted and the element itself is left out.
		if (values != null) {
			for (final String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}	

	/**
	 * Get all attribute values.
	 * 
	 * @param node the node to read from
	 * @param options custimization options defined for this asc writer
	 * @param status the global operation status object
	 * @return the values, or null if there is no non-default attribute or status is not ok
	 */
	public static CommentedValues getValues(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// Check if there exists an attribute with that name
		final IAttribute attr = node.getAttribute(ATTR_NAME);
		// A default-valued attribute is treated like an absent one, so defaults are never written
		// out.
		if (attr == null || (attr != null && attr.isDefault())) {
			return null;
		}
		// Read values from attribute
		CommentedValues cValues = null;
		// Calculated attributes are either evaluated to their values or written only as a comment
		// naming the node path, depending on the writer options and node kind.
		if (attr instanceof IAutomaticAttribute) {
			try {
				// Handle calculated attributes
				if (options.isWriteXPath() || (node instanceof IDataNode)) {
					// Calculate value and take over all values
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				} else {
					// Use path instead
					try {
						// Without XPath output a calculated value is kept only as a pre-comment
						// such as " @Calculated /A/B: <attr>", plus a warning; no value element
						// follows because the returned object holds no values.
						final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						final CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (final InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch (final Exception ex) {
				// Any failure while evaluating a calculated attribute, including a failed path
				// lookup, is reported as a calculation error with no values.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;				
			}			
		} else {
			// Handle normal attribute
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (final InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}			
		}
		// Verify values
		if (cValues != null) {
			// Values that fail verification are dropped one by one, but a failure that also marks
			// the status bad aborts the whole read.
			final List<String> verifiedValues = new ArrayList<>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// status not ok -> return
					if (!status.isOk()) {
						return null;			
					}
				}
			}
			// Update values
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies the given value of the attribute SYMBOLIC-NAME-VALUE.
	 *
	 * @param attribName the attribute name
	 * @param value the value to verify
	 * @param options the asc writer options
	 * @param status the global operation status object
	 * @return true if value is verified, else false
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, 
			final OperationStatus status) {
		if (!options.isValidationEnabled()) {
	        // no validation -> ok
			return true;		
		}
		// The value must be a valid boolean text; other text is reported and left out of the
		// output.
		if (!Helper.isValidboolean(value)) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
		}	
		return true;
	}



	/**
	 * Called on start element with tag SYMBOLIC-NAME-VALUE.
	 * 
	 * @param n the node
	 * @param options asc reader options
	 * @param status the asc reader status
	 * @return always null
	 * 
	 */
	public IGenericReader startElement(final XMLNode n,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		return null;
	}
	
	
	/**
	 * Called on end element with tag SYMBOLIC-NAME-VALUE.
	 * 
	 * @param parser the parent parser
	 * @param n the node
	 * @param options asc reader options
	 * @param status the asc reader status
	 * @return attribute object
	 */
	public Object endElement(final IXMLParser parser, final XMLNode n,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is a non-empty constant, so this branch never runs; an empty name would mean
		// the tag carries no attribute.
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {			
			try {
				String value = n.getContent();
				// An element without content yields an attribute holding the empty string instead
				// of no attribute.
				if (value == null) {
					value = "";
				}
				ret = (value != null) ? ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}) : null;
			} catch (final InvalidOperationException ex) {
	            status.addStatus(ex.getStatus());
	            return null;
			}
		}
		return ret;
	}
}
