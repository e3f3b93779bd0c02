/*
 * Converts between a data-model node's REF attribute and DESTINATION-URI-REF XML elements. When
 * writing, write asks getValues for the node's values through the DESTINATION_REF hook and drops
 * any value that fails the path pattern. It then wraps each remaining value in one element whose
 * XSD attributes come from getXSDAttributes, which asks DEST for at most one DEST value. When
 * reading, the parser finds attribute readers through startAttribute and the static table, and
 * endElement turns the element text into a REF attribute. Each step records problems in the
 * OperationStatus it is given and stops once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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
import java.util.Map;

@Customized
public class DESTINATION_URI_REF implements IGenericReader,
		IXSDAttributeContainer {
	/**
	 * Shared instance; the class declares no instance fields, so one object serves every read.
	 */
	public static final DESTINATION_URI_REF INSTANCE = 
		new DESTINATION_URI_REF();

	public static final String TAG = "DESTINATION-URI-REF";
	public static final String ATTR_NAME = "REF";
	/**
	 * The pattern takes one or more slash-separated segments, with an optional leading slash; each
	 * segment is a letter followed by up to 1024 letters, digits or underscores, so "/Pkg/Elem_1"
	 * matches and "/Pkg/1x" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Filled once by the static block below and only read afterwards, by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = 
		new HashMap<String, IXSDAttributeReader>(8);
	
	/* ==========================================================================
	 * Readers of the XSD attributes, by attribute name
	 * ========================================================================*/
	static {
		s_attributes.put("DEST", 
			DEST.INSTANCE);
		// "S", "T" and "BASE" are routed to the ignoring reader, and "INDEX" to the reader for
		// unsupported indexed references, so none of them ends up in the data model through this
		// class.
		s_attributes.put("S", 
			ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", 
			ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", 
			ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", 
			ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/* ==========================================================================
	 * IWriter Implementation
	 * ========================================================================*/

	@SuppressWarnings("unchecked")
	public static Content write(
			INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// getValues returns null whenever it leaves the status not ok, so the status is checked
		// before the null test.
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;

		// At most one value is allowed per node; a node holding ["/A", "/B"] gets a max-occurrence
		// status and produces no output at all.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.
				VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG, 1, node));
			return null;
		}

		String[] values  = attrValues.getValues();
		Content content  = new Content();
		// Comments are copied even when filtering left no values, so the result can be a container
		// that holds only comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for(String attrValue : values) {
				Content attr = new Content(TAG, attrValue, 
					getXSDAttributes(node, attrValue, options, status));
				// The first failure discards everything built so far rather than returning partial
				// content.
				if (!status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}
		
	@SuppressWarnings("unchecked")
	public static CommentedValues getValues(
			INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook supplies the raw values, checked against the same RESTRICTION that verifyValue
		// applies below.
		CommentedValues cValues = DESTINATION_REF.INSTANCE.
				getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			ArrayList<String> verifiedValues = new ArrayList<String>();
			String[] values  = cValues.getValues();
			if (values != null) {
				for(String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// A rejected value is only dropped while the status stays ok; if the added
					// violation makes the status fail, the whole result becomes null.
					if (!status.isOk()) return null;
				}
			}
			// Replaces the values inside cValues itself; if nothing passed, the array is empty,
			// not null.
			cValues.setValues(
				verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(
			INode node, String attribName, String value, 
			AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value is accepted unchecked and no status is added.
		if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
				ParserOperationStatus.
					VIOLATED_RESTRICTION(
						node, attribName, 
						value, RESTRICTION.toString()));
				return false;
		}
		return true;
	}
	

	@SuppressWarnings("unchecked")
	public static Map<String, String> getXSDAttributes(
			INode node, String value, 
			WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps the attributes in insertion order for the written element.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = DEST.getValues(node, options, status);
		// On failure this returns the empty map rather than null; write notices the failed status
		// and discards it.
		if (!status.isOk()) return attributes;
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(
					ParserOperationStatus.
						VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						DEST.TAG, 1, node));
				return attributes;
			}
			// When DEST has no value, the map stays empty and the element is written without a
			// DEST attribute.
			attributes.put(DEST.TAG, values.getValues()[0]);
		}


		return attributes;
	}

	/* ==========================================================================
	 * IXSDAttributeContainer Implementation
	 * ========================================================================*/
	@SuppressWarnings("unchecked")
	public IXSDAttributeReader startAttribute(
			String attrName, 
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for any attribute name not in the table.
		return s_attributes.get(attrName);
	}

	/* ==========================================================================
	 * IGenericReader Implementation
	 * ========================================================================*/
	
	public IGenericReader startElement(
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for every child element, so this reader supplies no reader for nested
		// elements.
		return null;
	}

	@SuppressWarnings("unchecked")
	public Object endElement(
			IXMLParser parser, 
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
			
	    // 1.) Only create an attribute element
	    // if there is a specified attribute name.
		if (!"".equals(ATTR_NAME)) {
	        // createAttribute can throw InvalidOperationException; its status is recorded and null
	        // is returned.
	        try {

	         	// 2.) Retrieve the content of XML value
	        	String value = xmlNode.getContent();

	        	// 3.) Customize values
				value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				// The hook may change the text or return null; null means no attribute is created,
				// while a failed status stops the step.
				if (!status.isOk()) return null;
				
	        	// 4.) Create the attribute and return it
	        	return (value == null) 
	        		? null
	        		: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
	        			new String[]{value});
	        }
	        catch(InvalidOperationException ex) {
	        	// Well... the attribute name is invalid. Therefore
	        	// this can not be added. This is an implementation
	        	// error. 
	        	status.addStatus(ex.getStatus());
	        }
	        return null;
		}
		
		// No attribute name have been specified. Therefore
		// this can not be added. This is an implementation
		// error. 
		return null;
	}
}
