/*
 * Reads and writes the DEFAULT-VALUE child of a string parameter definition, which the data model
 * keeps as the attribute DEFAULT. write calls getValues, which fetches the values from the
 * DEFAULT_VALUE_ECUC_STRING_PARAM_DEF hook and keeps only those that verifyValue accepts. write
 * then emits at most one DEFAULT-VALUE element, wrapped with the stored comments. On reading, the
 * element has no child elements and only the ignored attributes S, T and space, and endElement
 * turns its text into the DEFAULT attribute. The shared OperationStatus carries every error, and
 * each stage stops with null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the implementation of IGenericReader and IXSDAttributeContainer
 * for the element 'DEFAULT-VALUE'
 *
 *  eg. <DEFAULT-VALUE>xxx</DEFAULT-VALUE>
 */
@Customized
public class DEFAULT_VALUE
	implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Instance of this class
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/**
	 * Tag of this element.
	 */
	public static final String TAG = "DEFAULT-VALUE";

	/**
	 * This name is non-empty, so endElement always takes its attribute-creating branch. It is also
	 * the key handed to the hook and the name used in restriction reports.
	 */
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Both restriction strings are empty, so which default strings pass isValid is decided inside
	 * Restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"",
		"",
        -1);


	/**
	 * attributes of this element
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

	// filling map
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Unlike the length elements, space is accepted here too and skipped; any attribute name
		// not listed maps to null.
		s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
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

		// Only one DEFAULT-VALUE may be written. A size above one, for example two verified values
		// "a" and "b", adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE and produces no output.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		Content content = new Content();
		// Comments go on the outer Content, and each value is added to it below as a DEFAULT-VALUE
		// child.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// An empty values array still returns this Content, holding only the comments.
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

		CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) { return null; }
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Unlike the other element classes, violations here are reported under
					// ATTR_NAME rather than TAG.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// The status added by a rejected value can end the call here with null instead
					// of returning a shortened list.
					if (!status.isOk()) { return null; }
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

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
		// DEFAULT-VALUE holds only text, so no child element gets a reader.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// If getContent reports null, for example for an element with no text, the value
				// is stored as the one-element array [""] rather than skipped.
				if (value == null) { value = ""; }
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				// The factory's error is moved into status and the element yields no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
