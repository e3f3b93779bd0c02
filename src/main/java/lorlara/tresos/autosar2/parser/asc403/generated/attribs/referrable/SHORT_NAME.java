package lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reads and writes SHORT-NAME, handing reading and value lookup to the asc32 hook of the same
 * name.
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer {



	/** The bean instance */
	public static final SHORT_NAME INSTANCE = new SHORT_NAME();


	/** The element-tag */
	public static final String TAG = "SHORT-NAME";
	
	/** The attribute-tag */
	public static final String ATTR_NAME = "SHORT-NAME";

	/** The restriction for this attribute-type */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);


	/** The handlers of sub-attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// NAME-PATTERN is accepted but ignored, like S and T.
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);


	}

	/**
	 * The IXSDAttributeReader will be asked by the parser to return the value of
	 * the attribute. 
	 * @param attrName
	 * @param xmlNode
	 * @param options
	 * @param status
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * 
	 * @param xmlNode
	 * @param options
	 * @param status
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {


		// SHORT-NAME has no child elements, so every child is parsed in this reader's context.
		return null;
	}

	/**
	 * @param parser
	 * @param xmlNode
	 * @param options
	 * @param status
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;		


		ret = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);

		return ret;
	}

	/**
	 * 
	 * @param node
	 * @param options
	 * @param status
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		// get all attribute-values for the node
		CommentedValues attrValues = SHORT_NAME.getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// write all values
		if ((attrValues == null || attrValues.size() < 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		if (attrValues.size()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();

		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// No XSD attributes are written on the short name, unlike L-4.
				Content attr = new Content(TAG, attrValue);
				// add the attribute content to the result
				content.add(attr);
			}
		}

		return content;
	}

	/**
	 * Gets all values for a specific node and keeps only those that pass verifyValue().
	 * @param node
	 * @param options
	 * @return returns the attribute-values as string and optionally a pre-comment before the value.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

		// use the custom restriction
		Restriction restriction = RESTRICTION;

		// get the values from the node
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues == null) return null;

		// filter values according to the VALIDATION_MODE
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if (values != null) {
			for (String value : values) {
				if (verifyValue(node, ATTR_NAME, value, options, status)) {
					verifiedValues.add(value);
				}
				// The status is checked after each value, so the first hard error stops filtering
				// even if earlier values were kept.
				if (!status.isOk()) {
					return null;
				}
			}
		}
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}

		// verify the restriction
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}


}
