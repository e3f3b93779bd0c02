/*
 * Reads and writes the MIN-LENGTH element of a string parameter definition, which holds a single
 * integer literal. On writing, getValues asks the asc402 MIN_LENGTH hook for the node's values
 * under the empty attribute key and drops any value that verifyValue rejects against RESTRICTION.
 * write then turns the one remaining value into a MIN-LENGTH element, together with the stored
 * comments. On reading, attributes S and T are ignored, no child elements are read, and endElement
 * passes the element to the same hook. Every step reports through the shared OperationStatus and
 * returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the implementation of IGenericReader and IXSDAttributeContainer
 * for the element 'MIN-LENGTH'
 *
 *  eg. <MIN-LENGTH>xxx</MIN-LENGTH>
 */
@Customized
public class MIN_LENGTH
	implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Instance of this class
	 */
	public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();

	/**
	 * Tag of this element.
	 */
	public static final String TAG = "MIN-LENGTH";

	public static final String ATTR_NAME = "";

	/**
	 * Read as a regular expression matched against the whole value, the pattern accepts a decimal
	 * such as 7, hexadecimal 0x7, binary 0b111 or an octal with a leading zero such as 07. Plain 0
	 * matches the octal branch, while 09 and +7 match no branch.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"",
		"[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]*",
        -1);

	/**
	 * attributes of this element
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	// filling map
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// Names not in this map return null from startAttribute.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
 	}

	/**
	 * writes the attribute
	 * @param node
	 * @param options
	 * @param status
	 * @return attribute content if not empty, null otherwise
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) { return null; }
		if (attrValues == null) {
			return null;
		}

		// A second verified value breaks the single-occurrence rule:
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE is added with limit 1 and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		// The wrapper Content carries the comments, and the value element is added to it as a
		// child.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// With an empty values array, the returned Content holds only the comments.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the values of the attribute and its comments
	 * @param node
	 * @param options
	 * @param status
	 * @return CommentedValues
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// delegate writing to customer hook
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// Null after a hook failure looks the same as the hook returning nothing, so status is the
		// only way to tell them apart.
		if (!status.isOk()) { return null; }
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// TAG names the violation because ATTR_NAME is empty. A value like 1e3 is
					// rejected and dropped, and the added status can stop the loop with null right
					// after.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) { return null; }
				}
			}
			// The accepted values are written back into the hook's CommentedValues object, which
			// keeps its comments.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

		// Without validation, every value is kept and status is not changed.
		if (!options.isValidationEnabled()) { return true; }

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}



	/**
	 * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// MIN-LENGTH contains only text, so no child readers are handed out.
		return null;
	}

	/**
	 * Turning the element into data is left to the hook, which receives the parser, the element
	 * and the shared status.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// delegate reading to customer hook
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
