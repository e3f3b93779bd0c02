package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance; the reader keeps no per-element state, so one object serves every
	 * DESTINATION-URI-REF element.
	 */
	public final static DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();
	
	public static final String TAG = "DESTINATION-URI-REF";
	
	public static final String ATTR_NAME = "DESTINATION-URI";

	/**
	 * Each path segment must start with a letter followed by at most 1024 letters, digits or
	 * underscores; a leading slash is optional, e.g. "/A/B_1" passes and "A//B" or "/1A" fails.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	    /** The IXSDAttributeReader for the different sub attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
	
	static {
			
	    s_attributes.put("DEST", DEST.INSTANCE);
    
	    
	    // Attributes mapped to IGNORE_ELEMENT are accepted but produce nothing; an attribute
	    // missing from this map makes startAttribute return null.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// INDEX maps to INDEXED_REF_NOT_SUPPORTED rather than being ignored, so indexed references
		// go through that reader instead of being dropped.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	 	    
	}

	/* (non-Javadoc)
	 * @see IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
	                                          AbstractReaderOptions options, OperationStatus status) {
		// Lookup by exact attribute name; unknown names yield null.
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
		// TAG and ATTR_NAME are different constants, so this branch always runs.
		if (!ATTR_NAME.equals(TAG)) {
			try {
				String value = node.getContent();
				
				// The customizing hook may rewrite the raw text or return null; null means no
				// attribute is created.
				value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(node, value, options, status);
				
				// A failure reported by the hook stops here before any model attribute is built.
				if (!status.isOk())
					return null;
				
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				// Factory failures are moved into the status so callers see them through status
				// checks rather than an exception.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		return ret;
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
		Restriction restriction = DESTINATION_URI_REF.RESTRICTION;
	    
		
		// The hook supplies both the values and their surrounding comments; the restriction is
		// passed along for its own use.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues
		    (node, ATTR_NAME, restriction, options, status);
		// On failure null is returned, so write cannot tell it from the no-values case without
		// checking the status.
		if (!status.isOk()) return null;
		
		
		// check for errors:
		if (cValues != null)
		{
		    // verify data (if enabled in options)
		    List<String> verifiedValues = new ArrayList<String>();
		    String[] values = cValues.getValues();
		    if (values != null)
		    { 
			    // Values that fail verification are dropped but do not stop the loop unless the
			    // status has turned bad.
			    for (String value : values)
			    {			        
			        // verify error states
			        if(DESTINATION_URI_REF.verifyValue(node, ATTR_NAME, value, options, status))
			        	verifiedValues.add(value);
			        
							
					// a problem occured, stop
					if (!status.isOk()) return null;
			    }
		    }
			// The filtered array replaces the original, so a value rejected by the restriction is
			// never written.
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
		
		// With validation off every value is accepted, including ones that break RESTRICTION.
		if (!options.isValidationEnabled())
			return true;
		
		// A violation both adds a status entry and returns false; the caller then stops on the bad
		// status.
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

		// No values from the model means no element is emitted at all, not an empty one.
		if (attrValues == null)
			return null;
		
		
		String[] values = attrValues.getValues();
		
		
		// Comments are attached to the outer content once, not to each value element.
		Content content = new Content();		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
				
		if (values != null) {
			
		// Unlike DEFINITION_REF, several values are allowed here; each becomes its own
		// DESTINATION-URI-REF element.
		for(String attrValue : values) {	
		
			// create a (sub) content, with all previous generated content for
			// this value as member

			Content attr = new Content(TAG, attrValue, getXSDAttributes(
					node, attrValue, options, status));
				
			// An error from getXSDAttributes aborts the whole write instead of emitting a partial
			// element.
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
			// On error the empty map is returned; the caller detects the failure through the
			// status.
			if(!status.isOk())return attributes;
		
		if (values != null && values.size() > 0) {
			// At most one DEST value is allowed per element; more than one is reported and no DEST
			// is written.
			if (values.size() > 1) {
				status
						.addStatus(ParserOperationStatus
								.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
										DEST.TAG, 1, node));
				return attributes;
			}
			// Index 0 is safe because size() > 0 was checked above.
			attributes.put(DEST.TAG, values.getValues()[0]);
		}
		
		return attributes;
	
	}
    
}
