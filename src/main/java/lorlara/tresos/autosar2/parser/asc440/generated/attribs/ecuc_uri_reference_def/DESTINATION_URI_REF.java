package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * TAG       : DESTINATION-URI-REF
 * ATTRIBUTE : xml_attributes:DEST, ref_signs:BASE, ref_signs:BLUEPRINT-VALUE, ref_signs:INDEX, ref_signs:S, ref_signs:T
 */

/**
 * Literal type to denote a destination URI reference.
 */
@Customized
@SuppressWarnings("unused")
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {
    // ============================= [attributes] =============================
    /** Name of the attribute that holds the reference. */
    public static final String ATTR_NAME = "REF";
    
    
    /** Restriction to the TAG. */
    public static final lorlara.tresos.lib2.util.Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    
    
	/**
	 * Shared stateless reader; all write-mode helpers are static, so this instance only serves
	 * read mode.
	 */
	public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

	public static final String TAG = "DESTINATION-URI-REF";

	/**
	 * Keys are XML attribute names of the tag; lookups for any other name yield null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
    static {		
		s_attributes.put(DEST.TAG,								DEST.INSTANCE);
		s_attributes.put("S",                                   ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",                                   ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE",                                ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE",                     ASParserFactory.IGNORE_ELEMENT);
		// indexed references are not supported
		s_attributes.put("INDEX",								ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    // ==================== Write mode (Tags to XML File) ===================
    
    /**
     * Writes content of <code>DESTINATION-URI-REF</code>.
     * @param node the asAttributeNode.
     * @param writerOptions the WriterOptions
     * @param status the OperationStatus to add messages.
     * @return the {@link Content} of attribute. 
     * <code>NULL</code> will be returned if the attribute is not
     * valid according to {@link CommentedValues}, {@link #RESTRICTION}.
     */
	public static Content write(INode node, WriterOptions writerOptions, OperationStatus status) {
		// read values from sub attributes
		CommentedValues attrValues = getValues(node, writerOptions, status);
		// A failure inside getValues may still leave a non-null result, so the status is checked
		// before the result.
		if (!status.isOk()) {
	        return null;
        }
        // No value on the node means the tag is left out entirely rather than written empty.
        if (attrValues == null) {
        	return null;
        }
        
        // at most one value is allowed
        if (attrValues.size() > 1) {
        	// Two or more surviving values are an error, not a reason to write the first; the
        	// caller gets null and the status.
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
        	return null;
        }
        
    	// get values to write
        String[] values = attrValues.getValues();

        // create & fill attribute
        Content content = new Content();
        // Comments attached to the values are kept on the outer content even when the values array
        // is empty.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // When every value failed verification, values is an empty array and the content carries
        // only comments.
        if (values != null) {
	        for (String attrValue : values) {
		    	// sub-attribute
		    	Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, writerOptions, status));
		    	
		        // getXSDAttributes may record an error while still returning a partial map, so the
		        // attribute is discarded here.
		        if (!status.isOk()) {
	        		return null;
		        }
		        
		        content.add(attr);
	        }

        }
        
        return content;
	}

    /**
     * Gets the value {@link CommentedValues}.
     * @param node the asAttributeNode.
     * @param writerOptions the WriterOptions
     * @param status the OperationStatus to add messages.
     * @return the {@link CommentedValues}. NULL, if verification of one
     * value fails.
     */
    public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status) {
        // get the value
        final CommentedValues cValues = DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, writerOptions, status);

        if (!status.isOk()) {
        	return null;
        }
                
        // Null means the node has no such attribute; it is passed through so write() can skip the
        // tag.
        if (cValues != null) {
        	// value of this node was found
        	final List<String> verifiedValues = new ArrayList<>();
        	String[] values = cValues.getValues();
        	if (values != null) {
		        for (String value : values) {
		            // verify with extra restriction
		        	if (DESTINATION_URI_REF.verifyValue(node, ATTR_NAME, value, writerOptions, status)) {
		        		// A value that fails the restriction without stopping the status is
		        		// dropped silently from the result.
		        		verifiedValues.add(value);
		        	}
		        	
		        	// stop if the status prohibits continuation
 		        	if (!status.isOk()) {
		        		return null;
		        	}
		        } // end foreach loop
        	}
        	// The filtered values replace the originals in place, so callers see only verified
        	// ones; an all-invalid input gives an empty array, not null.
        	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        } // end have values

        return cValues;
    }

	
	/**
     * Checks if value fits the restriction and writes problems into <code>opStatus</code>.
     *
     * @param node          the <code>AutosarAttribNode</code> to write to
     * @param attName       the name of the content attribute
     * @param verifiedValue the content to check
     * @param writerOptions the WriterOptions
     * @param status        object to add the warnings or errors that occur.
     * @return <code>true</code> if everything is ok, <code>false</code> if
     * <code>opStatus</code> prohibits continuation.
     */
    public static boolean verifyValue(INode node, String attName, String verifiedValue, AbstractWriterOptions writerOptions, OperationStatus status) {
        // With validation disabled every value passes, including ones that do not match the path
        // pattern.
        if (!writerOptions.isValidationEnabled()) {
            return true;
        }
        
        // check value against own restriction
        if (!RESTRICTION.isValid(verifiedValue)) {
            // The pattern accepts an optional leading slash and slash-separated segments that
            // start with a letter, e.g. "/Pkg/Elem"; "1Pkg" or "/a//b" fails.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attName, verifiedValue, RESTRICTION.toString()));            
            return false;
        }

        return true;
    }
    
    /**
     * This method returns all the XML Attribute values for this tag as HashMap with the values.
     * @param node the node to be written to a XML file.
     * @param value the ATTRIB_NAME xml attribute value according to {@link #getValues(INode, WriterOptions, OperationStatus)}.
     * @param writerOptions the WriterOptions
     * @param status the OperationStatus to add messages.
     * @return a map of Xml attributes and their values.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions writerOptions, OperationStatus status) {
    	// destination has extra attributes
    	Map<String, String> attributes = new LinkedHashMap<String, String>();

    	// DEST
        final CommentedValues values = DEST.getValues(node, writerOptions, status);
        // Whatever was collected so far, here nothing, is returned; the caller must test the
        // status to notice the failure.
        if (!status.isOk()) {
        	return attributes;
        }

        // there are values
        if ((values != null) && (values.size() > 0)) {
        	// 'DEST' may occur at most once
        	if (values.size() > 1) {
        		// A second DEST value is rejected instead of choosing one, because the XML
        		// attribute can appear only once.
        		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
            	return attributes;
        	}
        	// The map is ordered, so attributes are written in insertion order; DEST is the only
        	// one.
        	attributes.put(DEST.TAG, values.getValues()[0]);
        }

        return attributes;
    }
    
    
	
	// ============================= [read mode] =============================
	
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions config, final OperationStatus opStatus) {
		// Names mapped to IGNORE_ELEMENT are accepted and dropped; INDEX maps to a reader that
		// reports indexed references as unsupported.
		return s_attributes.get(attrName);
	}
	
	/**
	 * The reference is plain text content, so any nested element is not read.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions config, OperationStatus opStatus) {
		// no child elements are read
		return null;
	}
		
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions config, final OperationStatus opStatus) {
		try {
	    	Object contObj;
	    	String containedValue = null;
	    	// ATTR_NAME is a non-empty constant, so only the first branch ever runs.
	    	if (!ATTR_NAME.equals("")) {
	    		// this TAG saves its content in an attribute
	    		containedValue = xmlNode.getContent();
	    		// The raw text is handed to the shared reference hook, which may rewrite it or
	    		// return null and record a problem.
	    		containedValue = DESTINATION_REF.INSTANCE.getValue(xmlNode, containedValue, config, opStatus);
	    		if (!opStatus.isOk()) {
	    			return null;
	    		}

	    		// A null value creates no attribute, so a tag whose value the hook rejects adds
	    		// nothing to the model.
	    		contObj = (containedValue == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{containedValue}));
	    	} else {
	    		// normal behavior
	    		contObj = null;
	    	}
			
			return contObj;
		} catch (InvalidOperationException opEx) {
			// A failure to create the attribute is turned into a status entry instead of aborting
			// the parse.
			opStatus.addStatus(opEx.getStatus());
			return null;
		}
	}
	
}
