/*
 * Converts between a MAX element of an integer parameter definition and the data model, with
 * nearly all value handling in a shared hook for the 4.0.2 schema. Reading is delegated wholesale:
 * endElement and both parent-parsed callbacks forward unchanged to that hook, so it alone decides
 * what object, if any, comes out. This class only routes the S and T attributes to the ignoring
 * reader, and sends variation attributes and SYSC reference children to the reader for unsupported
 * variation. Writing fetches commented values through the hook, filters them through verifyValue
 * and emits at most one MAX element. Every step returns null once the shared status is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	public static final MAX INSTANCE = new MAX();

	public static final String TAG = "MAX";

	public static final String ATTR_NAME = "";

	/**
	 * Lookup table for startAttribute; a name missing from it yields null and so gets no reader.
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
	 * Example: one value "255" becomes a wrapper holding the pre and post comments and one MAX
	 * child with text "255"; two values add VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return null.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
	    CommentedValues attrValues = getValues(node, options, status);
	    // An error raised while fetching the values ends the write before the count is checked.
	    if (!status.isOk()) return null;
	    if (attrValues == null) return null;
		if (attrValues.size() > 1)
		{
		    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(MAX.TAG, 1, node));
		    return null;
		}
        String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// With a null array the result still carries the comments but no MAX child.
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
        // The hook receives ATTR_NAME and a null restriction, so it applies no pattern of its own.
        CommentedValues cValues = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// The element tag is what verifyValue receives as the attribute name.
					if (verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// The first status error aborts with null, discarding values already verified.
					if (!status.isOk()) return null;
				}
			}
			// Replaces the values on the hook's own CommentedValues, so only accepted values reach
			// write.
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
		// Only SYSC-STRING-REF and SYSC-REF children get a reader; any other child gets null.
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
		// The hook builds the result from the element, so this class adds no conversion of its
		// own.
		return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
	}

	public Object parentParsedPre(Object result, XMLNode xmlNode, 
								  AbstractReaderOptions options, OperationStatus status)
	{
		// Forwarded as is; whatever the hook returns becomes this callback's result.
		return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result,
											   					   xmlNode,
											   					   options,
											   					   status);
	}

	public Object parentParsedPost(Object result, XMLNode xmlNode, 
								   AbstractReaderOptions options, OperationStatus status)
	{
		// Forwarded as is, like parentParsedPre.
		return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result,
									  						 		xmlNode,
									  						 		options,
									  						 		status);
	}
}
