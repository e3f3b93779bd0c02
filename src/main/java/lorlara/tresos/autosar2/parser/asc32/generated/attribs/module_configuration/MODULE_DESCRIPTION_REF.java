/*
 * Converts a node's module description reference to and from an XML element that may carry a DEST
 * attribute. When writing, write calls getValues, which fetches the values through the asc20
 * customizing hook and keeps those that pass verifyValue against RESTRICTION. write then emits at
 * most one element, whose DEST attribute is built by getXSDAttributes. When reading, endElement
 * runs the element text through the same hook and returns a data-model attribute directly, while
 * startAttribute returns the DEST reader registered by the static block. Every step checks the
 * shared OperationStatus and stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration.module_description_ref.DEST;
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
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Here the data-model name and TAG are the same string, so values are fetched, stored and
     * written under one name.
     */
    public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";

    /**
     * The pattern describes zero or more segments, each a slash, a letter, then up to 1024
     * letters, digits or underscores, for example /Com/ComConfig.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    public static final String TAG = "MODULE-DESCRIPTION-REF";

	public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();

	/**
	 * Holds attribute readers keyed by XML attribute name. It is filled once in the static block.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	
	/**
	 * Gives null for no values, for more than one value, or on error. Otherwise it gives a wrapper
	 * carrying the comments plus one TAG element per value.
	 */
	public static Content write(final INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
		    return null; // no attribute is allowed for 0 occurrences
		}
		// The element may occur once. Two values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE and
		// nothing is written.
		if (attrValues.size() > 1) {
		    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		final Content content = new Content();
		// The comments are attached even when values is null, so they are kept without any
		// element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
		    for (String attrValue : values) {
    			Content attr; 
                // getXSDAttributes reports errors only through status, so the check below is what
                // aborts the write.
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
	 * A value rejected by verifyValue is removed rather than failing the call, unless the recorded
	 * status stops being ok. Example: with validation on, ["/M", "m"] reports a violation for "m"
	 * and may leave ["/M"].
	 */
	public static CommentedValues getValues(final INode node,  WriterOptions options, OperationStatus status) {
	    Restriction restriction = RESTRICTION;
		/** get values */
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
    			    // The check runs after each value, so processing stops at the first value that
    			    // leaves the status not ok.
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
	 * With validation disabled every value is accepted. attribName only labels the error;
	 * RESTRICTION is always the one tested.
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
	 * Returns an empty map, never null, on error, when DEST is absent, or when DEST has two
	 * values. Otherwise the map holds a single DEST entry.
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
		// Registering DEST here makes startAttribute("DEST") return its reader; other names give
		// null.
		s_attributes.put("DEST", DEST.INSTANCE);
	}

	/**
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No reader is provided for child elements.
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is a non-empty constant, so this block always runs.
		if (!ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				// The hook may transform the text or return null; null yields no attribute, and
				// the method returns null.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) { 
	                return null; // something went wrong
	            } 
				ret = (value == null)? null: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {      
	            // The exception's status is added to the shared one and the element reads as null.
	            status.addStatus(ex.getStatus());
	            return null;
	        }
		}
		return ret;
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
