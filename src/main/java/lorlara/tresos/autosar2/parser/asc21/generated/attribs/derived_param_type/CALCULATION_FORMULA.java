package lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/** This class is used for parsing and writing the
 *  CALCULATION-FORMULA attribute from/to xml model
 */
public class CALCULATION_FORMULA implements IGenericReader {

	/**
	 * Shared stateless instance; one object can serve every element.
	 */
	public static final CALCULATION_FORMULA INSTANCE = new CALCULATION_FORMULA();
	public static final String TAG = "CALCULATION-FORMULA";
	/**
	 * Here the element name and the attribute name are the same string.
	 */
	public static final String ATTR_NAME = "CALCULATION-FORMULA";
	
	/**
	 * writes this attribute into the xml model
	 * 
	 * @param node Node for with this attribute will be written
	 * @param options WriterOptions For ex.: Model xml version
	 * @param status OperationStatus Ok if writing was successful
	 * @return the written content, or null if nothing is written
	 */
	public static Content write(INode node, WriterOptions options,OperationStatus status){
		
		
		CommentedValues attrValues = getValues(node,options,status);
		
		// Status is checked before the null result because getValues reports errors through status
		// and also returns null when there is nothing to write.
		if(!status.isOk())return null;
		if (attrValues == null) return null; 
		 
		// More than one value is an error; nothing is written rather than only the first value.
		if (attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE
					(TAG,1, node));			
			return null;
		}
		String[] values = attrValues.getValues();
	
		Content content = new Content();
		// Comments are kept even with no values, as happens for a calculated attribute written as
		// a comment.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {		
			Content attr;
			for(String attrValue: values){	 
				 attr = new Content(TAG,attrValue);
				 content.add(attr);
			}
		}
	
		return content;
	}

	/**
	 * Gets the values stored in the attribute with the
	 * name CALCULATION-FORMULA
	 * @param node Node from which the values will be extracted
	 * @param options Options for ex. model xml version
	 * @param status Status OK if the values could be read
	 * @return the verified values, or null if there are none or an error occurred
	 */
	public static CommentedValues getValues(INode node,WriterOptions options,OperationStatus status){
		IAttribute  attr = node.getAttribute(ATTR_NAME);		
		// Attributes still at their default are skipped entirely.
		if (attr != null && !attr.isDefault()) {
			
			CommentedValues cValues;
			
			// Calculated attribute
			if(attr instanceof IAutomaticAttribute){
				
				// try to get values
				try{		
					// Without XPath writing, a calculated attribute on a non-data node becomes a
					// comment holding its path and expression, with a warning added.
					if(!options.isWriteXPath() && !(node instanceof IDataNode)){
						// write path
						try {
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
							return comment;
						} catch (InvalidOperationException ioex) {
							status.addStatus(ioex.getStatus());
							return null;
						}
					}
					else {
						// write value
						cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
					}
				} catch (Exception ex) {
					// failed to get value
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
					// Any exception while evaluating is reported as a calculation error and ends
					// with null.
					return null;
				}
			}
			// Not a calculated attribute
			else try {
				// Not null value holder, get values
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
			
			// we need to verify the values
			if (cValues != null) {
				List<String> verifiedValues = new ArrayList<String>();
				String[] values = cValues.getValues();
				// Invalid values are dropped, but a non-ok status after any check discards the
				// whole result.
				if (values != null) for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
			}
			
			return cValues;
		}
		return null;
	}
		

	/**
	 * Performs a verification check on the value.
	 * 
	 * @param node Node which value is checked
	 * @param attribName AttributeName of the attribute that is checked
	 * @param value Value that will be checked
	 * @param options Options for ex.: model xml version
	 * @param status Status OK if verification was correct
	 * @return true if value is valid else false
	 */
	public static boolean verifyValue(INode node,String attribName,String value,
			AbstractWriterOptions options,OperationStatus status){
		
		// With validation off, every value is accepted unchecked.
		if(!options.isValidationEnabled())return true;
		// Only the string check applies here; no content restriction is tested.
		if(Helper.isValidstring(value))return true;


		status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
		return false;

	}
	
	/** ContentHandler interface. See {@link IGenericReader}
	 */
	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options,final OperationStatus status) {
		// Text-only element: no child reader is needed.
		return null;
	}

	/** ContentHandler interface. See {@link IGenericReader}
	 */
	public Object endElement(final IXMLParser parser,final XMLNode xmlNode,
			final AbstractReaderOptions options,final OperationStatus status) {
		
		Object attribute = null;
		
		if(TAG.equals("")){
			attribute = null;
		}else {
		
			try {
				String value = xmlNode.getContent();
				// Missing text becomes an empty string, so one value is always stored.
				if (value==null) value ="";
				attribute =  (value==null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[] { value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
			
		}
        return attribute;


		
	}



}
