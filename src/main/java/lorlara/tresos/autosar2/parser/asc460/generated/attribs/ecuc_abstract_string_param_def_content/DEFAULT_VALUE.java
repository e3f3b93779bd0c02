/*
 * Writes and reads the DEFAULT-VALUE element of a string parameter definition, whose data-model
 * attribute is named DEFAULT. write calls getValues, which takes values from the asc402
 * DEFAULT_VALUE hook and keeps those passing verifyValue; write then emits at most one
 * DEFAULT-VALUE element wrapped in the pre and post comments. On reading, startAttribute skips
 * known XML attributes, no child element gets a reader, and endElement turns the element text into
 * a DEFAULT attribute. The static restriction and the attribute table are the only shared state.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class DEFAULT_VALUE 
    implements IGenericReader, IXSDAttributeContainer
{
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
 
    public static final String TAG = "DEFAULT-VALUE";
    public static final String ATTR_NAME = "DEFAULT";
	public static final Restriction RESTRICTION = new Restriction("", "", -1 );
	/**
	 * Four XML attributes, S, T, BLUEPRINT-VALUE and space, map to the ignoring reader.
	 * startAttribute returns null for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static 
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
    }
 
    public static Content write(
        INode node, WriterOptions options, OperationStatus status) 
    {
        // A status failure or a null result from getValues ends writing with null, and nothing is
        // emitted.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) 
        {
            return null;
        }
 
        if (attrValues == null) 
        {
            return null;
        }
 
        // At most one DEFAULT-VALUE may be written. A larger size is reported as a max-occurrence
        // violation and nothing is returned.
        if (attrValues.size() > 1) 
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
 
        String[] values = attrValues.getValues();
 
        // The pre and post comments go on the container. Each value becomes a child named TAG, so
        // the single value abc yields one DEFAULT-VALUE child holding abc.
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
        INode node, WriterOptions options, OperationStatus status) 
    {
		Restriction restriction = RESTRICTION;
 
        CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) 
        {
            return null;
        }
 
        // Values are verified under ATTR_NAME, so a violation names DEFAULT rather than the
        // element tag. A failing value is dropped. If its violation leaves status not ok, the
        // whole result is discarded, including values accepted before it.
        if (cValues != null) 
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) 
            {
                for (String value : values) 
                {
                    // See if the value is valid
                    if (verifyValue(node, ATTR_NAME, value, options, status)) 
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) 
                    {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
 
    public static boolean verifyValue(
        INode node,
        String attribName , String value, AbstractWriterOptions options, OperationStatus status) 
    {
        // With validation off, every value is accepted. Otherwise a restriction failure adds a
        // VIOLATED_RESTRICTION entry to status and returns false.
        if (!options.isValidationEnabled()) return true;
        if (RESTRICTION != null && !RESTRICTION.isValid(value)) 
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
 
    public IXSDAttributeReader startAttribute(
        String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(
        XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // No child element gets its own reader; only the element's text content matters, and
        // endElement reads it.
        return null;
    }

    public Object endElement(
        IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        try 
        {
            Object ret;
            // ATTR_NAME is DEFAULT, so this branch is never taken, and the element text always
            // becomes the value.
            if ("".equals(ATTR_NAME)) 
            {
                ret = null;
            }
            else
            {
                String value = xmlNode.getContent();
                // Missing text content becomes an empty string, so an empty DEFAULT-VALUE still
                // yields a DEFAULT attribute with one empty value; text abc yields the value array
                // [abc].
                if (value==null)
                {
                    value = ""; //$NON-NLS-1$
                }
                ret = (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});		
            }
            return ret;
        }
        catch (InvalidOperationException ex) 
        {
            // If the factory rejects the attribute, its status is recorded and null is returned
            // instead of throwing.
            status.addStatus(ex.getStatus());
            return null;
        }    
    }

 }
