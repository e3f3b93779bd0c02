/*
 * Converts the DEFAULT-VALUE element of a boolean parameter definition to and from the DEFAULT
 * attribute of a data model node. For writing, write calls getValues, which fetches values from
 * the asc402 DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook without a restriction and passes each one
 * through verifyValue; write then emits at most one DEFAULT-VALUE element. For reading, endElement
 * turns the element text into a value through the same hook and wraps it in a DEFAULT attribute.
 * startAttribute and startElement route variant-related attributes and the SYSC-STRING-REF and
 * SYSC-REF children to the variation-not-supported reader. A status error makes the current step
 * return null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * This represents an optional meta data tag in ecu configuration descriptions
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * S and T are ignored; BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL go to the
	 * variation-not-supported reader; any other name gives null.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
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
	 * Returns null on an error or when there are no values; otherwise returns a wrapper holding
	 * the comments and one DEFAULT-VALUE child per value.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = DEFAULT_VALUE.getValues(node, options, status);
		if (!status.isOk()) return null;

		if (attrValues == null)
		{
			return null; // no values to write
		}

		// A default value may appear once, so two values record a max-occurrence error and neither
		// is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEFAULT_VALUE.TAG,1,node));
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
				Content attr = new Content(DEFAULT_VALUE.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// No restriction is handed to the hook, and verifyValue checks none, so this class applies
		// no pattern to boolean defaults.
		Restriction restriction = null;
		CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, DEFAULT_VALUE.ATTR_NAME,
				restriction, options, status);
		if (!status.isOk())
		{
			return null;
		}

		if (cValues!=null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, DEFAULT_VALUE.ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// The first recorded error stops the loop and discards all values.
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			// Because verifyValue accepts every value, this stores all of the hook's values back
			// in the same order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Both branches return true, so every value passes whether or not validation is enabled, and
	 * nothing is added to status.
	 */
	public static boolean verifyValue(INode node,
										String attribName, 
										String value, 
										AbstractWriterOptions options,
										OperationStatus status)
	{
		if (!options.isValidationEnabled())
		{
			return true;
		}

		return true;
	}

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * The SYSC-STRING-REF and SYSC-REF children go to the variation-not-supported reader; any
     * other child yields null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        else if (tag.equals("SYSC-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;
        // ATTR_NAME is DEFAULT, so this branch is the one taken.
        if (!DEFAULT_VALUE.ATTR_NAME.equals(""))
        {
            try
            {
                String value = xmlNode.getContent();
                // The hook turns the raw text into the value to store. It may return null, which
                // produces no attribute, or it may record a problem in status.
                value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                if (status.isOk())
                {
                    // Wraps the single value in an attribute, e.g. if the hook returns "true", the
                    // result is a DEFAULT attribute holding ["true"].
                    ret = value == null ? null:ASDataModelFactory.INSTANCE.createAttribute(
                            DEFAULT_VALUE.ATTR_NAME,new String[]{value});
                }
                else
                {
                    return null;
                }
            }
            catch (InvalidOperationException ex)
            {
                // An InvalidOperationException from the hook or the factory is converted into a
                // status entry, and no attribute is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
       }
       else
       {
           ret = null;
       }
       return ret;
    }

}
