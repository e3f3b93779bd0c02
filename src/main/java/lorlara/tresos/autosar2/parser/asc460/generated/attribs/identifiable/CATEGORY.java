package lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This attribute writer handles attribute of class CATEGORY.
 */
public class CATEGORY implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance; the class holds no mutable state apart from the static attribute map.
	 */
	public static final CATEGORY INSTANCE = new CATEGORY();

	public static final String TAG = "CATEGORY";

	public static final String ATTR_NAME = "CATEGORY";

	/**
	 * Values must start with a letter, then letters, digits or underscores only, e.g. "STANDARD_1"
	 * passes, "1A" and "A-B" fail.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);

	// Map containing all start attribute readers
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// S and T are ignored; other attribute names on this element map to null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * High level API to serialize values of the attribute.<br>
	 * Support comments (for data not marked as &quot;derived&quot;), allows to
	 * write both, <b>values</b> and <b>XPath results</b>, based on the provided
	 * data modell node and options.
	 * 
	 * @param node
	 *            Node containing the attribute to serialize
	 * @param options
	 *            options for writing
	 * @param status
	 *            status to which errors are added
	 * @return Content holding the attribute values or {@code null}
	 *         in case of error or if the attribute is not set.
	 * @see CommentedValues
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// read values
		CommentedValues attrValues = getValues(node, options, status);
		// Stop if reading the values already put the status into an error state.
		if (!status.isOk()) {
			return null;
		}

		// only one value
		if (attrValues == null) {
			return null;
		}

		// CATEGORY may occur only once; two or more values are reported and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();

		// Comments are kept even when the value list is empty, so a calculated-attribute comment
		// still appears.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// create attribute
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Reads and returns the value of the attribute.<br>
	 * Support comments (for data not marked as &quot;derived&quot;), allows to
	 * write both, <b>values</b> and <b>XPath results</b>, based on the provided
	 * data modell node and options.
	 * @param node Node containing the information to serialize
	 * @param options options for writing
	 * @param status status (return value)
	 * @return array of values read from data model
	 * @see WriterOptions
	 * @see CommentedValues
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

		// Get attribute
		IAttribute attr = node.getAttribute(ATTR_NAME);

		// attribute does not exist, or default
		if ((attr == null) || (attr.isDefault())) {
			// Missing or default attributes are not written, so defaults never appear in the
			// output.
			return null;
		}

		CommentedValues cValues;
		// if it's of type automatic
		if (attr instanceof IAutomaticAttribute) {
			try {
				// only write automatic-attribute if writeXPath is set or Data-Node
				// otherwise return with warning
				if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}

				// normal write -> use invalid node to get automatic attribute
				// (xpath values)
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			} catch (Exception ex) {
				// Any failure while evaluating a calculated attribute becomes one generic error.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		// normal attribute
		else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		// verify values
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				// Values failing validation are dropped; with validation off all pass.
				for (String value : values) {
					// verify value
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// Stop at the first value that puts the status into an error state.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The values are replaced by the filtered list; an empty array is possible.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verify the value.
	 * 
	 * @param node
	 *            node owner
	 * @param attribName
	 *            attribute name
	 * @param value
	 *            value
	 * @param options
	 *            options
	 * @param status
	 *            operation status
	 * @return true if the value is valid, false else
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {

		// With validation off no value is checked against the pattern.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// A fixed non-empty name, so the guard below never returns early here.
		String attrName = ATTR_NAME;

		if ((attrName == null) || ("".equals(attrName))) {
			return null;
		}

		try {
			String value = xmlNode.getContent();
			// Missing content is stored as an empty-string value rather than skipped, so the check
			// below never yields null.
			if (value == null) {
				value = "";
			}
			return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(attrName, new String[] { value });
		} catch (InvalidOperationException ex) {
			// Errors from creating the attribute go to the status and null is returned.
			status.addStatus(ex.getStatus());
		}
		return null;
	}
}
