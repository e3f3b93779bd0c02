/*
 * Converts one reference attribute of a data-model node to and from an XML element that may carry
 * a DEST attribute. When writing, write calls getValues, which fetches the values through the
 * asc20 customizing hook and keeps those that verifyValue accepts against RESTRICTION. write then
 * emits at most one element, whose DEST attribute comes from getXSDAttributes. When reading,
 * endElement takes the element text through the same hook, wraps it as a data-model attribute and
 * passes it to the hook's endElement, while startAttribute hands out the DEST reader registered in
 * s_attributes. Every step checks the shared OperationStatus and stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * The data-model name differs from TAG: values are fetched and created under "DEF", while the
     * written element is named "DEFINITION-REF".
     */
    public static final String ATTR_NAME = "DEF";

    /**
     * The pattern describes zero or more segments, each a slash, a letter, then up to 1024
     * letters, digits or underscores, for example /Can/CanGeneral.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    public static final String TAG = "DEFINITION-REF";

	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/**
	 * Maps XML attribute names to their readers for startAttribute. It is filled once by the
	 * static block and only read afterwards.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	
	/**
	 * Returns null when there are no values, when there is more than one value, or on any error.
	 * Otherwise it returns a wrapper Content that holds the comments and one TAG child per value.
	 */
	public static Content write(final INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
		    return null; // no attribute is allowed for 0 occurrences
		}
		// At most one occurrence is allowed. Two values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE
		// and nothing is written.
		if (attrValues.size() > 1) {
		    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		final Content content = new Content();
		// The comments go on the wrapper even when values is null, so a result with no elements
		// still carries them.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
		    for (String attrValue : values) {
    			Content attr; 
                // getXSDAttributes can add an error and still return a map, so only the status
                // check below stops the write.
                attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
    			if (!status.isOk()) {
    			    return null; // something went wrong
    			}
                content.add(attr);
            }
		}
		return content;
	}

	/**
	 * Values that fail verifyValue are dropped instead of aborting, unless the recorded status is
	 * no longer ok. Example: with validation on, ["/A/B", "1x"] reports a violation for "1x" and,
	 * if status stays ok, leaves ["/A/B"].
	 */
	public static CommentedValues getValues(final INode node,  WriterOptions options, OperationStatus status) {
	    Restriction restriction = RESTRICTION;
		/** get values */
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
            return null;
        }
		/** validate, if necessary */
		if (cValues != null) {
		    final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
			    for (String value : values) {
    			    if (verifyValue(node, ATTR_NAME, value, options, status)) {
    			        verifiedValues.add(value);  
    			    }
    			    if (!status.isOk()) {
    	                return null;
    	            }
    			}
			}
			/** update array with the not removed attribute values */
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * With validation disabled every value passes unchecked. attribName is used only in the error
	 * message; the check always uses this class's RESTRICTION.
	 */
	public static boolean verifyValue(final INode node, String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
         return true;
    }

	/**
	 * Returns an insertion-ordered map that holds at most a DEST entry. It is empty, never null,
	 * when there is no DEST value, on error, or when DEST occurs twice.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, String value, WriterOptions options, OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>(); 

		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
            return attributes;
		}
		if (values != null && values.size() > 0) {
		    if (values.size() > 1) {
		        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
		    }
			attributes.put("DEST", values.getValues()[0]);
		}	
		
		return attributes;
	}

	static {
		// Only "DEST" is registered, so startAttribute returns null for any other attribute name.
		s_attributes.put("DEST", DEST.INSTANCE);
	}

	/**
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No reader is given for nested elements.
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object node = null;
		// ATTR_NAME is the constant "DEF", so this block always runs.
		if (!ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the text; a null result creates no attribute, and node
				// stays null.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
				node = (value == null)? null: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {      
	            // The failure is recorded in the shared status and reading stops with null.
	            status.addStatus(ex.getStatus());
	            return null;
	        }
		}
		/** the result always passes through the customizing hook */
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(node, xmlNode, options, status);
	}


	/*
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
}
