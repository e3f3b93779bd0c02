package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
 * Reader and writer for the DESTINATION-REF element; the element content is kept as the REF
 * attribute and its DEST XML attribute is written and read through the DEST class of the
 * destination_ref package.
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

	public static final String TAG = "DESTINATION-REF";
	public static final String ATTR_NAME = "REF";
	/**
	 * The pattern accepts an optional leading slash and segments separated by slashes, each
	 * starting with a letter followed by at most 1024 letters, digits or underscores, e.g.
	 * "/A/B_1".
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static { 
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		// An INDEX attribute is routed to a reader for indexed references that are not supported
		// rather than being ignored.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	// ATTRIBUTE-I/F methods

	// for writing
	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		// getValues has already dropped values that fail RESTRICTION, so only checked values reach
		// the loop below.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// At most one DESTINATION-REF may be written per node; more than one is reported and
		// nothing is written.
		if (attrValues.size()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String values[] = attrValues.getValues();
		Content content = new Content();
		// The comments are attached to the outer Content, so they are kept even when the value
		// array is empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue: values) {
				// The DEST attribute is computed per value; a failure there aborts the whole write
				// with null.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the <tt>DESTINATION-REF</tt> element values, <code>null</code> for not specified. 
	 * @param node the node for which the implementation of the ATTRIBUTE-I/F should provide the value.
	 * @param options the writer options used for processing
	 * @param status the operation status
	 * @return the <tt>DESTINATION-REF</tt> element values or <code>null</code>
	 */
	public static CommentedValues getValues(INode node, 
									   WriterOptions options, 
			      					   OperationStatus status) {
		
		Restriction restriction = RESTRICTION;
		
		// get the values via customize
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
	
			// check the values
			if (values != null) {
				for (String value: values) {
					// ATTR_NAME, REF, is passed as the attribute name, so a violation report names
					// REF rather than the tag.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// A rejected value with validation on records a status, so the first violation
					// stops the loop and returns null.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Values are replaced by the checked subset, which may be empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Verifies an attribute value according to the restrictions on the attribute. 
	 * @param node the node on which the attributes must comply with the restrictions
	 * @param attribName the name of the attribute
	 * @param value the value being verified
	 * @param options the writer options used to process the node
	 * @param status the operation status
	 * @return <code>true</code> if the value is accepted, <code>false</code> if it violates the restriction
	 */
	public static boolean verifyValue(INode node, 
			      						 String attribName,
			      						 String value, 
			      						 AbstractWriterOptions options, 
			      						 OperationStatus status)
	{
		// With validation off any reference text is accepted, including text that does not match
		// the pattern.
		if (!options.isValidationEnabled()) {
			return true;
		}
		Restriction restriction = RESTRICTION;
		if (!restriction.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Returns XSD attributes of this <tt>DESTINATION-REF</tt> element  
	 * @param node the node for which the implementation of the ATTRIBUTE-I/F should provide the value.
	 * @param value the element value
	 * @param options the writer options used for processing
	 * @param status the operation status
	 * @return XSD attributes of this <tt>DESTINATION-REF</tt> element 
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps attribute insertion order for the written XML.
		Map<String,String> attributes = new LinkedHashMap<String,String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			// On failure an empty map is returned, not null; callers must check status to tell
			// failure from no DEST.
			return attributes;
		}
		if ((values != null) && (values.size() > 0)) {
			// Only one DEST may be written; more than one is reported and the map stays empty.
			if (values.size()>1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

	/* ***********************************************************************
	 *
	 *                             R E A D E R 
	 *
	 ************************************************************************/

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Null means DESTINATION-REF accepts no child elements.
		return null;
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// ATTR_NAME is REF, so this check never returns here.
		if ("".equals(ATTR_NAME)) {
			return null;
		}
		try {
			String value = xmlNode.getContent();
			// The asc402 hook may rewrite the raw content; a null result yields no attribute
			// rather than an error.
			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
			if (!status.isOk()) {
				return null;
			}
			ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
		}
		catch (InvalidOperationException ex) {
			// An exception from attribute creation is converted into a status entry and null, so
			// the reader does not throw.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}
}
