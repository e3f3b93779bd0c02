/*
 * Reads and writes the ECUC-DEF-EDITION element, which is kept on a node as the DEF-EDITION
 * attribute. For writing, write calls getValues, which reads the attribute straight from the node,
 * treats calculated attributes separately, and keeps only the values that pass verifyValue. write
 * then emits one element per kept value and rejects more than one. For reading, endElement builds
 * the attribute from the element text without any hook, and startAttribute knows only S and T.
 * Errors are added to the shared OperationStatus and make the methods return null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

public class ECUC_DEF_EDITION implements IGenericReader,
IXSDAttributeContainer {
	public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

	public static final String TAG = "ECUC-DEF-EDITION";

	public static final String ATTR_NAME = "DEF-EDITION";

	/**
	 * An edition must start with three dot-separated numbers and may be followed by a '.', '_' or
	 * ';' and any text on the same line. For example, 4.2.0 and 1.0.3_rc match, while 4.2 does
	 * not.
	 */
	public static final Restriction RESTRICTION =
	new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", - 1);

	/**
	 * S and T are the only known XML attributes, and both are ignored. Any other name makes
	 * startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
	new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Same checks as the reference elements: nothing to write or a failed status gives null, and
	 * more than one value is a max-occurrence error. The elements here are written without XML
	 * attributes.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
					1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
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

	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		IAttribute attr = node.getAttribute(ECUC_DEF_EDITION.ATTR_NAME);
		// A missing attribute, or one still holding its default, gives null, so nothing is written
		// for it.
		if (attr == null || attr.isDefault()) {
			return null;
		}
		else {
			CommentedValues cValues;
			// A calculated attribute is evaluated only when the writer emits XPath or the node is
			// a data node, and then InvalidNode is used as the context. In every other case no
			// value is produced. The result instead carries a pre-comment with the node's ASPath
			// and the attribute's text, and a warning is added to the status.
			if (attr instanceof IAutomaticAttribute) {
				try {
					if (options.isWriteXPath() || node instanceof IDataNode) {
						INode invalidNode = InvalidNode.get();
						cValues = new CommentedValues(attr.getValues(invalidNode));
					}
					else {
						try {
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ECUC_DEF_EDITION.ATTR_NAME
									, node));
							// This comment-only result is returned directly and skips the
							// verification below.
							return comment;
						}
						catch (InvalidOperationException ioex) {
							// If the node's path cannot be obtained, its status is reported and
							// nothing is written.
							status.addStatus(ioex.getStatus());
							return null;
						}
					}
				}
				catch (Exception ex) {
					// Any exception while evaluating a calculated attribute is reported as a
					// calculated-attribute error.
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ECUC_DEF_EDITION.ATTR_NAME
							, node));
					return null;
				}
			}
			else {
				try {
					// Attributes that are not calculated are read with the node itself as context.
					cValues = new CommentedValues(attr.getValues(node));
				}
				catch (InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
					return null;
				}
			}
			// Values that fail RESTRICTION are dropped. Once the status is no longer ok, null is
			// returned.
			if (cValues != null) {
				List<String> verifiedValues = new ArrayList<String>();
				String[] values = cValues.getValues();
				if (values != null) {
					for (String value : values) {
						if (verifyValue(node, ECUC_DEF_EDITION.ATTR_NAME, value, options,
								status)) {
							verifiedValues.add(value);
						}
						if (!status.isOk()) {
							return null;
						}
					}
				}
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
			}
			return cValues;
		}
	}

	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader
	startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// Missing text is stored as an empty string, so an element with no content still
				// produces a DEF-EDITION attribute.
				value = value == null ? "" : value;
				ret = value == null ? null :
					ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
							new String[]{value});
			}
			catch (InvalidOperationException ex) {
				// A failure to create the attribute is reported, and null is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The attribute is returned directly, with no hook post-processing.
		return ret;
	}
}
