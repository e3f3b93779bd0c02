/*
 * Converts a node's "DEF-EDITION" attribute to and from the ECUC-DEF-EDITION element. getValues
 * reads the attribute straight from the node. It evaluates automatic attributes only when writing
 * XPath or for data nodes; otherwise it returns just a "@Calculated" comment with a warning. Each
 * value is then filtered through verifyValue against RESTRICTION. write emits at most one element
 * with no XML attributes. Reading skips the S and T XML attributes and builds the attribute from
 * the element text.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Attribute wrapper class for ECUC-DEF-EDITION
 */
public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

	public static final String TAG = "ECUC-DEF-EDITION";

	public static final String ATTR_NAME = "DEF-EDITION";

	/**
	 * The pattern is three dot-separated digit groups, optionally followed by '.', '_' or ';' and
	 * any text without a line break. For example "4.2.0" and "4.2.0;x" fit, while "4.2" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);

	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}
		// Two or more values record a max-occurrence violation and write nothing.
		if (attrValues.size() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							TAG, 1, node));
			return null;
		}
		String values[] = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// Unlike the reference elements, this element gets no XML attributes.
				Content attr = new Content(TAG, attrValue);

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node,
			WriterOptions options,
			OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// An absent attribute, or one still at its default, gives null, so write outputs nothing.
		if ((attr != null) && !attr.isDefault()) {

			CommentedValues cValues = null;
			if (attr instanceof IAutomaticAttribute) {
				try {
					// The computed values are only evaluated when XPath output is on or the node
					// is a data node, and they are evaluated with InvalidNode.get() rather than
					// the node.
					if (options.isWriteXPath() || node instanceof IDataNode) {
						cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
					}
					else {
						try {
							// Otherwise the value is not written: the result carries only a
							// pre-comment such as " @Calculated <path>: <attribute>", and a
							// warning is recorded. This early return skips verification.
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
							return comment;
						} catch (InvalidOperationException ioex) {
							// A failure to get the node's path is reported through the exception's
							// own status.
							status.addStatus(ioex.getStatus());
							return null;
						}
					}
				} catch (Exception ex){
					// Any exception while evaluating an automatic attribute becomes a
					// calculated-attribute error for this attribute name.
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
					return null;
				}

			}
			else {
				try   {
					// Plain attributes are evaluated against the node itself.
					cValues = new CommentedValues(attr.getValues(node));
				} catch(InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
					return null;
				}
			}

			if (cValues != null) {
				List<String> verifiedValues = new ArrayList<String>();

				String[] values = cValues.getValues();
				if (values != null) {
					for (String value : values) {
						// A value that fails the check is dropped. If the recorded violation also
						// fails the status, the call returns null.
						if (verifyValue(node, ATTR_NAME, value, options, status)) {
							verifiedValues.add(value);
						}
						if (!status.isOk()) {
							return null;
						}
					}
				}

				// Only the verified values stay in the same CommentedValues object.
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

			}

			return cValues;
		}

		return null;
	}

	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options,
			OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_RESTRICTION(
							node, attribName,
							value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Only S and T are known here, both ignored; any other name gives null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IXSDAttributeReader
			startAttribute(String attrName, XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader
			startElement(XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		}
		else {
			try {
				String value = xmlNode.getContent();
				// An element without text becomes the empty string, so it still yields an
				// attribute; the pattern is not checked when reading.
				if (value == null) {
					value = "";
				}
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});

			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// No customizing hook is applied on read; the created attribute is returned directly.
		return ret;
	}
}
