package lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * This attribute writer handles attribute of class UUID.
 */
public class UUID implements IXSDAttributeReader {

	/**
	 * Shared instance; UUID is read as an XML attribute, not as a child element.
	 */
	public static final UUID INSTANCE = new UUID();

	public static final String TAG = "UUID";

	public static final String ATTR_NAME = "UUID";

	/**
	 * Built from two empty strings and -1 as the last argument; verifyValue checks every value
	 * against it.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	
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
			// Missing or default UUIDs are not written.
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
				// Values failing validation are dropped; the loop ends at the first value that
				// puts the status into an error state.
				for (String value : values) {
					// verify value
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The values are replaced by the filtered list, which can be empty.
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
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

		// Only an attribute named UUID is handled; other names give null.
		if (!ATTR_NAME.equals(name)) {
			return null;
		}

		// An empty or missing UUID creates no attribute, unlike an empty CATEGORY element, which
		// is kept.
		if ((value == null) || ("".equals(value))) {
			return null;
		}
		try {
			return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
		return null;
	}

}
