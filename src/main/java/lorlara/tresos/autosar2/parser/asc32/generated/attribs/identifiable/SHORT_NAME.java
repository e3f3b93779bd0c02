/*
 * Writes and reads the mandatory SHORT-NAME element, and write requires exactly one value.
 * getValues obtains the values from the asc32 SHORT_NAME hook, which receives RESTRICTION. When
 * validation is enabled, verifyValue checks each value against RESTRICTION again and reports
 * failures as restriction violations. Reading is handed entirely to the same hook's endElement.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
import java.util.List;

@Customized
@SuppressWarnings("all")
public class SHORT_NAME implements IGenericReader
{
	public static final SHORT_NAME INSTANCE = new SHORT_NAME();
	public static final String TAG = "SHORT-NAME";
	public static final String ATTR_NAME = "SHORT-NAME";
	/**
	 * The pattern asks for a letter first, then up to 1024 letters, digits or underscores: "Can_1"
	 * fits it, while "1Can" starts with a digit.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
		"[a-zA-Z][a-zA-Z0-9_]{0,1024}",
	-1);
	
    public static Content write(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        // A null result and an empty value list both count as a missing SHORT-NAME and fail with a
        // min-occurrence error, since the element is required.
        if (attrValues == null || attrValues.size() < 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        // A second value is a max-occurrence error, so exactly one value ever reaches the output.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String values[] = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    public static CommentedValues getValues(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        // The same restriction is given to the hook and then used again in verifyValue below.
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE
        .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // A value that fails the restriction is dropped, and the status check after it
                    // ends the whole call with null once the status is bad.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The filtered values replace the hook's values in place, so its comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }         
        return cValues;
    }

    public static boolean verifyValue(
    INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status)
    {
        if (!options.isValidationEnabled()) return true;
        // A rejected value is reported with the attribute name, the value itself and the pattern
        // text, so the message shows why it failed.
        if (!RESTRICTION.isValid(value))
        {
                // VIOLATED_RESTRICTION
                status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
                return false;
        }
        return true;
    }

    // #################################################################################################
    // ----------------------------------> GenericReader <------------------------------------------------
    //##################################################################################################
		
	@Override
	public IGenericReader startElement(
		XMLNode xmlNode, 
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		// SHORT-NAME holds only text, so no nested reader is returned.
		return null;
	}

	@Override
	public Object endElement(
		IXMLParser parser, 
		XMLNode xmlNode, 
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		Object ret = null;
		// The finished element is turned into an attribute by the asc32 hook alone, so any
		// read-side checks live there.
		ret = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE
		.endElement(parser, xmlNode, options, status);
		return ret;
	}
}
