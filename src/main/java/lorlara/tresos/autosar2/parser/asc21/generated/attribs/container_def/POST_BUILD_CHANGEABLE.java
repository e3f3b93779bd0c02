package lorlara.tresos.autosar2.parser.asc21.generated.attribs.container_def;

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
 *  POSTBUILDCHANGEABLE attribute from/to xml model
 */
public class POST_BUILD_CHANGEABLE implements IGenericReader {

	/**
	 * Shared stateless instance; this reader keeps no per-element state, so one object can serve
	 * every element.
	 */
	public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();
	/**
	 * The XML element name uses hyphens while the model attribute name does not; write emits TAG,
	 * endElement stores under ATTR_NAME.
	 */
	public static final String TAG = "POST-BUILD-CHANGEABLE";
	public static final String ATTR_NAME = "POSTBUILDCHANGEABLE";
	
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
		
		// getValues reports its failures through status, so a non-ok status is checked before the
		// null result, which also means "nothing to write".
		if(!status.isOk())return null;
		if (attrValues == null) return null; 
		 
		// At most one element may be written; with two values a max-occurrence error is added and
		// nothing is written at all, not even the first value.
		if (attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE
					(TAG,1, node));			
			return null;
		}
		String[] values = attrValues.getValues();
	
		Content content = new Content();
		// Comments are attached even when no value remains, so a calculated attribute can come out
		// as a comment with no element.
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
	 * name POSTBUILDCHANGEABLE
	 * @param node Node from which the values will be extracted
	 * @param options Options for ex. model xml version
	 * @param status Status OK if the values could be read
	 * @return the verified values, or null if there are none or an error occurred
	 */
	public static CommentedValues getValues(INode node,WriterOptions options,OperationStatus status){
		IAttribute  attr = node.getAttribute(ATTR_NAME);		
		// Default values are never written, so an attribute left at its default produces no
		// output.
		if (attr != null && !attr.isDefault()) {
			
			CommentedValues cValues;
			
			// Calculated attribute
			if(attr instanceof IAutomaticAttribute){
				
				// try to get values
				try{		
					// Without XPath writing, a calculated attribute on a non-data node is written
					// only as a comment with its path and expression, plus a warning, instead of
					// being evaluated.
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
					// Any exception while evaluating the calculated value is turned into a
					// calculation error status, so callers see null rather than an exception.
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
				// Values failing verification are dropped one by one, but once status is no longer
				// ok the whole result is discarded.
				if (values != null) for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
				// The stored values are replaced by only the verified ones, which may leave an
				// empty array.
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
		
		// With validation off every value passes, including ones that are not booleans.
		if(!options.isValidationEnabled())return true;
		if(Helper.isValidboolean(value))return true;


		status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
		return false;

	}
	
	/** ContentHandler interface. See {@link IGenericReader}
	 */
	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options,final OperationStatus status) {
		// The element has only text content, so no child reader is returned.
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
				// A missing text body becomes an empty string, so the attribute always gets
				// exactly one value.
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
