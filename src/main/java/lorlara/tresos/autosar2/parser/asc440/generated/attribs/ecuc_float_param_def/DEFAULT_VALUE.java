package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * Class containing Writer method for Attribute DEFAULT-VALUE<br>
 * 
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

	/** Unique instance of class */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/** The XML tag of the attribute **/
	public final static String TAG = "DEFAULT-VALUE";

	/** The name of the attribute **/
	public final static String ATTR_NAME = "DEFAULT";

	/** Map with parsers for sub attribNodes of DEFAULT-VALUE */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// Sub-elements mapped to IGENORE_ELEMENT are skipped while reading; any name not in this
		// map makes startAttribute return null, which the parser treats as unknown.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// These variation and annotation children are routed to VARIATION_NOT_SUPPORTED rather
		// than being read into the attribute.
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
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
		// getValues already filters through verifyValue and may leave status not ok, so status is
		// checked before the null result is interpreted.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// The tag may occur at most once; more than one value is reported as a max-occurrence
		// violation and nothing is written.
		if (attrValues.size()>1) {
			ParserOperationStatus pstat = ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node);
			status.addStatus(pstat);
			return null;
		}
		String[] values = attrValues.getValues();
		content = new Content();
		// Comments are attached even when the values array is null or empty, so an empty Content
		// carrying only comments can be returned.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		Content attr;
		if (values != null) {
			for (String attrValue : values) {
				attr = new Content(TAG, attrValue);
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
		// ATTR_NAME is "DEFAULT" here, so the hook reads the DEFAULT attribute of the node; the
		// restriction is always null.
		CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if (values != null) {
			for (String value : values) {
				// Values for which verifyValue returns false are dropped silently; only a status
				// change aborts the loop.
				if (verifyValue(node, ATTR_NAME, value, options, status)) {
					verifiedValues.add(value);

				}
				if (!status.isOk())
					return null;
			}
		}
		// The hook's CommentedValues is modified in place, so its comments survive and only the
		// value list is replaced; an empty array results if every value is dropped.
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
		// Both branches return true, so every value currently passes whether or not validation is
		// enabled.
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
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
		// Returns null for sub-attributes not listed in s_attributes.
		return s_attributes.get(attrName);
	}

	/**
	 * This method returns the reader hook for the sub element of DEFAULT-VALUE.
	 * 
	 * @param xmlNode
	 *            The XMLNode.
	 * @param status
	 *            The operation status.
	 * @return The hook for the element, or null if unknown.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// Variable references inside DEFAULT-VALUE are not supported and go to the
		// VARIATION_NOT_SUPPORTED reader; any other child element gets null.
		if (tag.equals("SYSC-STRING-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		if (tag.equals("SYSC-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;

	}

	/**
	 * Creates the DEFAULT attribute from the element content.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		String nodeName = ATTR_NAME;
		// ATTR_NAME is the constant "DEFAULT", so this branch always runs and the else branch is
		// never taken.
		if (!"".equals(nodeName)) {
			try {
				String value = xmlNode.getContent();
				// The customizing hook may rewrite the raw element text or return null; a null
				// value yields no attribute instead of an attribute holding null.
				value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(nodeName, new String[] { value });
				} else
					return null;
			} catch (InvalidOperationException ex) {
				// Hook failures reported by exception are added to status rather than propagated,
				// so the caller only sees a null result.
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			ret = null;
		}
		return ret;
	}
}
