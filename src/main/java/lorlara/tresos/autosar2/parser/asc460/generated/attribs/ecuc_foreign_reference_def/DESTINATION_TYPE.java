package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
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

/**
 * ATTRIBUTE class for <code>DESTINATION-TYPE</code> element
 *
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared stateless instance; every method keeps its state in the parameters, so one object
     * serves all documents.
     */
    public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

    public static final String TAG = "DESTINATION-TYPE";

    /**
     * Name under which the value is stored in the data model; endElement builds the attribute with
     * this name, not with TAG.
     */
    public static final String ATTR_NAME = "REF";

    /**
     * Empty pattern with limit -1; verifyValue reports a value only when this restriction's
     * isValid rejects it.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    static {
        // The S and T XML attributes of the element are read but ignored; any other attribute name
        // yields null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Write a (single) <code>DESTINATION-TYPE</code> attribute contained in <code>node</code> to an XML <code>Content</code> object.<br>
     * 
     * @param node
     *            the node which contains the <code>DESTINATION-TYPE</code> attribute
     * @param options
     *            WriterOptions to be used while writing
     * @param status
     *            is used to signal any errors that occur during the parsing
     * @return Content object that represents <code>DESTINATION-TYPE</code> attribute; {@code null} in case any errors occured
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // getValues may already have recorded an error in status, so status is checked before the
        // null result.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if (attrValues == null)
        {
            return null;
        }
        // The element may occur at most once; more than one value is reported as an error and
        // nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // Comments attached to the value are kept around the written element, so reading and
        // writing again preserves them.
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
     * Returns the values of the <code>DESTINATION-TYPE</code> attribute which are found in the <code>node</code> object.<br>
     * 
     * @param node
     *            the node which contains the <code>DESTINATION-TYPE</code> attribute(s)
     * @param options
     *            only a subset of the WriterOptions is actually used
     * @param status
     *            is used to signal any errors that occur during the parsing
     * @return the verified values of <code>DESTINATION-TYPE</code> attribute that are found in <code>node</code>
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // The foreign-reference hook looks up the value under ATTR_NAME, the name endElement uses
        // when it stores the attribute.
        CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
                    // Values that fail verification are dropped; with validation on, a failure
                    // also sets an error, which ends the loop at the next check.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // The check follows every value, so the first error stops the loop and no
                    // partial list is returned.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The hook's array is replaced by the filtered list; an empty source yields an empty
            // array, not null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation disabled every value is accepted unchanged, including ones outside the
        // restriction.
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

    /**
     * Parse a <code>DESTINATION-TYPE</code> attribute.<br>
     * <br>
     * 
     * @return (single) attribute of type <code>DESTINATION-TYPE</code>
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object attribute = null;
        String name = ATTR_NAME;
        // ATTR_NAME is never empty here, so this branch always runs; in classes with an empty
        // attribute name no attribute is built.
        if (!"".equals(name))
        {
            try
            {
                String value = xmlNode.getContent();
                // The raw character data goes through the foreign-reference hook, which may change
                // it or return null.
                value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);

                if (status.isOk())
                {
                    // A null value from the hook gives no attribute rather than one with a null
                    // entry; on an error status null is returned as well.
                    attribute = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
            }
            catch (InvalidOperationException ex)
            {
                // A hook failure is turned into a status entry instead of escaping the parser.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return attribute;
    }
}
