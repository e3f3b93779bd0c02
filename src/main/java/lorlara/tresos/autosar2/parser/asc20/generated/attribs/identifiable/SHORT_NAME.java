package lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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
import java.util.List;

/**
 * Autosar 2.0 attribute reader for attribute
 *  'SHORT-NAME'.
 *
 */
@Customized
public class SHORT_NAME implements IGenericReader {
	/**
	 * Singleton instance of this element
	 */
	public static final SHORT_NAME INSTANCE = new SHORT_NAME();
	/**
	 * Tag name of this attribute in AUTOSAR XML stream
	 */
	public static final String TAG = "SHORT-NAME";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "SHORT-NAME";

	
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
		// get value (restriction check is made there)
		CommentedValues attrValues = getValues(node, options, status);

		// A failure while fetching or validating ends the write here, so no partial element is
		// produced for a node already reported as broken.
		if( !status.isOk()) {
			return null;
		}
		
		// SHORT-NAME is mandatory, exactly one. A missing attribute and one whose values were all
		// rejected by verifyValue both count as zero here.
		if ( attrValues == null || attrValues.size() < 1 ) {
			// expects a value but there is none
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}
		
		// More than one value is rejected rather than writing only the first. This keeps the
		// output within the single-occurrence rule.
		if ( attrValues.size() > 1) {
			// more than 1 value for a single occurence
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}
		
		// create output
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// The size check above passed, so a null array here means the comments are still written
		// without any SHORT-NAME element.
		if(values == null)
			return content;
		
		for (String attrValue : values) {
			// The element name is ATTR_NAME, which is equal to TAG for this attribute.
			Content attr = new Content(SHORT_NAME.ATTR_NAME, attrValue);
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
		// get restriction for validation from node to verify value
		Restriction restriction = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getRestriction(node, ATTR_NAME, options, status);
		
		// The restriction is fetched once here and passed to the hook. verifyValue fetches it
		// again for each value.
		if (!status.isOk()) return null;

		// get value(s)
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		if (!status.isOk()) return null;

		// Null from the hook means the attribute is absent, and it is passed on so that write
		// reports the minimum-occurrence error.
		if(cValues == null)
			return cValues;
		
		List<String> verifiedValues = new ArrayList<String>(); 
		String[] values = cValues.getValues();
		
		// check for values
		if (values != null) {
			
			// for each value
			for (String value: values) {
				// A rejected value is dropped rather than aborting, unless verifyValue also put
				// the status into an error state. The check below catches that case.
				if(verifyValue(node, ATTR_NAME, value, options, status))
					verifiedValues.add(value);
				
				// The status is checked after every value, so the first hard error stops
				// processing and discards the partly verified list.
				if(!status.isOk()) return null;
			}
		}
		
		// set values again
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		
		return cValues;
	}
	

	/**
	 * Returns true when validation is switched off or no restriction applies. On false, either a
	 * restriction error was added or the restriction lookup itself failed.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		// check validation is enabled
		if(!options.isValidationEnabled()) {
			return true;
		}
		
		// get restriction with name from hook
		Restriction restriction = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getRestriction(node, attribName, options, status);
		
		// check status
		if (!status.isOk()) {
			return false;
		}	

		// validate value if restriction is found (null means no verification)
		if (restriction != null) {
			if (!restriction.isValid(value)) {
				// add error
				status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, restriction.toString()));
				
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// SHORT-NAME has no child elements, so no nested reader is returned.
		return null;
	}

	
	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// call the end element for this attribute
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
