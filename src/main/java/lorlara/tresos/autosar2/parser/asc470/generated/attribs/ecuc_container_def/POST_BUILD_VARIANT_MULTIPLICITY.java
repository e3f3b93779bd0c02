/*
 * Reads and writes the POST-BUILD-VARIANT-MULTIPLICITY element, mapped to the node attribute
 * POSTBUILDVARIANTMULTIPLICITY. When writing, write calls getValues, which takes values from the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and keeps only those that pass verifyValue against
 * the 0|1|true|false restriction. write then allows at most one value and emits one tag for it.
 * When reading, the parser calls startAttribute for each XML attribute, startElement for children,
 * and endElement to turn the hook-processed text into a data model attribute. Errors are collected
 * in the shared OperationStatus, and each step returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {

	/** static instance of current writer/reader */
	public final static POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();

	/** static string containing name of current element */
	public final static String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";

	/** static string containing name of current attribute */
	public final static String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";

	/** static restriction object for current attribute */
	public final static Restriction RESTRICTION;

	/** static initialization part 1 */
	static {
		// restriction
		RESTRICTION = new Restriction("", "0|1|true|false", -1);
	}

	/** static map containing all xsd attributes */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Only S and T are registered, so startAttribute returns null for any other attribute
		// name.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// add known xsd attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * This function takes the given node and creates the content tag, if
	 * the attribute is set of the node.
	 *
	 * @param node
	 * 			The node to write the attribute
	 * @param options
	 * 			The writer options
 	 * @param status
 	 *			The status object with all warnings, errors.
	 * @return Returns the newly created content.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// get values to write
		CommentedValues attrValues = getValues(node, options, status);
		// The status is checked before the null check because getValues also returns null when the
		// status fails.
		if (status.isOk() == false) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may occur only once. If the hook yields two values, such as "true" and
		// "false", a max-occurrence error with limit 1 is recorded and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG, 1, node));
			return null;
		}
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// ATTR_NAME is a non-empty constant, so both comment lines always run and the hook's
		// comments are carried into the output.
		if (ATTR_NAME != "") content.addPreComment(attrValues.getPreComment());
		if (ATTR_NAME != "") content.addPostComment(attrValues.getPostComment());
		// create content
		if (values != null) {
			for (String attrValue : values) {
				// No XSD attributes are attached here; each value becomes a plain tag whose text
				// is that value.
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// evaluate restrictions and calculated ones
		final Restriction restriction = RESTRICTION;
		// The hook decides which values exist for the node, so it may supply values the node does
		// not hold directly.
		CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction,
				options, status);
		if (status.isOk() == false) {
			return null;
		}
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			// check each item individually
			if (values != null) {
				for (String value : values) {
					// A value that fails validation is dropped and its violation is recorded. The
					// check below then decides, from that recorded status, whether to stop the
					// whole write.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (status.isOk() == false) {
						return null;
					}
				}
			}
			// The hook's object is updated in place and keeps its comments. For example,
			// {"1","yes"} with validation enabled becomes {"1"} if the status stays ok.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled, every value passes unchanged, even one like "yes".
		if (!options.isValidationEnabled()) return true;
		// check restriction
		if (RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// Returning null means this element accepts no child elements.
		return null;
	}

	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		Object ret;
		if (ATTR_NAME != "") {
			try {
				// Raw text such as "true" is passed through the hook's getValue before it is
				// stored.
				String value = xmlNode.getContent();
				// post process get value
				value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					// A null result from the hook produces no attribute. Otherwise the result is a
					// one-element attribute named ATTR_NAME.
					ret = value == null ? null :
						ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				} else {
					ret = null;
				}
			} catch (InvalidOperationException ex) {
				// A failure thrown from the hook or from attribute creation is recorded in the
				// status rather than rethrown.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		} else {
			ret = null;
		}
		return ret;
	}
}
