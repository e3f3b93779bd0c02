/*
 * Converts the DEF attribute of a data-model node to and from DEFINITION-REF XML elements. On
 * write, write asks getValues for the node's values. Those come from the asc402 DEFINITION_REF
 * hook and are filtered through verifyValue against RESTRICTION, and each surviving value becomes
 * one element whose DEST XML attribute is filled by getXSDAttributes. On read, startAttribute
 * dispatches XML attributes through the s_attributes table built in the static block, and
 * endElement turns the element text into a single-valued DEF attribute before handing it to the
 * hook's endElement. Problems are added to the passed OperationStatus and signalled by null or
 * empty results.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
public class DEFINITION_REF
	implements IGenericReader, IXSDAttributeContainer
{

	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();
	public final static String TAG = "DEFINITION-REF";
	public final static String ATTR_NAME = "DEF";
	/**
	 * Accepts an optional leading slash followed by one or more slash-separated segments, each a
	 * letter followed by at most 1024 letters, digits or underscores; for example
	 * "/Can/CanGeneral" matches, while "1Can" or "/Can//X" does not.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Maps XML attribute names of this element to their readers and is filled only in the static
	 * block below.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static
	{   
	    s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	    s_attributes.put("DEST",DEST.INSTANCE);
	    // S, T, BASE and BLUEPRINT-VALUE are all routed to ASParserFactory.IGNORE_ELEMENT, while
	    // DEST gets its own reader.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
	    
	    // ------- Indexed references are not supported --------
	    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	} // end of static()

	
	public static Content write(INode node, WriterOptions options, OperationStatus opStatus)
	{
		// getValues returns null both when there is nothing to write and on error, so the status
		// is checked first to tell the two apart.
		CommentedValues attrValues = getValues(node, options, opStatus);
		if (opStatus.isOk() == false)
		{
			return null;
		}
		if (attrValues == null)
		{
			return null;
		}
		// Only one DEFINITION-REF may be written per node, so two or more values are reported as a
		// max-occurrence violation instead of producing several elements.
		if (attrValues.size() > 1)
		{
			opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		final String[] values = attrValues.getValues();
		// -------- Now create the XML --------
		final Content content = new Content();
		// Comments carried by the values surround the element; if every value was filtered out by
		// verifyValue, the returned Content holds only these comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null)
		{
			for (final String attrValue : values)
			{
				// Each value becomes the element text with DEST taken from the same node; a DEST
				// failure aborts the whole write with null.
				final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, opStatus));
				if (opStatus.isOk() == false)
				{
					return null;
				}
				content.add(attr);
			}
		} // ------ if is a valid element ------

		return content;
	} // end of write()

	
	/**
	 * Fetches values through the asc402 hook under the name DEF with RESTRICTION passed along,
	 * then keeps only those verifyValue accepts; for example ["/A/B", "9x"] with validation on
	 * leaves ["/A/B"] if the recorded violation keeps the status ok, and yields null if it does
	 * not.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus opStatus)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, opStatus);
		if (opStatus.isOk() == false)
		{
			return null;
		}
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, opStatus) == true)
					{
						verifiedValues.add(value);
					}
					if (opStatus.isOk() == false)
					{
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		} // end if (cValues != null)
		
		return cValues;
	} // end of getValues()

	
	/**
	 * With validation off every value passes; otherwise a value not matching RESTRICTION is
	 * recorded as a restriction violation and rejected.
	 */
	public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions options, OperationStatus opStatus)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		if (RESTRICTION.isValid(value) == false)
		{
			opStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attrName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	} // end of verifyValue()

	
	/**
	 * Only DEST is produced, read through DEST.getValues for the node; an empty map is returned
	 * when DEST has no value, when reading it fails, or when it has more than one value, the last
	 * case also recorded as a violation.
	 */
	public static Map<String, String> getXSDAttributes(INode node, final String value, WriterOptions options, OperationStatus opStatus)
	{
		// ------- Create XSD attributes

		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues dest_values = DEST.getValues(node, options, opStatus);
		if (opStatus.isOk() == false)
			return attributes;
		if (dest_values != null && dest_values.size()>0)
		{
			// ------- Error: this attribute shall occur only once!!!
			if (dest_values.size() > 1)
			{
				opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}

			// ------- An additional attribute
			attributes.put("DEST", dest_values.getValues()[0]);
		}

		return attributes;
	} // end of getXSDAttributes()
	

	/**
	 * Any attribute name not listed in s_attributes yields null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * This is a child element of this data model node!
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// DEFINITION-REF has no child elements to read, so no reader is returned for any child.
		return null;
	} // end of startElement()
	

	/**
	 * After all child elements and attributes of this node were parsed, then this method is called.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		// ATTR_NAME is "DEF", so the element text is converted into an attribute here.
		if (ATTR_NAME.equals("") == false)
		{
			try
			{
				// ------- Create the attribute --------
				String value = xmlNode.getContent();
				// The hook may rewrite or drop the raw text; a null result creates no attribute
				// but still reaches the hook's endElement below.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk() == false)
				{
					return null;
				}
				ret = ((value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
			}
			catch (InvalidOperationException ex)
			{
				// Failures from the hook or the attribute factory become a status entry instead of
				// propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		else
		{
			ret = null;
		}
		// The hook receives the built attribute, or null, and returns the final result of reading
		// this element.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	} // end of endElement()

} // end of class DEFINITION_REF
