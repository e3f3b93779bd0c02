package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * A reader for obtaining values from a node. It can handle several
 * instances of the same attribute, contained in one node.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance used for every DEFINITION-REF element.
	 */
	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();
	
	public static final String TAG = "DEFINITION-REF";
	
	/**
	 * The model attribute is stored as "DEF", which differs from the XML tag.
	 */
	public static final String ATTR_NAME = "DEF";

	/**
	 * The same path pattern as DESTINATION-URI-REF: optional leading slash, then segments that
	 * start with a letter, e.g. "/Can/CanGeneral".
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	    /** The IXSDAttributeReader for the different sub attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
	
	static {
			
	    s_attributes.put("DEST", DEST.INSTANCE);
    
	    
	    // S, T and BASE are accepted without effect; INDEX is routed to the not-supported reader.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	 	    
	}

	/* (non-Javadoc)
	 * @see IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
	                                          AbstractReaderOptions options, OperationStatus status) {
		// Returns null for attribute names not listed above.
		return s_attributes.get(attrName);
	}

	/* (non-Javadoc)
	 * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IGenericReader startElement(XMLNode node,
	                                   AbstractReaderOptions options, OperationStatus status) {
		// we should not have attributes with the same name inside
	    return null;
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
	                         OperationStatus status) {
		Object ret = null;
		// TAG and ATTR_NAME always differ, so the content is always read.
		if (!ATTR_NAME.equals(TAG)) {
			try {
				
				String value = node.getContent();
				
				// The asc402 customizing hook is used here even though this class is in the asc421
				// package.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(node, value, options, status);
				
				if (!status.isOk())
					return null;
				
				// A null value from the hook leaves ret null, and null is then handed to the final
				// hook.
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
			
		}
		
		// The hook gets the last say on the result, including when ret is null, so it can
		// substitute or reject it.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, node, options, status);
	}

	
	
	
	/**
	 * Obtains all values of this attribute from the model. This is relevant
	 * for writing.
	 *
	 * @param node The node that contains this value. 
	 * @param options The current options. 
	 * @param status The resulting status. 
	 *
	 * @return The values. 
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
	        OperationStatus status)
	{
	    // a restriction, to check values (if validation is enabled)
		Restriction restriction = DEFINITION_REF.RESTRICTION;
	    
		
		// Values and comments come from the asc402 hook, checked against RESTRICTION.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues
		    (node, ATTR_NAME, restriction, options, status);
		// A bad status returns null even when some values were already collected.
		if (!status.isOk()) return null;
		
		
		// check for errors:
		if (cValues != null)
		{
		    // verify data (if enabled in options)
		    List<String> verifiedValues = new ArrayList<String>();
		    String[] values = cValues.getValues();
		    if (values != null)
		    { 
			    for (String value : values)
			    {			        
			        // verify error states
			        if(DEFINITION_REF.verifyValue(node, ATTR_NAME, value, options, status))
			        	verifiedValues.add(value);
			        
							
					// a problem occured, stop
					if (!status.isOk()) return null;
			    }
		    }
			// The filtered values replace the hook's result before they are written.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	
	/**
	 * Does only check data semantic, the syntax is assumed to be correct.
	 * 
	 * @param node
	 *            The corresponding node.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The value.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * 
	 * @return <code>true</code> if the value has no problem.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {		
		
		// Without validation any string passes, even an empty one.
		if (!options.isValidationEnabled())
			return true;
		
		// The failing value and the restriction text go into the status message.
		if (!RESTRICTION.isValid(value)) {
				status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, 
				        RESTRICTION.toString()));
				return false;
		}

		return true;
	}
	
	/**
	 * Generates the content for a node.
	 * 
	 * @param node
	 *            The node containing the values.
	 * @param options
	 *            Customizing options.
	 * @param status
	 *            The status of the operation.
	 * 
	 * @return The generated content or <code>null</code> if there was a
	 *         problem.
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {

		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) return null;

		if (attrValues == null)
			return null;
		
		// DEFINITION-REF is single-valued; two or more values abort the write with a
		// max-occurrence error.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
			        TAG, 1, node));
			return null;
		}
		
		
		
		String[] values = attrValues.getValues();
		
		
		// Pre and post comments wrap the single reference element.
		Content content = new Content();		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
				
		if (values != null) {
			
		// There is at most one pass here because of the size check above.
		for(String attrValue : values) {	
		
			// create a (sub) content, with all previous generated content for
			// this value as member

			Content attr = new Content(TAG, attrValue, getXSDAttributes(
					node, attrValue, options, status));
				
			// A DEST error aborts the write and no partial element is returned.
			if (!status.isOk())
				return null;
			
			content.add(attr);
		    
	   	}
		}
		
		return content;
	}
	
		/**
	 * Creates the xsd attributes (the DEST attribute) for the element.
	 * 
	 * @param node
	 *            The node that corresponds to the generated content to create
	 *            the attribute for.
	 * @param value
	 *            The uri of the content.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The xsd attributes in a Map 
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value, 
	    WriterOptions options, OperationStatus status) 
	{ 
	    Map<String, String> attributes = new LinkedHashMap<String, String>();
	    
		CommentedValues values;
		
	    values = DEST.getValues(node, options, status);
			// On error the empty map comes back; the failure is signalled only through the status.
			if(!status.isOk())return attributes;
		
		if (values != null && values.size() > 0) {
			// More than one DEST is reported, and the element gets no DEST attribute.
			if (values.size() > 1) {
				status
						.addStatus(ParserOperationStatus
								.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
										DEST.TAG, 1, node));
				return attributes;
			}
			// The single DEST value is stored under its XML attribute name.
			attributes.put(DEST.TAG, values.getValues()[0]);
		}
		
		return attributes;
	
	}
    
}
