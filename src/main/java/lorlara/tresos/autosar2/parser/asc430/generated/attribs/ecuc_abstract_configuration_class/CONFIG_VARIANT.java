/*
 * Reads and writes the CONFIG-VARIANT element, whose value is checked with RESTRICTION when the
 * writer options enable validation. Data flows from the node through the shared CONFIG_VARIANT
 * hook in getValues, through verifyValue for each value, and into write, which rejects more than
 * one value and otherwise builds Content carrying the values' comments. During reading only the
 * attribute map does work: "S" and "T" go to IGNORE_ELEMENT, and startElement and endElement
 * return null. A failure recorded in the shared OperationStatus makes write and getValues return
 * null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
    /**
     * One shared instance serves as the reader; the class has no instance fields.
     */
    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

    public static final String TAG = "CONFIG-VARIANT";

    public static final String ATTR_NAME = "";

    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", ATTR_NAME, -1);

    /**
     * Written only by the static block below, then read by startAttribute; names not in it get a
     * null reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // A failure during collection or verification ends writing with null.
        if (!status.isOk())
        {
            
        return null;
        }
        if (attrValues == null)
        {
            
        return null;
        }
        // At most one value may be written; with two kept values the node gets
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE naming TAG and limit 1, and null is returned.
        if (attrValues.size() > 1) // max. occurence of attribute
        {
            status.addStatus(
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            
        return null;
        }
        String[] values = attrValues.getValues();
        
        // The wrapper carries the pre- and post-comments; the values become its children.
        Content content = new Content();
        
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // A null array yields a wrapper with comments and no children.
        if (values != null) {
            
        for (String attrValue : values)
        {
            Content attr = new Content(TAG, attrValue);
            
        content.add(attr);
        }
        }
        
        return content;
    }

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        CommentedValues cValues;
        // The hook, given ATTR_NAME and RESTRICTION, supplies the raw values and their comments;
        // this method only filters them.
        cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node,
                                                                                                                    ATTR_NAME,
                                                                                                                    RESTRICTION,
                                                                                                                    options,
                                                                                                                    status);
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
                    // A rejected value is left out; whether the loop continues depends on whether
                    // the recorded violation leaves status OK.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                    {
                        
        return null;
                    }
                }
            }
            // Always stores an array, empty when the hook gave none, so later code sees no null
            // values array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
    {
        if (!options.isValidationEnabled())
        {
            
        return true;
        }
        // A value failing RESTRICTION is reported with the node, the attribute name passed in (TAG
        // from getValues), the value and RESTRICTION's text, and the caller then drops it.
        if (!RESTRICTION.isValid(value)) {
            
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        // Lookup only; the map is never changed after class initialisation.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // No child element is handed a reader.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        
        return null;
    }
}
