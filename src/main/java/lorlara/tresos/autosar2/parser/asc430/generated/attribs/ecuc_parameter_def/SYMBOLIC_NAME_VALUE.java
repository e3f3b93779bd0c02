package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reads and writes the SYMBOLIC-NAME-VALUE element as the boolean
 * attribute SYMBOLICNAMEVALUE.
 */

@Customized
public class SYMBOLIC_NAME_VALUE implements IGenericReader,
		IXSDAttributeContainer {
	/*
	 * Instance Data
	 */
	public static final SYMBOLIC_NAME_VALUE INSTANCE = new SYMBOLIC_NAME_VALUE();

	/**
	 * XML element name used when writing and in the max-occurrence error; it differs from
	 * ATTR_NAME, so the two must not be swapped.
	 */
	public static final String TAG = "SYMBOLIC-NAME-VALUE";

	public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
	/**
	 * Accepted text values are exactly 0, 1, true and false; anything else fails verifyValue when
	 * validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
			"0|1|true|false", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		// The S and T XML attributes of this element are read and discarded; any other XML
		// attribute gets no reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/*
	 * ReaderWriter Interface Implementation
	 */
	/**
	 * Write SYMBOLICNAMEVALUE attributes.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Content
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		// getValues may add a status and return null, so the status is checked before the null
		// result is treated as nothing to write.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// The element may occur at most once, so more than one value is an error and nothing is
		// written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// A calculated attribute written as a comment only has no values, so the result then
		// carries the comment alone.
		if (values != null)
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		return content;
	}

	public static CommentedValues getValues(INode node,
			WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// Missing and default attributes are never written.
		if (attr == null || attr.isDefault()) {
			return null;
		}
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute) {
			try {
				// Calculated values are evaluated only for data nodes or when XPath writing is on;
				// otherwise the formula is written as a comment and a warning is added.
				if (options.isWriteXPath()
						|| node instanceof IDataNode) {
					cValues = new CommentedValues(
							attr.getValues(InvalidNode.get()));
				} else {
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": "
								+ attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch (Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if(cValues!=null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Invalid values are dropped instead of stopping at once; a stop happens only
					// when the status is no longer ok after the check.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()){
						return null;
					}
				}
			}
			// The values are replaced by the verified subset, which can be empty if every value
			// was rejected.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verify a string if it is valid for the current attribute. In case of an
	 * invalid string the status is updated with an appropriate message.
	 * 
	 * @param node
	 *            element which is verified
	 * @param attribName
	 *            name of the verified attribute
	 * @param value
	 *            value of the verified attribute
	 * @param options
	 *            AbstractWriterOptions generated for the node
	 * @param status
	 *            OperationStatus where verify errors are appended
	 * @return true if validation is disabled in options or the value is a
	 *         valid string for the attribute, false otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value passes, including values outside RESTRICTION.
		if (!options.isValidationEnabled())
			return true;
		if (!RESTRICTION.isValid(value)) {
			status
					.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
							attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Get the attribute reader for an attribute start tag.
	 * 
	 * @param attrName
	 * @param xmlNode
	 *            current node
	 * @return IXSDAttributeReader for attribute if found, null otherwise
	 */
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Get the element reader for an element start tag.
	 * 
	 * @param xmlNode
	 *            current node
	 * @return IGenericReader for element if found, null otherwise
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * Handle end of reading the attribute when no more parsers lie beneath the
	 * current one.
	 * 
	 * @param parser
	 * @param xmlNode
	 *            current node
	 * @return IAttribute instance if found, null otherwise
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// ATTR_NAME is a non-empty constant, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The raw text is normalised by the shared boolean hook, which may also add to the
				// status.
				value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode,
						value, options, status);
				if (!status.isOk()) {
					return null;
				}
				// A null value from the hook yields no attribute instead of an attribute with a
				// null entry.
				return value == null ? null : ASDataModelFactory.INSTANCE
						.createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
