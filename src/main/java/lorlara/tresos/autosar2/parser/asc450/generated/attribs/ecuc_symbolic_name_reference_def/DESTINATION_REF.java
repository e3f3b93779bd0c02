/*
 * Reads and writes the DESTINATION-REF element of a symbolic-name reference definition. The
 * element text is stored as the node's REF attribute, and its DEST XML attribute is handled by the
 * DEST reader. write gets the REF values from getValues, which uses the asc402 DESTINATION_REF
 * hook filtered by verifyValue. It allows at most one value and builds a Content whose XML
 * attributes come from getXSDAttributes. While reading, startAttribute dispatches XML attributes
 * through s_attributes, and endElement turns the element text into a REF attribute through the
 * same hook. write and getValues report through the caller's OperationStatus and give up once it
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {
	
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
	
	public static final String TAG = "DESTINATION-REF";
	
	public static final String ATTR_NAME = "REF";
	
	/**
	 * The pattern describes an optional leading slash and then slash-separated segments, each a
	 * letter followed by up to 1024 letters, digits or underscores. For example, /Can/CanConfigSet
	 * fits, while 1Can and Can//X do not.
	 */
	public static final Restriction RESTRICTION = 
		new Restriction("", 
						"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
						-1);
	
	/**
	 * Maps XML attribute names to readers for startAttribute. DEST gets its own reader; S, T, BASE
	 * and BLUEPRINT-VALUE map to ASParserFactory.IGNORE_ELEMENT; INDEX maps to
	 * INDEXED_REF_NOT_SUPPORTED. Any other name finds no entry.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = 
		new HashMap<String, IXSDAttributeReader>(8);
    
    static {
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        s_attributes.put("S",  ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
    
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = DESTINATION_REF.getValues(node, options, status);
        if(!status.isOk()) {
            return null;
        }
		
		if(attrValues == null) {
			return null;
		}
		
        // Only one DESTINATION-REF may be written. Two or more values add
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and nothing is produced, so the loop below emits at
        // most one element.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
		
        Content content = new Content();
		// The values' comments go onto the enclosing Content, not onto the DESTINATION-REF child
		// built below.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
        if(values != null) {
			for (final String attrValue : values) {
				Content attr = 
					new Content(TAG, attrValue, DESTINATION_REF.getXSDAttributes(node, attrValue, options, status));
	            // getXSDAttributes may have recorded an error, so status is checked after each
	            // child is built, and the whole Content is dropped on failure.
	            if(!status.isOk()) {
	                return null;
	            }
				content.add(attr);
			}
        }
		
		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

		Restriction restriction = RESTRICTION;
		
    	// Raw values come from the asc402 hook, using this class's REF name and path restriction.
    	// The filter loop matches DEST.getValues, except that violations are reported under
    	// ATTR_NAME instead of TAG.
    	CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
        if(!status.isOk()) {
            return null;
        }
		
		if(cValues != null) {
		    // verify values
		    List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
		    if(values != null) {
		        for (String value : values) {
		            if (verifyValue(node, ATTR_NAME, value, options, status)) {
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
     * Same rule as DEST.verifyValue, but the value is checked against the path restriction above.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
	    if(!options.isValidationEnabled()) {
            return true;
        }
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
    /**
     * The value argument is not used; the DEST entry comes from DEST.getValues for the same node.
     * On a status error or more than one DEST value, the map is returned as it stands (empty), so
     * callers must check status. With no DEST value, the element gets no XML attributes.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		
		Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        
        if(!status.isOk()) {
            return attributes;
        }
        
		if ((values != null) && (values.size() > 0)) {
			
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
						(DEST.TAG, 1, node));
				return attributes;
			}
			
			attributes.put(DEST.TAG, values.getValues()[0]);
			
		}
		
		return attributes;
	}

    @Override
    public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {         
        // A name missing from s_attributes returns null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // DESTINATION-REF has no child elements to read, so nested elements never get a reader.
        return null; 
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        if(!"".equals(ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                // The element text goes through the asc402 hook, which may change it or record an
                // error. The REF attribute is created only when status stays ok and the hook
                // returns a non-null value; a factory failure is recorded and null is returned.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if(status.isOk()) {
                    return value!=null?ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                            new String[]{ value }):null;
                }
                return null;
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
            }
        }
        return null;
    }
	
}
