/*
 * Converts between a DEFAULT-VALUE element and a data-model attribute named DEFAULT, with the
 * value handling done by a shared hook for the 4.0.2 schema. When reading, the hook's getValue can
 * change or reject the element text before the attribute is created. Variation-related XML
 * attributes and SYSC reference children are routed to the VARIATION_NOT_SUPPORTED reader. When
 * writing, getValues fetches commented values from the hook and filters them through verifyValue,
 * and write then allows at most one value and wraps it in a DEFAULT-VALUE element. Every step
 * shares one OperationStatus and returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public static final String TAG = "DEFAULT-VALUE";

	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * S and T are ignored; BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL are handed to the
	 * reader for unsupported variation.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader> (8);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Example: a single value "5" gives a wrapper Content carrying the pre and post comments,
	 * holding one DEFAULT-VALUE child with text "5"; two values add
	 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return null.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
	    CommentedValues attrValues = getValues(node, options, status);
	    // Status is checked before the null and size tests, so an error raised while fetching the
	    // values ends the write first.
	    if (!status.isOk()) return null;
	    if (attrValues == null) return null;
		if (attrValues.size() > 1)
		{
		    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEFAULT_VALUE.TAG, 1, node));
		    return null;
		}
        String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments go on the wrapper, not on the value element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// A null value array still returns the wrapper, carrying only the comments.
		if(values != null)
		{
			for(String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
		Restriction restriction = null;
        // The restriction passed is null, so the hook gets no pattern, and any filtering happens
        // in the loop below.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// The status is checked after each value, so the first error returns null and
					// drops the values already verified.
					if (!status.isOk()) return null;
				}
			}
			// Overwrites the values on the object the hook returned, so write never sees a
			// rejected value.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status)
    {
        if(options.isValidationEnabled() == false)
            return true;
        return true;
    }

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
											  AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options, OperationStatus status)
	{
		// Only SYSC-STRING-REF and SYSC-REF children get a reader, the one for unsupported
		// variation; any other child gets null.
		String tag = xmlNode.getLocalName();
		if(tag.equals("SYSC-STRING-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		if(tag.equals("SYSC-REF"))
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
							 AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if("".equals(ATTR_NAME) == false)
		{
			try
			{
				String value = xmlNode.getContent();
				// The hook may rewrite or reject the raw text; a null result means no attribute is
				// created.
				value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
		        // Stops before creating the attribute if the hook reported an error.
		        if (!status.isOk()) return null;

				ret = (value == null) ? null 
				                      : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			}
			catch (InvalidOperationException ex)
			{
				// A failure to create the attribute is recorded in the status instead of being
				// thrown.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}
}
