/*
 * Writes and reads the DESTINATION-REF element of an ECUC reference definition. The element text
 * is a reference path, and its DEST attribute is handled by a separate DEST class. On writing,
 * write calls getValues, which takes candidate paths from the asc402 DESTINATION_REF hook and
 * keeps those that pass RESTRICTION; write then builds one Content per value, with attributes from
 * getXSDAttributes. On reading, startAttribute maps each XML attribute to a reader, and endElement
 * turns the element text into a REF attribute of the data model after the hook has processed it.
 * Most steps check the OperationStatus and return early once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{	
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
	public static final String TAG = "DESTINATION-REF";
	public static final String ATTR_NAME = "REF";
	/**
	 * The pattern describes slash-joined segments, each a letter followed by up to 1024 letters,
	 * digits or underscores, with an optional leading slash. For example, /Can/CanConfigSet fits
	 * the pattern, while Can//X and 1Can do not.
	 */
	public static final Restriction RESTRICTION = new  Restriction("",         "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",         -1);
	
	/**
	 * DEST has its own reader, and S, T and BASE are ignored. INDEX maps to
	 * ASParserFactory.INDEXED_REF_NOT_SUPPORTED instead of being ignored. Unknown names make
	 * startAttribute return null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);	
												
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)	
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may occur once per node, so more than one value is reported as a
		// max-occurrence violation and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_REF.TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments attached to the values are carried onto the wrapping Content, which then holds
		// at most one child element built below.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values)
			{
				Content attr = new Content(DESTINATION_REF.TAG, attrValue,
		                                   DESTINATION_REF.getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = DESTINATION_REF.RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Here the attribute name reported with a violation is ATTR_NAME, that is REF.
					// Rejected paths are dropped, and a status that is no longer ok ends the loop
					// with null.
					if (DESTINATION_REF.verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Only the paths that were accepted replace the hook's values in place; if none pass,
			// the array is empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) return true;
		boolean bVerifyResult = true;
													
		//Verify restriction
		if (!RESTRICTION.isValid(value) ) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
						node, attribName,value,RESTRICTION.toString()));
			bVerifyResult = false;
		}
		return bVerifyResult;
	}
	
	/**
	 * Returns the XSD attributes of a DESTINATION-REF element.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
                                                       WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps insertion order, so attributes are written in the order they are
		// put; only DEST is put here.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// With no DEST value, the map stays empty and the element is written without attributes.
		// Two or more values add a violation to the status and also return the empty map.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}
	
	/**
	 * Implements part of the {@link IXSDAttributeContainer} interface
	 */											
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
											
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No child element of DESTINATION-REF gets a reader; the element's content is taken as
		// text in endElement.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
													
		// ATTR_NAME is REF, so this branch always runs and the element text becomes the REF
		// attribute.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
	
				// The attribute is created only when the hook leaves the status ok and returns a
				// non-null value; otherwise null is returned without adding a status of its own.
				if (status.isOk() && value != null) ret = ASDataModelFactory.INSTANCE.createAttribute("REF", new String[] {value});
			} catch (InvalidOperationException ex) {
				// An InvalidOperationException thrown in this block has its status moved into the
				// caller's status, and null is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
