package lorlara.tresos.autosar2.parser.asc421.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.language_specific.L;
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
 * Reader and Writer for L-2 attribute.
 */
@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer {
		
	/**
	 * Shared stateless instance used by the parser when an L-2 element is met.
	 */
	public static final L_2 INSTANCE = new L_2();
	
	/** Element tag of the attribute */
	public static final String TAG = "L-2";
	
	/** Mapped attribute name */
	public static final String ATTR_NAME = "DESC";
	
	/**
	 * L is read through its own reader; S and T are discarded. Any other attribute name yields
	 * null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put(L.TAG, L.INSTANCE);
	}
	
	/**
	 * Writes a desc attribute node as one or multiple L-2 elements.
	 * @param parentNode parent node of the attribute
	 * @param options writer options
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return JDOM element
	 */
	public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {
		// getValues may return null with the status still OK, meaning there is nothing to write;
		// both cases are checked below.
		CommentedValues attrValues = getValues(parentNode, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		String[] values = attrValues.getValues();
		
		Content content = new Content();
		
		// add comment
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
			// Each value becomes its own L-2 element, so a multi-valued DESC attribute is written
			// as several sibling elements.
			for (String attrValue: values) {
				Content attr = new Content(TAG, attrValue, 
						getXSDAttributes(parentNode, attrValue, options, status));
				// Stops at the first value whose XML attributes put the status into an error
				// state, and discards the partly built content.
				if (!status.isOk()) return null;
				content.add(attr);
			}
		}
		
		return content;
	}
	
	/**
	 * Gets the attributes as Array of String values. Multi-values of the attribute
	 * will be returned in multiple Strings. 
	 * @param node data model node
	 * @param options writer options
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return array of values
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// No restriction is passed, so the hook reads the DESC values unrestricted; checking is
		// left to verifyValue.
		Restriction restriction = null;
		// The values are read from the DESC attribute of the node through the asc402 hook.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			List verifiedValues = new ArrayList();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value: values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {	// verify each single value
						verifiedValues.add(value);							   // add only valid values
					}
					// Stops at the first failing status and returns null, so a partial list of
					// values never reaches write.
					if (!status.isOk()) return null;
				}
			}
			// Replaces the values with only those that passed verifyValue; if none passed, the
			// array is empty rather than null.
			cValues.setValues((String[]) verifiedValues.toArray(new String[verifiedValues.size()]));	// set list of valid values
		}
		return cValues;
	}
	
	/**
	 * Check whether the passed value is valid for the passed node. Errors
	 * can be added to the status.
	 * @param node data model node
	 * @param attribName attribute or element name
	 * @param value value which should be verified
	 * @param options writer options
	 * @param status status object
	 * @return true if valid, otherwise false. in case of error status is set to ERROR
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// No restriction applies to L-2 values, so this returns true in every case.
		if (!options.isValidationEnabled()) return true;
		return true;
	}
	
	/**
	 * XML attributes of the attribute value will be written. <br>
	 * @param node data model node
	 * @param value value of the attribute
	 * @param options writer options
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return XML attributes of the value which should be written
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// The XML attributes of each written element, such as its L value, come entirely from the
		// asc402 hook.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
	};
	
	
	/**
	 * Returns the XSDAttributeReader for the passed attribute or null.
	 * @param name XML name of the attribute
	 * @param xmlNode parsed XML element.
	 * @param options reader options. The options can be used to check whether
	 *        an attribute exists in the implemented xsd version.
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return a Reader or null
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any attribute that is not registered in s_attributes.
		return s_attributes.get(attrName);
	}
	
	/**
	 * For the above listed elements the ignoring reader is returned,
	 * for all other elements null.
	 * @param xmlNode parsed XML element
	 * @param options reader options. The options can be used to check whether
	 *        an element exists in the implemented xsd version.
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return a Reader or null
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Inline markup inside the paragraph, such as BR, TT, XREF or emphasis, is read and thrown
		// away; only the element text is kept.
		String tag = xmlNode.getLocalName();
		if (tag.equals("BR")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("TRACE-REF")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("TT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("XREF")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("XREF-TARGET")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("E")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("FT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("SUP")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("SUB")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("IE")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		// Null for any unlisted child element.
		return null;
	}
	
	/**
	 * Returns the attribute which was parsed for this element. Default is null.
	 * Parent attributes are set using this object.
	 * @param parser XML parser which parsed the element
	 * @param xmlNode parsed XML element
	 * @param options reader options
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return obj object which will be passed to the parent element by calling
	 * addChild(element).
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is the constant DESC, so this check always passes here.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The asc402 hook may change the element text or return null; a null value means
				// no attribute is created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					// The element text is stored as a single-value DESC attribute, and that
					// attribute is what the parent element receives.
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				}
				else {
					ret = null;
				}
			} catch (InvalidOperationException ex) {
				// A failure while building the attribute is moved into the status, and null is
				// returned to the parent.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}
}
