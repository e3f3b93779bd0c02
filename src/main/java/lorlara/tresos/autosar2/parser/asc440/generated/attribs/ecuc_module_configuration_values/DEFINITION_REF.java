/*
 * Maps the DEFINITION-REF XML element to and from a node's DEF attribute. Writing starts in write,
 * which gets values through getValues: the asc402 hook reads them, then verifyValue checks each
 * one against RESTRICTION. write turns the single allowed value into an element whose DEST XML
 * attribute comes from getXSDAttributes. Reading goes through startAttribute, startElement and
 * endElement: the text content passes through the same hook, becomes a DEF attribute, and the
 * hook's endElement receives the result. Every step shares the caller's OperationStatus and stops,
 * usually returning null, as soon as it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Shared reader instance; the class has no instance fields, so one object serves every
	 * element.
	 */
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	public static final String TAG = "DEFINITION-REF";

	public static final String ATTR_NAME = "DEF";

	/**
	 * Pattern for a slash-separated path with an optional leading slash; each segment starts with
	 * a letter followed by up to 1024 letters, digits or underscores. For example, /Can/CanGeneral
	 * fits it, but a segment that starts with a digit does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Keyed by XML attribute name: DEST gets a real reader, S, T, BASE and BLUEPRINT-VALUE are
	 * skipped, and INDEX maps to the marker for unsupported indexed references.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	public DEFINITION_REF()
	{
	}

	/**
	 * Returns null when status becomes not OK, when there are no values, or when more than one
	 * value is left after filtering, because the element may occur at most once. The pre and post
	 * comments go on the wrapper Content even when the value array is empty.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (attrValues == null)
		{
			return null;
		}
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF", 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		{
			for (String attrValue : values)
			{
				// getXSDAttributes can add errors to status, so status is checked again before the
				// child is added.
				Content attr = new Content("DEFINITION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk())
				{
					return null;
				}

				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The hook receives RESTRICTION together with the DEF name, and whatever it returns is
		// filtered again below, value by value.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, "DEF", restriction, options, status);
		if (!status.isOk())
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
					// A value that fails verifyValue is left out; if the recorded restriction
					// error also makes status not OK, the whole result is dropped and null is
					// returned.
					if (verifyValue(node, "DEF", value, options, status))
					{
						verifiedValues.add(value);
					}
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			// Replaces the values inside the same CommentedValues, so its comments are kept; if
			// every value fails, the array is empty rather than null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * With validation disabled every value passes unchecked. Otherwise a failing value records
	 * VIOLATED_RESTRICTION naming the node, the attribute and the pattern.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		if (RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * DEST values are read from the node itself. No values add nothing to the map; two or more add
	 * a max-occurrence error and return the map without DEST.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		{
			CommentedValues values = DEST.getValues(node, options, status);
			if (!status.isOk())
			{
				return attributes;
			}		
			if ((values != null) && (values.size() > 0))
			{
				if (values.size() > 1)
				{
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
					return attributes;
				}
				attributes.put("DEST", values.getValues()[0]);
			}
		}
		return attributes;
	}
	
	/**
	 * Names missing from s_attributes yield null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Returning null means no nested elements are read below DEFINITION-REF.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
	    Object ret;
	    if (!ATTR_NAME.equals(""))
		{
			try
			{
			    String value = xmlNode.getContent();
			    value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
			    if (!status.isOk())
			    {
			    	return null;
			    }
			    // A null value from the hook gives a null attribute, which is still passed on to
			    // the hook's endElement below.
			    ret = (value == null) 
							? null 
							: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				// Errors from the hook or from creating the attribute go into status, and null is
				// returned without calling the hook's endElement.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		else
		{
			ret = null;
		}		
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

}
