/*
 * Maps the XML element L-2 to the data-model attribute DESC in both directions. Writing runs
 * write, which takes its values from getValues; getValues fetches them through the asc21 hook's
 * INSTANCE and filters them with verifyValue. Write then emits one L-2 element per value. Reading
 * resolves attribute names through a static table in startAttribute and turns the element text
 * into a DESC attribute in endElement. The write steps and endElement return null once the shared
 * OperationStatus reports failure.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.ml_data_model_2;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.l_2.L;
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
public class L_2 implements IGenericReader, IXSDAttributeContainer
{
    public static final L_2 INSTANCE = new L_2();

    public static final String TAG = "L-2";

    /**
     * DESC is the data-model attribute that L-2 text is read into and written from.
     */
    public static final String ATTR_NAME = "DESC";
    /**
     * Maps XML attribute names to their readers: S and T go to the factory's ignore reader, and L
     * goes to the l_2 L reader. The table is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(L.TAG, L.INSTANCE);
    }

    /**
     * Returns null when getValues fails or yields nothing. Pre- and post-comments go on the outer
     * Content, and each value becomes a child in order, so {"a", "b"} gives two L-2 children. A
     * status failure inside the loop discards the children built so far.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
            return null;

        if (attrValues == null)
            return null;

        String[] values = attrValues.getValues();
        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                    return null;

                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // No restriction is passed to the hook; per-value checks happen in verifyValue.
        Restriction restriction = null;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk())
            return null;

        // Values are copied in order into a new array. The first check that leaves status not OK
        // returns null instead of a partial list.
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            if (values != null)
            {
                for (String value : values)
                {
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);

                    if (!status.isOk())
                        return null;
                }
            }

            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Returns true on both paths, so getValues keeps every value and adds no status entries.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;

        return true;
    }

    /**
     * The emitted element's XSD attributes come from the hook, called with the same arguments.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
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
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {

        if (!ATTR_NAME.equals(""))
        {
            try
            {
                // The raw text passes through the hook's getValue. If status stays OK, the result
                // is one DESC attribute holding a single-element array, or null when the hook
                // returned null. If status is not OK, control falls through to the final null.
                String value = xmlNode.getContent();

                value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);

                if (status.isOk())
                    return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // The exception's status is merged into the caller's status, so the failure is
                // reported rather than thrown.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return null;
    }
}
