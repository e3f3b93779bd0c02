package lorlara.tresos.autosar2.parser.asc403.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reads and writes the element L-4 as the attribute LONG-NAME, using the asc402 hook of the same
 * name for value access and XSD attributes.
 */
@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer {


	/** The bean instance */
	public static final L_4 INSTANCE = new L_4();


	/** The element-tag */
	public static final String TAG = "L-4";
	
	/** The attribute-tag */
	public static final String ATTR_NAME = "LONG-NAME";

	
	/** The handlers of sub-attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
	
		// S and T are accepted and skipped, while L is read by the language_specific reader; any
		// other attribute name gets null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("L", lorlara.tresos.autosar2.parser.asc403.generated.attribs.language_specific.L.INSTANCE);

	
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
		String tag = xmlNode.getLocalName();
		// Inline markup children (TT, E, SUP, SUB, IE) are skipped, so markup content does not
		// reach the stored value; any other child tag returns null and is parsed in this reader's
		// context.
		if (tag.equals("TT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("E")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("SUP")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("SUB")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("IE")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
	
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
		// ATTR_NAME is a non-empty constant, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
	
	
		
			try {
				String value = xmlNode.getContent(); 
				
				
				
				// The hook may rewrite or drop the raw text content; a null result yields no
				// attribute rather than an empty one.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status); 
				// A failure reported by the hook aborts before any attribute is created.
				if (!status.isOk()) {
					return null;
				}		
		
		
				ret = (value != null) ? lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }) : null;
		
		
		
			}  catch (InvalidOperationException ex) {
				// The exception's status is merged into the caller's status, so the failure stays
				// visible after null is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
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
		CommentedValues attrValues = L_4.getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
	
		// write all values and their corresponding sub-attributes
		if (attrValues == null) {
			// Null values mean the node has no LONG-NAME, so nothing is written and no error is
			// raised; this element is optional here.
			return null;
		}
	
		String[] values = attrValues.getValues();
		Content content = new Content();
		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
			// One L-4 element is written per value, each with its own XSD attributes, so an empty
			// value array gives a Content holding only comments.
			for (String attrValue : values) {
	
				// get all sub-attributes for a given value
				Content attr = new Content(TAG, attrValue, L_4.getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) {
					return null;
				}
	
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
		
		// No restriction is passed, so values are not pattern-checked on the way out.
		Restriction restriction = null;
	
		// get the values from the node
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
		
				if (!status.isOk()) {
					return null;
				}
			}
		}
		// The filtered array replaces the original, so later callers see only values that passed
		// verifyValue.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
	
		return cValues;
	}

	/**
	 * Every value passes whether validation is on or off; the option check has no effect on the
	 * result.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}

		return true;
	}

	/**
	 * 
	 * @param node
	 * @param value
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value, options, status);
	
	}

}
