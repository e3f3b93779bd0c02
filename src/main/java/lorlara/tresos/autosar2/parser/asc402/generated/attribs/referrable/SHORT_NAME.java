package lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * Represents the generated parser hook for the ASCII attribute {@value #TAG}.
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The ASCII key for the attribute value
	 */
	public static final String TAG = "SHORT-NAME";

	/**
	 * The ATTR_NAME for the attribute.
	 */
	public static final String ATTR_NAME = "SHORT-NAME";

	/**
	 * The immutable static instance of this generated parser hook.
	 */
	public static final SHORT_NAME INSTANCE = new SHORT_NAME();

	/**
	 * The restriction containing all restriction criteria for this
	 * generated parser hook.
	 */
	public static final Restriction RESTRICTION = new Restriction("","[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?",1024);

	/**
	 * The map containing all needed instances of AUTOSAR attribute parser for
	 * this attribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);

	/**
	 * This static block is used to put all instances of XSD attribute parser
	 * for the attribute to the static map.
	 */
	static {
		// add generated attribute parsers
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// The S and T attributes are accepted on read and ignored, so they never reach the model.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The generated write method for the related attribute. The method is
	 * generated from the usage patterns from the model and implemented in terms
	 * of generated facades and decorators.
	 * 
	 * @param node
	 *            The node that will be used to create the attribute content for
	 * @param options
	 *            The current writer options
	 * @param status
	 *            The operation status to report error and success
	 * @return A Content object if the node contains valid data otherwise null
	 */
	public static Content write(INode node,WriterOptions options, OperationStatus status) {
		// The status is checked before the values because getValues returns null on failure, which
		// would otherwise also be reported as a missing value.
		CommentedValues attrValues = getValues(node,options,status);
		if(!status.isOk()) { return null; }
		// Exactly one short name is required: an empty result, including one where every value
		// failed verification, is reported as a minimum-occurrence violation.
		if(attrValues == null || attrValues.size() < 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		// More than one value is a maximum-occurrence violation, so the loop below only ever emits
		// a single element.
		if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The pre and post comments are attached to the wrapping content, not to the element
		// itself, so they surround the single emitted element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG,attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * The value switch enables dynamic writing of the attribute value. If a
	 * node value should be written to the underlying XML the node value will be
	 * transposed to be returned from this method call.
	 * 
	 * <br>
	 * <br>
	 * The method is generated from the usage patterns from the model and
	 * implemented in terms of generated facades and decorators.
	 * 
	 * @param node
	 *            The node that will be used to transpose the node value to a
	 *            valid ascii attribute value
	 * @param options
	 *            The current writer options
	 * @param status
	 *            The operation status to report error and success
	 * @return The commented values that can be derived from the given node,
	 *         reduced to the verified ones, otherwise null
	 */
	public static CommentedValues getValues(INode node,WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The base lookup is delegated to the shared hook with this class's tag and restriction,
		// and only the verification step below is specific to this class.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE
		.getValues(node,TAG, restriction,options,status);
		if(!status.isOk()) { return null; }
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Values that fail verification are dropped rather than kept, but verifyValue
					// also records an error status, so the loop then stops with null.
					if (verifyValue(node, TAG, value,options,status))
						verifiedValues.add(value);
					if(!status.isOk()) { return null; } 
				}
			}
			// The verified list replaces the original values, so callers see only values that
			// passed, or an empty array when none did.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * This parser hook specific value verifier method will be invoked when the
	 * written XML shall have validated code.
	 * <p>
	 * The method is generated from the usage patterns from the model and
	 * implemented in terms of generated facades and decorators to provide
	 * automatic verification on generated files.
	 * </p>
	 * 
	 * @param node
	 *            the node that the given value is generated from.
	 * @param attribName
	 *            the name of the attribute the value belongs to.
	 * @param value
	 *            the value that will be verified.
	 * @param options
	 *            the current writer options in use.
	 * @param status
	 *            the operation status that will return success and errors from.
	 * @return {@code true} if the value has been successfully verified otherwise {@code false}
	 *         and an error status is set.
	 */
	public static boolean verifyValue(INode node,String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled every value is accepted, including one that breaks the pattern
		// or the 1024 length limit.
		if (!options.isValidationEnabled())
			return true;
		// The pattern requires a leading letter, then letters or digits with no two underscores in
		// a row, and allows one trailing underscore: "a_b1_" passes, "a__b" and "1a" fail.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode node,AbstractReaderOptions options,
			OperationStatus status) {
		// Attributes other than S and T give null, which leaves them without a reader.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// A short name has no child elements, so every nested element is left without a reader.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;
		// Building the value from the element is left to the shared hook, so reading and writing
		// go through the same hook.
		ret = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser,xmlNode, options,status);
		return ret;
	}
}
