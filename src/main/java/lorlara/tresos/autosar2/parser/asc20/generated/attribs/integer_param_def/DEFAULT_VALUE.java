package lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Autosar 2.0 attribute reader for attribute
 *  'DEFAULT-VALUE'.
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {
	/**
	 * Singleton instance of this element
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	/**
	 * Tag name of this attribute in AUTOSAR XML stream
	 */
	public static final String TAG = "DEFAULT-VALUE";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "DEFAULT";

	
	/**
	 * Write the attribute of node 'node'.
	 * Exceptions are added to the status if a given operation fails.
	 *  
	 * @param node Node to get values from.
	 * @param options Writer options.
	 * @param status Operation status used to generate exceptions.
	 * @return Content for the attribute or null.
	 */
	public static final Content write(INode node, WriterOptions options, OperationStatus status) {
		// get value (validation is made there)
		CommentedValues attrValues = getValues(node, options, status);
			
		// Stop on any error from getValues. Unlike SHORT-NAME, a missing value below is allowed
		// because DEFAULT-VALUE is optional.
		if( !status.isOk()) {
			return null;
		}
		
		// if no values
		if(attrValues == null)
			return null;
		
		// At most one default value may be written. The error is reported under the XML tag name,
		// not the internal name "DEFAULT".
		if ( attrValues.size() > 1) {
			// more than 1 value for a single occurence
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		// create output
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// The array is null when there are no values, so only the collected comments are emitted.
		if(values == null)
			return content;
		
		for (String attrValue : values) {
			// The output element uses TAG, which is "DEFAULT-VALUE", while the data model
			// attribute is read under ATTR_NAME, which is "DEFAULT".
			Content attr = new Content(DEFAULT_VALUE.TAG, attrValue);
			content.add(attr);
		}
		return content;
	}

	/**
	 * Get the values set for the wanted attribute together with their comments.
	 * Exceptions are added to the status if a given operation fails.
	 * 
	 * @param node Node to get attributes from.
	 * @param options Writer options.
	 * @param status Operation status used to generate exceptions.
	 * @return Structure containing value and additional information. Null if an error occurred or attribute does not exist.
	 */
	public static final CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		
		// no restriction is used for this attribute
		Restriction restriction = null;
		
		// get value(s)
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		// Null is passed as the restriction because values are checked only as integers in
		// verifyValue.
		if (!status.isOk()) return null;
	
		if(cValues == null)
			return null;
		
		List<String> verifiedValues = new ArrayList<String>(); 
		String[] values = cValues.getValues();
		
		// check for values
		if (values != null) {
			
			// for each value
			for (String value: values) {
				// Values that are not integers are dropped and an error is recorded. That error
				// usually makes the status check below abort the whole attribute.
				if(verifyValue(node, ATTR_NAME, value, options, status))
					verifiedValues.add(value);
				if(!status.isOk()) return null;
			}
		}
		
		// set values again
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		
		return cValues;
	}
	
	
	/**
	 * Only integer syntax is checked here. The attribName parameter is not used.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		// check validation is enabled
		if(!options.isValidationEnabled()) {
			return true;
		}
		
		// check if it is a valid integer and add error if not valid
		if (!Helper.isValidinteger(value)) {
			
			// add error
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			
			return false;
		}
		return true;
	}
	
	
	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// DEFAULT-VALUE is a leaf element with no nested reader.
		return null;
	}

	
	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;

		// check if value should be constructed from content
		if("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			// create the attribute
			try {
				String value = xmlNode.getContent();
				// Element content that is missing becomes the empty string, so an empty
				// DEFAULT-VALUE element still creates an attribute with one "" value.
				if(value == null) {
					value = "";
				}
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		return ret;
	}

}
