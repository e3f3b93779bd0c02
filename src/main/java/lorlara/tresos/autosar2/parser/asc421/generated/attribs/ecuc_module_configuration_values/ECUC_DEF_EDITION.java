/*
 * Reads and writes the ECUC-DEF-EDITION element as the node attribute "DEF-EDITION", with no hook
 * involved. getValues reads the attribute directly and skips it when it is absent or still
 * default. A calculated attribute is either evaluated or recorded only as a "@Calculated" comment
 * with a warning; any other attribute is evaluated against the node. The values are then filtered
 * by verifyValue. write emits one plain element per remaining value with no XSD attributes, and
 * endElement builds the attribute straight from the element text.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer {

	public final static ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();
	public final static String TAG = "ECUC-DEF-EDITION";
	public final static String ATTR_NAME = "DEF-EDITION";
	/**
	 * The version pattern is three dot-separated numbers, optionally followed by '.', '_' or ';'
	 * and any text without line breaks. For example, "4.2.1" and "4.2.1_x" match, while "4.2" does
	 * not.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);

	/**
	 * Only S and T are known, and both are ignored. Other names get null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes the ECUC-DEF-EDITION element of the given node.
	 * 
	 * @return the content, or null if there is no value or an error occurred
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if(attrValues == null) {
			return null;
		}

		// at most one value is allowed
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String [] values = attrValues.getValues();

		Content content = new Content();
		// When getValues produced only the calculated comment, no values were set, so the comment
		// may be all that is written.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// No XSD attributes are passed, because this element carries none.
				Content attr = new Content(TAG, attrValue);

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// Default values are not written, so an unchanged attribute produces no element.
		if(attr == null || attr.isDefault()) {
			return null;
		}
		CommentedValues cValues = null;
		if (attr instanceof IAutomaticAttribute) {
			try {
				// A calculated value is written as data only when XPath writing is on or the node
				// is an IDataNode. It is evaluated with InvalidNode.get() instead of the node.
				if (options.isWriteXPath() || node instanceof IDataNode) {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else {
					// calculated value is only written as a comment
					try {
						// In this case the node's ASPath and the attribute's toString go into a
						// pre-comment. The early return skips verification.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath")); //$NON-NLS1$
						cValues = new CommentedValues();
						cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return cValues;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch (Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else {
			try {
				// A plain attribute is resolved against the node itself.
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
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Keeps only the values that passed verifyValue.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value passes, even ones RESTRICTION would reject.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object obj = null;
		// ATTR_NAME is "DEF-EDITION", so the else branch always runs.
		if ("".equals(ATTR_NAME)) {
			obj = null;
		} else {
			try {
				String value = xmlNode.getContent();

				if (value == null) {
					// Missing text is replaced so that an element without text still yields an
					// attribute, which means the null test on the next line never matches.
					value = ""; //$NON-NLS-1$
				}

				obj = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The attribute is returned directly, with no hook call after it.
		return obj;
	}
}
