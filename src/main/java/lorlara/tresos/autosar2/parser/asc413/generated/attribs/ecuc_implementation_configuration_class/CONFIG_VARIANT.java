/*
 * Writes the CONFIG-VARIANT element of an implementation configuration class from a data model
 * node. getValues gets the values through the asc30 CONFIG_VARIANT hook and filters them with
 * verifyValue against the enumerated RESTRICTION. write then emits at most one CONFIG-VARIANT
 * element together with the pre- and post-comments of the values. For reading, startAttribute
 * routes the S and T XML attributes to the ignore reader, while startElement and endElement return
 * null, so no value object is built. Any stage returns null once the shared OperationStatus is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
	//--- The one and only instance of this class ---//
	public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

	public static final String TAG = "CONFIG-VARIANT";
	public static final String ATTR_NAME = "";
	/**
	 * The bracketed list of seven variant names is the pattern each written value must satisfy
	 * when validation is on.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
			"", -1);

	//--- Holds all XSDAttributeReaders that belong to this element ---//
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	//--- Add all necessary attributes ---//
	static
	{
		// Attribute names other than S and T get null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues _rvals = getValues(node, options, status);
		// The status is tested first, so a hook error aborts even when values exist.
		if(!status.isOk()) return null;

		if(null == _rvals) return null;

		Content content = null;

		String[] __rvals = null;
		// More than one value, for example three, violates the maximum occurrence of 1 and returns
		// null after recording the status.
		if(_rvals.size() <= 1)
		{
			content = new Content();
			content.addPreComment(_rvals.getPreComment());
			content.addPostComment(_rvals.getPostComment());
			__rvals = _rvals.getValues();
		}
		else
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		// When the values are null only the comments are written.
		if(__rvals != null)
		{
			for(String _rval : __rvals)
			{
				// Every remaining value becomes a CONFIG-VARIANT child element holding that value
				// as text.
				Content attr = new Content(TAG, _rval);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);

		if(!status.isOk()) return null;

		if(cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if(values != null)
			{

				for(String value : values)
				{
					// The element TAG, not the empty ATTR_NAME, is reported in violation messages.
					if(verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// A rejected value is skipped, but if its recorded status makes isOk false,
					// getValues returns null.
					if(!status.isOk()) return null;
				}

			}
			
			// The filtered array replaces the values on the hook's object in place. Null values
			// end up as an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status)
	{
		// With validation disabled the restriction is not consulted at all.
		if(!options.isValidationEnabled())
			return true;

		if(!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/////////////////////////////////////////////////
	////// Methods from IXSDAttributeContainer //////
	/////////////////////////////////////////////////

	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options,
			OperationStatus status)
	{
		return s_attributes.get(name);
	}

	////////////////////////////////////////
	////// Methods from IGenericReader //////
	////////////////////////////////////////

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{

		// Reading the element returns no value.
		return null;
	}
}
