package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <!-- begin-model-doc -->
 * Auto generated code.
 * DO NOT MODIFY !
 * <!-- end-model-doc -->
 * @customized
 */
@Customized
public class DESTINATION_URI_REF implements
		IGenericReader,
		IXSDAttributeContainer {
	
	/**
	 * Singleton instance
	 */
	public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

	/**
	 * Tag name
	 */
	public static final String TAG = "DESTINATION-URI-REF";
	
	/**
	 * Attribute name(s)
	 */
	public static final String ATTR_NAME = "DESTINATION-URI";
	
	/**
	 * Restriction(s)
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);
	

	/**
	 * Known XML attributes of DESTINATION-URI-REF: DEST is read by its own reader, INDEX is
	 * rejected as unsupported, and the rest are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
;
	};


	
	/**
	 * Write method for DESTINATION-URI-REF
	 * @param node corresponding datamodel node
	 * @param options customized writer options
	 * @param status operation status
	 * @return parse result tree, null if there is an error or there is no match.
	 * @customized
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// As with the other writers, status is checked first so that an error is not mistaken for
		// having no values.
		CommentedValues attrValues = getValues(node,options,status);
		if(!status.isOk()) return null;

	
		if(attrValues == null) {
			return null;
		}

		String[] values = attrValues.getValues();
		
		
		Content content = new Content(); 
		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values != null)
		for (String attrValue : values) {
			// The DEST attribute is built for every value, and a failure there stops the whole
			// write.
			Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options,status));
			if(!status.isOk()) return null;
			content.add(attr); 
		}
		return content;		
	}
	
	/**
	 * Retrieves the values of attribute DESTINATION-URI-REF that pass the restriction
	 * @param node corresponding datamodel node
	 * @param options customized writer options
	 * @param status operation status
	 * @return values	
	 * @customized
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		

		// Reading the reference values is handed to the shared asc421 customizing hook, which gets
		// this schema's restriction.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options,status);
		if(!status.isOk()) return null;

		if(cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			
			String[] values = cValues.getValues();
			if(values != null) {
			for (String value : values) {
				// The hook's values are checked again against RESTRICTION; values that fail are
				// dropped unless status turns bad.
				if(verifyValue(node, ATTR_NAME,  value, options, status)) {
					verifiedValues.add(value);
				}
				if(!status.isOk()) {
					return null;
				}
			}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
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
			// When validation is on, a valid path is one to 128-character identifier segments
			// split by '/', with an optional leading '/'. Example: "/Pkg/Def_1" passes, and
			// "/1Pkg" fails because a segment must start with a letter.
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
	 * Retrieves values for all XSD Attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps the XSD attributes in the order they are added, which is the order
		// they are written out.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values;
		

		values = DEST.getValues(node, options,status);
		// On error, what has been collected so far (possibly empty) is returned, and the caller
		// checks status.
		if(!status.isOk()) return attributes;

		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				// DEST may occur at most once; extra values produce an error and no DEST is
				// written.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",1,node));
				return attributes;
			} else {
				attributes.put("DEST",values.getValues()[0]);
			}
		}
		
		return attributes;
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
	 * @customized
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		if (!"".equals(ATTR_NAME)) {
			
			try {
				String value = xmlNode.getContent();

				// The hook may change or drop the raw content; a null result means no attribute is
				// created, which is not an error.
				value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) return null;

	
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}		
		}
		
		
		return ret;
	}

}
