package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <!-- begin-model-doc -->
 * Auto generated code.
 * DO NOT MODIFY !
 * <!-- end-model-doc -->
 */
public class REQUIRES_INDEX implements
		IGenericReader,
		IXSDAttributeContainer {
	
	/**
	 * Singleton instance
	 */
	public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

	/**
	 * Tag name
	 */
	public static final String TAG = "REQUIRES-INDEX";
	
	/**
	 * Attribute name(s)
	 */
	public static final String ATTR_NAME = "REQUIRES-INDEX";
	
	/**
	 * Restriction(s)
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false",-1);
	

	/**
	 * Maps XML attribute names seen on a REQUIRES-INDEX element to their readers; names not in the
	 * map get null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
;
	};


	
	/**
	 * Write method for REQUIRES-INDEX
	 * @param node corresponding datamodel node
	 * @param options customized writer options
	 * @param status operation status
	 * @return parse result tree, null if there is an error or there is no match.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// getValues reports failures through status and then returns null, so status is checked
		// before the null test to tell an error apart from "nothing to write".
		CommentedValues attrValues = getValues(node,options,status);
		if(!status.isOk()) return null;

	
		// A missing or default-valued attribute yields null here, and nothing is written for it.
		if(attrValues == null) {
			return null;
		}
		//check the maximum occurence of attribute REQUIRES-INDEX (max:1)
		if(attrValues.size() > 1) {
				// More than one value breaks the max-one occurrence rule for this tag; the whole
				// write is dropped rather than kept partly.
				status.addStatus(
						ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node)
						);
				return null;
		}

		String[] values = attrValues.getValues();
		
		
		// Comments are carried even when every value fails validation, so the result can hold
		// comments and no tag.
		Content content = new Content(); 
		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values != null)
		for (String attrValue : values) {
			Content attr = new Content(TAG, attrValue);
			content.add(attr); 
		}
		return content;		
	}
	
	/**
	 * Retrieves the non-default values of attribute REQUIRES-INDEX that pass the restriction
	 * @param node corresponding datamodel node
	 * @param options customized writer options
	 * @param status operation status
	 * @return values	
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		
		// Default-valued attributes are skipped on purpose; only values set explicitly are written
		// back.
		if(attr != null && !attr.isDefault()) {
			CommentedValues cValues = null;
			if(attr instanceof IAutomaticAttribute) {

				try {
					// Data nodes, or writing with XPath, keep the unresolved expression, evaluated
					// against InvalidNode, instead of a computed value.
					if(node instanceof IDataNode || options.isWriteXPath()) {
						// unresolved
						cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
					} else {
						try {
							// Other nodes get no values, only a pre-comment naming the node path
							// and the calculation, plus a warning in status.
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));

							CommentedValues comment = new CommentedValues();
							comment.setPreComment(" @Calculated " + path + ": "+ attr.toString());

							status.addStatus(
									ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node)
								);
							return comment;
						} catch(InvalidOperationException ioex) {
							status.addStatus(ioex.getStatus());
							return null;
						}
						
					}					
				} catch (Exception ex) {
					// Any failure while reading a calculated attribute, including runtime
					// exceptions, is reported as one calculated-attribute error.
					status.addStatus(
							ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node)
						);
					return null;
				}
			} else {
				try {
					cValues = new CommentedValues(attr.getValues(node));
				} catch (InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
					return null;
				}
			}
	

		
			if(cValues != null) {
				List<String> verifiedValues = new ArrayList<String>();
				
				String[] values = cValues.getValues();
				if(values != null) {
				// Values that fail validation are dropped one by one; the loop stops only when
				// status stops being ok.
				for (String value : values) {
					if(verifyValue(node, ATTR_NAME,  value, options, status)) {
						verifiedValues.add(value);
					}
					if(!status.isOk()) {
						return null;
					}
				}
				}
				// The filtered list replaces the original values and may be empty.
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
			}

			return cValues;
		} else {
			return null;
		}
	}

	/**
	 * Performs validation against configured restrictions for this attribute
	 * @param node corresponding datamodel node
	 * @param attribName name of the attribute
	 * @param value attribute value which to be verified
	 * @param options customized writer options
	 * @param status status
	 * @return true if valid
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, 
			OperationStatus status) {
		if(options.isValidationEnabled()) {
			// With validation on, only "0", "1", "true" or "false" pass.
			if(RESTRICTION.isValid(value)) {
				return true;
			} else {
				status.addStatus(
						ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,RESTRICTION.toString())
					);				
				return false;
			}
		} else {
			return true;
		}
	}	
	

	/**
	 * Start attribute 
	 * @param attrName qname of xml attribute
	 * @param xmlNode current xml node (element)
	 * @param options customized reader options
	 * @param status operation status
	 * @return attribute container
	*/
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	    return s_attributes.get(attrName);
	}
	
	/**
	 * Start element 
	 * @param xmlNode current xml node (element)
	 * @param options customized reader options
	 * @param status operation status
	 * @return attribute/container for subelements or null if there are non
	*/
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}



	/**
	 * End element 
	 * @param parser current parser instance
	 * @param xmlNode current xml node (element)
	 * @param options customized reader options
	 * @param status operation status
	 * @return attribute
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		// ATTR_NAME is a non-empty constant, so this branch never runs here.
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			
			try {
				String value = xmlNode.getContent();

				// check for null
				if(value == null) {
					// An element with no content becomes an empty-string value rather than no
					// attribute, so the later null test never fires.
					value = "";				
				}

	
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}		
		}
		
		
		return ret;
	}

}
