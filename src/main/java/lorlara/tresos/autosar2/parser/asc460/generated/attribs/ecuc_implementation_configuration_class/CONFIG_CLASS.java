package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

/**
 * ATTRIBUTE class for <code>CONFIG-CLASS</code> element
 *
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared stateless instance; all state comes in through the parameters.
     */
    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

    public static final String TAG = "CONFIG-CLASS";

    /**
     * Empty attribute name: the value is read through the hook with this name, and endElement
     * never builds an attribute for this element.
     */
    public static final String ATTR_NAME = "";

    /**
     * Allowed values are the listed enumeration literals; with validation on, any other value is
     * rejected.
     */
    public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    static {
        // The S and T XML attributes are read but ignored; other names yield null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Write a (single) <code>CONFIG-CLASS</code> attribute contained in <code>node</code> to an XML <code>Content</code> object.<br>
     * 
     * @param node
     *            the node which contains the <code>CONFIG-CLASS</code> attribute
     * @param options
     *            WriterOptions to be used while writing
     * @param status
     *            is used to signal any errors that occur during the parsing
     * @return Content object that represents <code>CONFIG-CLASS</code> attribute; {@code null} in case any errors occured
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // getValues may already have recorded an error, so status is checked before its null
        // result.
        if (!status.isOk())
        {
            return null;
        }
        if (attrValues == null)
        {
            return null;
        }
        // At most one CONFIG-CLASS is written; more than one value is an error and nothing is
        // output.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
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
                Content attr = new Content(TAG, attrValue); // write attribute as XML tag with character data
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns the values of the <code>CONFIG-CLASS</code> attribute which are found in the <code>node</code> object.<br>
     * 
     * @param node
     *            the node which contains the <code>CONFIG-CLASS</code> attribute(s)
     * @param options
     *            only a subset of the WriterOptions is actually used
     * @param status
     *            is used to signal any errors that occur during the parsing
     * @return the verified values of <code>CONFIG-CLASS</code> attribute that are found in <code>node</code>
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // Values come from the CONFIG_CLASS hook of the other package, not from this class.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);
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
                    // Unlike the foreign reference, TAG is passed as the name, so errors name the
                    // XML element.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // The first verification error ends processing and null is returned.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Only values that passed are kept; rejected ones are dropped when validation does not
            // set an error.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, values outside the enumeration are written as they are.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The content is not turned into an attribute here; reading always yields null for this
        // element.
        return null;
    }
}
