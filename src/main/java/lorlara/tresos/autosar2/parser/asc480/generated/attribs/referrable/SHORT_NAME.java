/*
 * Reads and writes the SHORT-NAME attribute, which write requires to appear exactly once. write
 * gets the values from getValues, which fetches them through the asc32 SHORT_NAME hook with
 * RESTRICTION and then checks each value again with verifyValue. write then enforces the
 * occurrence count and emits a plain SHORT-NAME element. On the read side, four XML attributes are
 * ignored, no child element is accepted, and endElement hands the whole element to the asc32 hook.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
public class SHORT_NAME 
    implements IGenericReader, IXSDAttributeContainer
{
    public static final SHORT_NAME INSTANCE = new SHORT_NAME();
    public static final String TAG = "SHORT-NAME";
    public static final String ATTR_NAME = "SHORT-NAME"; 
    
    /**
     * The pattern requires an ASCII letter first and then only letters, digits or underscores. For
     * example, "Can_0" passes, while "0Can" and "Can-0" fail.
     */
    public static final Restriction RESTRICTION 
    	= new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 128);

    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) 
    {
        CommentedValues attrValues = getValues(parent, options, status);
        
        if (!status.isOk())
        {
            return null;
        }
        
        // Both bounds are 1, so null or zero values give a minimum-occurrence entry, two values
        // give a maximum-occurrence entry, and both cases return null.
        int minOccurence = 1;
        int maxOccurence = 1;
        
        // With validation on, an invalid value never gets this far: verifyValue's status entry
        // makes getValues return null, and the status check above returns before this point.
        if ((attrValues == null) || (attrValues.size() < minOccurence))
        {
            status.addStatus(ParserOperationStatus.
            		VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, minOccurence, parent));
            return null;
        }
        else if (attrValues.size() > maxOccurence)
        {
            status.addStatus(ParserOperationStatus.
            		VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, maxOccurence, parent));
        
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
                // Unlike LONG-NAME elements, SHORT-NAME elements are written without XSD
                // attributes.
                Content attr = new Content(TAG, attrValue);
    
                content.add(attr);
            }
        }
        
        return content;
    }
    
    /**
     * Passes RESTRICTION to the hook and then runs verifyValue on each value. The values that pass
     * are written back into the hook's CommentedValues object, which is then returned. The first
     * failing value makes the status fail, so null is returned.
     */
    public static CommentedValues getValues(INode parent,
                                            WriterOptions options,
                                            OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing
            .hooks.attribs.SHORT_NAME.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
            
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
                    if (verifyValue(parent, ATTR_NAME, value, options, status))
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
    
    /**
     * With validation disabled, every value is accepted. Otherwise, a value that fails RESTRICTION
     * adds a restriction-violation entry naming the value and the restriction text, and the method
     * returns false. Because the status then fails, getValues stops at that value.
     */
    public static boolean verifyValue(INode parent,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) 
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }
        
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus
                .VIOLATED_RESTRICTION(parent, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        return true;
    }

    /**
     * XML attributes S, T, BLUEPRINT-VALUE and NAME-PATTERN on a SHORT-NAME element are all read
     * by the ignoring reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes 
        = new HashMap<String, IXSDAttributeReader>(8);

    static 
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status)
    {
        // SHORT-NAME has no child elements here, so every tag gives null.
        return null;
    }

    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status) 
    {
        // Reading is handled entirely by the asc32 hook, including the creation of the resulting
        // attribute.
        return lorlara.tresos.autosar2.parser.asc32.customizing
        	.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);
    }
}
