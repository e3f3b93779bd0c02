/*
 * Converts the DESTINATION-URI-REF reference between a data-model node and XML, in both
 * directions. For writing, write calls getValues, which reads raw values through the
 * DESTINATION_REF hook and filters them with verifyValue. It then builds one element per value and
 * takes that element's DEST attribute from getXSDAttributes, which uses the DEST class. For
 * reading, the parser asks startAttribute for a reader for each XML attribute and calls endElement
 * to turn the element text into a REF attribute. Every step reports problems into the shared
 * OperationStatus and stops with null or an empty result once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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

/***********************************************************************************************************************
 * Parser class for data: Attribute "DESTINATION-URI-REF"
 ***********************************************************************************************************************/
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * singleton INSTANCE of this class
	 */
	public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

	/**
	 * XML tag of this attribute
	 */
	public static final String TAG = "DESTINATION-URI-REF"; //$NON-NLS-1$

	/**
	 * if possible this attribute only contains the value
	 */
	public static final String ATTR_NAME = "REF"; //$NON-NLS-1$
	/**
	 * Restriction to be matched
	 */
	public static final Restriction RESTRICTION = new Restriction( "", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	/**
	 * Maps each XML attribute name allowed on this element to its reader: DEST gets its own
	 * reader, S, T, BASE and BLUEPRINT-VALUE get ASParserFactory.IGNORE_ELEMENT, and INDEX gets
	 * ASParserFactory.INDEXED_REF_NOT_SUPPORTED.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("DEST", DEST.INSTANCE); //$NON-NLS-1$
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
	}

	/*******************************************************************************************************************
	 * Generate xml from node for attribute DESTINATION_URI_REF
	 *******************************************************************************************************************/
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		final CommentedValues attrValues = getValues(node, options, status);

		// A failure while collecting values ends writing before any XML content is built.
		if (!status.isOk())
			return null;

		// Null means the node gives no value for this reference, so nothing is written.
		if (attrValues == null)
			return null;
		
		// check if max occurence is violated by multiple string entries of this attribute
		if (attrValues.size() > 1) {
			// For example, two stored values give a size of 2, which reports the limit of 1 for
			// TAG and writes nothing at all.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		//check if the attribute is set and write the corresponding xsd entry
		final String[] values = attrValues.getValues();

		// This outer Content only carries the comments around the values; each value is added
		// below it as a child element.
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// After filtering in getValues the array may be empty, which leaves a Content holding only
		// the comments.
		if (values != null)
		{
			for (String attrValue : values)
			{
				// Each child element has TAG as its name, the value as its text, and the attribute
				// map from getXSDAttributes.
				final Content attr
					= new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));

				// getXSDAttributes signals errors only through status, not through its return
				// value, so status is checked after each element.
				if (!status.isOk())
					return null;

				content.add(attr);
			}
		}
		
		return content;
	}

	/*******************************************************************************************************************
	 * get values of attribute DESTINATION_URI_REF for given node and keeps only values passing verification
	 *******************************************************************************************************************/
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;

		//store attribute and check for existence
		final CommentedValues cValues
			= DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		if (!status.isOk())
			return null;
		
		if (cValues != null)
		{
			final List<String> verifiedValues = new ArrayList<>();
			final String[] values = cValues.getValues();
			
			if (values != null)
			{
				for (String value : values)
				{
					// A rejected value is dropped; the loop aborts only if checking it has left
					// the status not ok.
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);

					if (!status.isOk())
						return null;
				}
			}

			// The filtered array replaces the values inside cValues itself, so the caller sees
			// only verified values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	/*******************************************************************************************************************
	 * Verifies attribute value against restriction if validation is enabled
	 *******************************************************************************************************************/
	public static boolean verifyValue(INode node, String attribName, String value, 
			AbstractWriterOptions options, OperationStatus status) {

		// validate value only if validation is enabled
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/*******************************************************************************************************************
	 * Get XSD attributes for attribute DESTINATION_URI_REF for given node
	 *******************************************************************************************************************/
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		// DEST reads and verifies its own value for the same node, using the same options and
		// status.
		final CommentedValues values =  DEST.getValues(node, options, status);

		if (!status.isOk())
			return attributes;

		// With no DEST value the map stays empty and the element is written without a DEST
		// attribute; one DEST value "X" yields the map {DEST=X}.
		if ((values != null) && (values.size() > 0))
		{
			//check if max occurence is violated by multiple string entries of this attribute
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
				return attributes;
			}

			attributes.put(DEST.TAG, values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		// Attribute names that are not in the table get null from the map.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No child element is handled; every child gets null as its reader.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		try
		{
			Object ret = null;

			// ATTR_NAME is "REF", so this test always passes and the element text is always
			// processed.
			if (!ATTR_NAME.equals(""))
			{
				String value = xmlNode.getContent();
				
				// custom modification and validation
				value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				// A null value from the hook gives a null result; otherwise a REF attribute
				// holding that single string is created.
				if (status.isOk())
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
				else
					return null;
			}

			return ret;
		}
		catch (InvalidOperationException ex)
		{
			// An InvalidOperationException from the calls above is recorded in status, and the
			// caller gets null.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
