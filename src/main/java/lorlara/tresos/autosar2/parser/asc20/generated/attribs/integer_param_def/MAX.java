package lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Autosar 2.0 attribute reader for attribute
 *  'MAX'.
 *
 */
@Customized
public class MAX implements IGenericReader {
	/**
	 * Singleton instance of this element
	 */
	public static final MAX INSTANCE = new MAX();
	/**
	 * Tag name of this attribute in AUTOSAR XML stream
	 */
	public static final String TAG = "MAX";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "";

	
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
		
		// Any error raised while fetching or verifying cancels output of the MAX element.
		if( !status.isOk()) {
			return null;
		}
					
		// if no values
		if(attrValues == null)
			return null;
		
		// More than one value violates the single-occurrence rule and nothing is written.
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
		
		// With a null array only the pre-comment and post-comment are emitted.
		if(values == null)
			return content;
		
		for (String attrValue : values) {
			Content attr = new Content(MAX.TAG, attrValue);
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
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		// The hook is asked with ATTR_NAME, which is empty here. Validation and the output element
		// use TAG instead.
		if (!status.isOk()) return null;

		if(cValues == null)
			return null;
		
		List<String> verifiedValues = new ArrayList<String>(); 
		String[] values = cValues.getValues();
		
		// check for values
		if (values != null) {
			
			// for each value
			for (String value: values) {
				// Invalid integers are filtered out. A status error from verification aborts the
				// loop below.
				if(verifyValue(node, TAG, value, options, status))
					verifiedValues.add(value);
				
				if(!status.isOk()) return null;
			}
		}
		
		// set values again
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		
		return cValues;

	}
	
	
	/**
	 * Only integer syntax is checked, and values pass unchecked when validation is disabled.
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
		// MAX has no child elements.
		return null;
	}

	
	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// call the end element for this attribute
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
