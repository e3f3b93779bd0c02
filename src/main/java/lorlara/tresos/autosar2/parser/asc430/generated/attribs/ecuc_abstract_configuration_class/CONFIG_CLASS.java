/*
 * Reads and writes the CONFIG-CLASS element, whose value must pass RESTRICTION when validation is
 * on. write calls getValues, which takes raw values from the shared CONFIG_CLASS hook and keeps
 * those that verifyValue accepts; write then allows at most one value and wraps it in Content with
 * the node's comments. During reading, attributes "S" and "T" are mapped to IGNORE_ELEMENT, and
 * startElement and endElement supply no reader and no result. Any failure is recorded in the
 * shared OperationStatus, and write and getValues return null once it reports one.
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
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer
{
    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

    public static final String TAG = "CONFIG-CLASS";

    public static final String ATTR_NAME = "";

    /**
     * Passed into the hook in getValues and checked again per value in verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", ATTR_NAME, -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // getValues has already dropped values that failed verification without breaking status,
        // so the checks below see only kept values.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
        {
            
        return null;
        }
        // No values for this node means nothing is written.
        if (attrValues == null)
        {
            
        return null;
        }
        // The limit is one: a node reporting two values, say, records
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and writes nothing, instead of choosing
        // one.
        if (attrValues.size() > 1) // max. occurence of attribute
        {
            status.addStatus(
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            
        return null;
        }
        String[] values = attrValues.getValues();
        
        Content content = new Content();
        
        // Comments attached to the values go on the wrapper Content, not on the child built per
        // value.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if (values != null) {
            
        // Each kept value becomes a child Content named TAG; with an empty array the wrapper holds
        // only the comments.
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
        cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node,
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
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Stops as soon as a recorded violation makes status not OK, so no partial
                    // list is returned.
                    if (!status.isOk())
                    {
                        
        return null;
                    }
                }
            }
            // Replaces the hook's values with the kept ones; a null array becomes an empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
    {
        // Disabled validation in the writer options lets any value through unchecked.
        if (!options.isValidationEnabled())
        {
            
        return true;
        }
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
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // No child element gets a reader from this class.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        
        // Reading produces no result object for this element.
        return null;
    }
}
