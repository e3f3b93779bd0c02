/*
 * Converts the REF attribute of a node to and from a single DESTINATION-TYPE XML element. On
 * write, write calls getValues, which fetches the values through the DESTINATION_TYPE_FOREIGN hook
 * and drops any that fail verifyValue. write then wraps the values that remain, with their
 * comments, in Content. On read, endElement passes the element text through the same hook and
 * builds a REF attribute from the result. Every step reports problems into the shared
 * OperationStatus and returns null once the status is no longer ok, so callers must check the
 * status as well as the return value.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.foreign_reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
@SuppressWarnings("all")
public class DESTINATION_TYPE implements IGenericReader
{
	/**
	 * The class has no instance fields, so this one instance serves as the reader callback object
	 * while the static methods do the writing.
	 */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	public static final String TAG = "DESTINATION-TYPE";
	public static final String ATTR_NAME = "REF";
	
    public static Content write(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        // The status is checked before the null test because getValues returns null both on
        // failure and when there is nothing to write.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // At most one value may be written: a pair such as [a, b] gives a max-occurrence error and
        // no output, not two elements.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String values[] = attrValues.getValues();
        // Comments are attached even when values is null, so the returned Content may carry
        // comments only.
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
        // REF gets no pattern restriction, so the hook receives null here.
        Restriction restriction = null;
        CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, 
        restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // The status is checked after every value, so the first value that fails it
                    // discards the whole partial list and ends with null.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The hook's CommentedValues is reused with only its values replaced, so its pre- and
            // post-comments are kept.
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
        // With validation off, every value passes, including ones Helper.isValidstring would
        // reject.
        if (!options.isValidationEnabled()) return true;
        if (!Helper.isValidstring(value))
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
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
		// DESTINATION-TYPE holds only text, so no nested reader is returned for child elements.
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
		if (!ATTR_NAME.equals("")) {						
			try	{
				String value = xmlNode.getContent();
				// The hook may rewrite the raw text or return null, and a null result creates no
				// attribute.
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk())
				{
					// The attribute is built only if the hook left the status ok; otherwise the
					// read yields null.
					ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
				}
				else
				{
					ret = null;
				}
			} catch (InvalidOperationException ex) {
				// A failure from the attribute factory is moved into the status and ends the read
				// with null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
