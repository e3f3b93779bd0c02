package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MAX_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Class containing Writer method for Attribute MAX<br>
 * 
 */
@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	/** Unique instance of class */
	public static final MAX INSTANCE = new MAX();

	/** The XML tag of the attribute **/
	public final static String TAG = "MAX";

	/** The name of the attribute **/
	public final static String ATTR_NAME = "";

	/** Map with parsers for sub attribNodes of MAX */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(16);

	static {
		// Sub-elements mapped to IGNORE_ELEMENT are skipped while reading; INTERVAL-TYPE is also
		// ignored here because the hook supplies it through getXSDAttributes on write.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Variation and annotation children are routed to VARIATION_NOT_SUPPORTED instead of being
		// read.
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
	};

	/**
	 * Write an attribute from a node.
	 * 
	 * @param node
	 *            The ECUC node, which should be written
	 * @param options
	 *            The WriterOptions
	 * @param status
	 *            The OperationStatus
	 * @return the content of the attribute, or null
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		Content content;
		// getValues can leave status not ok, so status is checked before the null result is
		// interpreted.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// MAX may occur only once; more than one value is reported as a max-occurrence violation
		// and nothing is written.
		if (attrValues.size()>1) {
			ParserOperationStatus pstat = ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node);
			status.addStatus(pstat);
			return null;
		}
		String[] values = attrValues.getValues();
		content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		Content attr;
		if (values != null) {
			for (String attrValue : values) {
				// Each value is written with XML attributes taken from the hook, such as the
				// interval type, and writing stops as soon as the hook sets an error.
				attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk())
					return null;
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the verified attribute values of the node.
	 * 
	 * @param node
	 *            The attribute values of this node will be returned.
	 * @param options
	 *            The WriterOptions
	 * @param status
	 *            The operationStatus
	 * @return the attribute values, or null
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;
		// ATTR_NAME is empty, so which node data holds the limit is decided entirely by the
		// customizing hook; the restriction is always null.
		CommentedValues cValues = MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if (values != null) {
			for (String value : values) {
				// Unlike DEFAULT-VALUE, the XML TAG is passed as the attribute name here because
				// ATTR_NAME is empty.
				if (verifyValue(node, TAG, value, options, status)) {
					verifiedValues.add(value);

				}
				if (!status.isOk())
					return null;
			}
		}
		// The hook's CommentedValues is updated in place, so its comments are kept; rejected
		// values are removed, and an empty array results if all are rejected.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Method tries to verify the numeric or string value taken from the ECUC node.
	 * 
	 * @param node
	 *            The node associated with the numeric value.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The string value.
	 * @param options
	 *            The AbstractWriterOptions
	 * @param status
	 *            The OperationStatus
	 * @return true if verified
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Both branches return true, so every value currently passes.
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	/**
	 * @return get Map of xsd attributes (for special xsd cases)
	 * @param node
	 *            The actual node
	 * @param value
	 *            The actual value of this instance
	 * @param options
	 *            WriterOptions
	 * @param status
	 *            OperationStatus
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// The hook may set an error in status; write checks status right after this call.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
	}

	/**
	 * This method returns the correct reader hook for the sub attribNodes.
	 * 
	 * @param attrName
	 *            The name of the sub attribNodes.
	 * @param xmlNode
	 *            The XMLNode.
	 * @param status
	 *            The operation status.
	 * @return The hook for the attribute name, or null if unknown.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * This method returns the reader hook for the sub element of MAX.
	 * 
	 * @param xmlNode
	 *            The XMLNode.
	 * @param status
	 *            The operation status.
	 * @return The hook for the element, or null if unknown.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// Variable references inside MAX are not supported; any other child element gets null.
		if (tag.equals("SYSC-STRING-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		if (tag.equals("SYSC-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;

	}

	/**
	 * Delegates the element end to the customizing hook.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// Creating the result from the element is left entirely to the hook; the empty ATTR_NAME
		// is not used on this read path.
		ret = MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
		return ret;
	}

	/**
	 * Delegates to the customizing hook before the parent is processed.
	 */
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Runs before the parent element's result is processed, letting the hook combine the MAX
		// value with sibling data.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	/**
	 * Delegates to the customizing hook after the parent is processed.
	 */
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Runs after the parent element's result is processed; the hook's return value replaces
		// result.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}
}
