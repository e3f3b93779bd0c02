package lorlara.tresos.autosar2.parser.asc31.generated.attribs.parameter_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.parameter_value.definition_ref.DEST;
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
import java.util.List;
import java.util.Map;

/**
 * This class provides the read/write support for XML Tag 'DEFINITION-REF'.
 * 
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
	
	// Static class members 
	 
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	
	/**
	 * Element name written and read for this tag; getXSDAttributes and write use it when reporting
	 * an occurrence violation.
	 */
	public static final String TAG = "DEFINITION-REF";
	/**
	 * Name of the data model attribute that carries the reference path; both reading and writing
	 * key on it.
	 */
	public static final String ATTR_NAME = "DEF";
	
	/**
	 * The Restriction of this class.
	 */
	
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Maps an XSD attribute name to its reader; startAttribute looks names up here, so an
	 * attribute not registered is returned as null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// initialize
		s_attributes.put(DEST.TAG, DEST.INSTANCE);
	}
	
	/**
	 * This method is called to write the XML Tag 'DEFINITION-REF' for the given <code>Node</code>.
	 * 
	 * @param node - the node which attribute value is written, must not be <code>null</code>
	 * @param options - the write options
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return the <code>Content</code> for the given XML Tag or <code>null</code> if the <code>status</code> has errors
	 *   or no value is defined for this XML Tag
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		//
		CommentedValues attrValues = getValues(node, options, status);
		// A failed status from value retrieval wins over everything else, so nothing is written
		// once an error has been recorded.
		if (!status.isOk()) {
			return null;
		}
		// No values at all means the tag is simply omitted, which is different from an empty list
		// that still yields a Content.
		if (attrValues == null) {
			return null;
		}
		// check upper bounds
		if (attrValues.size() > 1) {
			// violation of upper bounds
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			// At most one DEFINITION-REF is allowed per node; two or more values record an error
			// and nothing is written for this tag.
			return null;
		}
		// The size check above guarantees this array holds at most one value after verification.
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments attached to the values travel with the tag, so they are kept even when the
		// value list ends up empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// write for all values the tag
		if (values != null) {
			for (String attrValue : values) {
				// XSD attributes are collected per value; their retrieval can itself fail the
				// status, which is checked right after.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// Stops on the first failure so a partly built Content is never returned alongside
				// an error.
				if(!status.isOk()) return null;
				content.add(attr);
			}
		}
		// May be an empty Content if every value was filtered out by verification.
		return content;
	}
	
	/**
	 * Retrieves the values of this XML tag by interpreting the given <code>node</code>.
	 * 
	 * @param node - the node on which the values are retrieved
	 * @param options - the write options
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return the <code>CommentedValues</code>, if the status has errors, <code>null</code> is returned
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		//
		Restriction restriction = RESTRICTION;
		// Values come from the customizing hook, which receives the restriction and the attribute
		// name, so it decides what the node holds.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A hook error is passed on as null, matching the contract in the method documentation.
		if (!status.isOk()) {
			return null;
		} else if (cValues != null) {
			// Only values that pass verifyValue are kept; values that fail are dropped rather than
			// written.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// verifyValue records a restriction violation in the status, so the first
					// invalid value aborts the whole retrieval with null.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered list replaces the original values in place, so callers see only
			// verified entries.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}	
	
	/**
	 * This method verifies the value of this attribute against the restriction.
	 * 
	 * @param node - the <code>INode</code>, which contains the attribute which is verified
	 * @param attribName - the name of the attribute, must not be <code>null</code>
	 * @param value - the value of the attribute, must not be <code>null</code>
	 * @param options - the write options, must not be <code>null</code>
	 * @param status - the <code>OperationStatus</code>, must not be <code>null</code>
	 * @return <code>true</code> if the value is valid, <code>false</code> otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation turned off every value is accepted, including ones outside the path
		// pattern.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// The pattern accepts zero or more segments of the form slash, letter, then up to 1024
		// letters, digits or underscores, e.g. "/A/B_1" passes but "/1A" does not.
		if (!RESTRICTION.isValid(value)) {
			// The violation is recorded in the status as well as returned, which makes callers
			// abort on it.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/** 
	 * This method is called for any XML elements that contains XSD attribute(s) for each value.
	 * 
	 * @param node - the node from where the values have been retrieved, must not be <code>null</code>
	 * @param value - the value of this XML tag, must not be <code>null</code>
	 * @param options - the {@link WriterOptions}
	 * @param status - the {@link OperationStatus}, must not be <code>null</code>.
	 * @return the Map<String,String> with [XSDAttributeName, AttributeValue]
	 * */ 
	public static java.util.Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		//
		java.util.Map<String,String> attributes = new java.util.LinkedHashMap<String,String>();
		// The DEST attribute is derived from the node, not from the value passed in.
		CommentedValues values = DEST.getValues(node, options, status);
		
		// On error the empty map is returned; the caller checks the status and discards it.
		if (!status.isOk()) {
			return attributes;
		}
		
		// No DEST values means the element is written without XSD attributes.
		if (values != null && values.size() > 0) {
			// check upper bounds
			if (values.size() > 1) {
				// violation of upper bounds
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
				// More than one DEST is an occurrence violation; the error is recorded and the
				// empty map is returned.
				return attributes;
			} else {
				// Exactly one value exists here, so index 0 is always present.
				attributes.put(DEST.TAG, values.getValues()[0]);
			}
		}
		
		return attributes;
	}
	//**************************************************************************************************
	// Methods invoked by IGenericReader interface
	//**************************************************************************************************

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for attribute names other than DEST.
		return s_attributes.get(attrName);
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The tag has no child elements, so no reader is handed out for nested content.
		return null;
	}

	/** 
	 * {@inheritDoc} 
	 */ 
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// Always true while ATTR_NAME is non-empty; an empty name skips attribute creation and
		// hands null to the hook.
		if (!(ATTR_NAME.equals(""))) {
			try {
				// The element text is the reference path, which the hook may rewrite before it is
				// stored.
				String value = xmlNode.getContent();
				
				// apply customizing
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				// A hook error stops creation and returns null without calling the closing hook.
				if (!status.isOk())
					return null;
				
				// A null value from the hook yields no attribute, yet the closing hook below still
				// runs with null.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
				
			} catch (InvalidOperationException ex) {
				// A failure while creating the attribute is turned into a status entry instead of
				// propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// apply customizing
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);	
	}
}
