package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Calls corresponding method from 4.0.2 version.
 * 
 */
@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	/**
	 * Singleton attribute object.
	 */
	public static final MIN INSTANCE = new MIN();
	
	/**
	 * XML tag name that is reading with this attribute.
	 */
	public static final String TAG = "MIN";

	/**
	 * Attribute name that is created with XML tag.
	 */
	public static final String ATTR_NAME = "";
	
	
	/**
	 * Map of attributes's IXSDAttributeReader
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
	static {
		
		// S and T are accepted and ignored, and variant-related children are routed to the
		// not-supported reader. Unknown attributes get null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/**
	 * Validates values against XSD restrictions.
	 * 
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return Returns true when value is valid, otherwise false.
	 */
	public static boolean verifyValue(
			INode node, 
			String attribName, 
			String value, 
			AbstractWriterOptions options, 
			OperationStatus status) {
		
		if (!options.isValidationEnabled()) {
			return true;
		}
		
		// There is no restriction for MIN, so every value passes whether validation is on or off.
		return true;
	}

	
	/**
	 * Extracts attribute values from given node as Content.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Returns Content object.
	 */
	public static Content write(
									INode node, 
									WriterOptions options, 
									OperationStatus status) {
		
		/* get values of the attribute from data model */
		CommentedValues attrValues = getValues (node, options, status);
		
		// Status is checked first, so an error raised by getValues stops the write even if values
		// came back.
		if(!status.isOk()) {
			return null;
		}
		
		if (attrValues == null) {
			return null;
		}
		
		// MIN may occur at most once. More than one value is logged as a max-occurrence violation,
		// and nothing is written.
		if (attrValues.size() > 1) {
			
			/* log error */
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					TAG, 1, node));

			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		
		/* add pre- and post-comments, if any */
		content.addPreComment(attrValues.getPreComment());
		// Comments are added even if no value follows, so the content may hold only comments.
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
			for (String attrValue : values) {
				
				Content attr =  new Content(TAG, attrValue) ;
				content.add(attr);
			}
		}

		return content;
	}


	/**
	 * Retrieves all values for the attribute from given element (node).
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Returns array containing attribute values.
	 */
	public static CommentedValues getValues(
											INode node, 
											WriterOptions options, 
											OperationStatus status) {
				
		// The restriction is null, so the hook returns values unfiltered, and each one is checked
		// here by verifyValue.
		Restriction restriction = null;
		
		/* get values of the attribute from data model */
		CommentedValues cValues = 
			MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, 
						ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			
			List<String> verifiedValues = new ArrayList<String>();
			String[]values = cValues.getValues();

			if (values != null) {
				
				for (String value : values) {
				
					/* verify value */
					if (verifyValue( node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}

			// This overwrites the hook's values in place, so failed values are dropped from the
			// returned object.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public IXSDAttributeReader startAttribute(
											String attrName, 
											XMLNode xmlNode, 
											AbstractReaderOptions options,
											OperationStatus status) {
		
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(
										XMLNode xmlNode, 
										AbstractReaderOptions options,
										OperationStatus status) {

		String tag = xmlNode.getLocalName();

		// A system-constant reference makes MIN a variant value, which is reported as not
		// supported.
		if (tag.equals("SYSC-STRING-REF")) {

			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}

		if (tag.equals("SYSC-REF")) {

			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		
		return null;
	}
	
	/**
	 * Reads value of the attribute and creates corresponding attribute object.
	 * 
	 * @param parser
	 * @param xmlNode
	 * @param options
	 * @param status
	 * @return Returns created attribute object.
	 */
	public Object endElement(
							IXMLParser parser, 
							XMLNode xmlNode, 
							AbstractReaderOptions options,
							OperationStatus status) {
			
			// The whole read is handled by the 4.0.2 hook. The value is not read here because
			// ATTR_NAME is empty.
			return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.
								endElement(parser, xmlNode, options, status);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		
		// Forwarded before the parent element's result is finished. The hook may replace the
		// result.
		return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.
						parentParsedPre(result, xmlNode, options, status);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object parentParsedPost(Object result, XMLNode xmlNode,
						AbstractReaderOptions options, OperationStatus status) {
			
			// Forwarded after the parent has been parsed. Whatever the hook returns becomes the
			// parent's result.
			return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.
						parentParsedPost(result, xmlNode, options, status);
	}
}
