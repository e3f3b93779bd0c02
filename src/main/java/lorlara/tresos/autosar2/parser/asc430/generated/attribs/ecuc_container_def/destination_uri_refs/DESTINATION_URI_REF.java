/*
 * Converts between a node's DESTINATION-URI attribute and DESTINATION-URI-REF XML elements. For
 * writing, write calls getValues, which fetches the values through the asc421 DESTINATION_URI_REF
 * hook and keeps those that verifyValue accepts. write then emits one element per value, each with
 * the DEST attribute built by getXSDAttributes. For reading, the parser gets attribute readers
 * from startAttribute, and endElement turns the element text, passed through the same hook, into a
 * one-value attribute. One OperationStatus is threaded through every step, and each method stops
 * as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer
{
    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    public static final String TAG =
            "DESTINATION-URI-REF"; //$NON-NLS-1$

    public static final String ATTR_NAME =
            "DESTINATION-URI"; //$NON-NLS-1$

    /**
     * Each value must be a path of segments, with an optional leading slash, where each segment is
     * a letter followed by at most 1024 letters, digits or underscores; /Can/CanConfig passes,
     * /Can/1x fails because a segment starts with a digit.
     */
    public static final Restriction RESTRICTION =
            new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$ //$NON-NLS-2$


    /**
     * Readers for this element's XML attributes, filled once in the static block and afterwards
     * only read by startAttribute: DEST goes to DEST.INSTANCE, S, T and BASE are ignored, and
     * INDEX gets the not-supported reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
            new HashMap<String, IXSDAttributeReader>(8);

    static
    {
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
    }

    /**
     * Returns a container Content that carries the values' pre and post comments and holds one
     * DESTINATION-URI-REF child per verified value; returns null when the status fails or the node
     * yields no values, while an empty value array gives a container with no children.
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status)
    {
        String[] values;
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
        {
            return null;
        }

        if (attrValues == null)
        {
            return null;
        }

        values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        Content attr;
        if (values != null)
        {
            for (String attrValue : values)
            {
                attr = new Content(TAG, attrValue, getXSDAttributes(node,
                        attrValue, options, status));
                // getXSDAttributes returns an empty map on failure, so this status check keeps an
                // element without its DEST from being added.
                if (!status.isOk())
                {
                    return null;
                }

                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Filters the hook's values in order through verifyValue; for example, with validation on,
     * /A/B and 9x come back, 9x fails the pattern and adds a restriction status, so the result
     * holds only /A/B, or is null if that status makes isOk false.
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status)
    {
        CommentedValues cValues;
        Restriction restriction = RESTRICTION;
        String[] values;
        List<String> verifiedValues;

        cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME,
                restriction, options, status);

        if (!status.isOk())
        {
            return null;
        }

        if (cValues != null)
        {
            // write only valid values
            verifiedValues = new ArrayList<String>();
            values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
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
            cValues.setValues(verifiedValues
                    .toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * With validation disabled any value passes unchecked; otherwise a value RESTRICTION rejects
     * adds a VIOLATED_RESTRICTION status naming the attribute, the value and the restriction, and
     * yields false.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status)
    {

        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * Builds one element's attribute map from the node's DEST values and allows at most one of
     * them; a failing status, or two or more DEST values (which add
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE), returns the map empty, so callers can tell failure apart
     * from a node with no DEST only by the status.
     */
    public static Map<String, String> getXSDAttributes(INode node,
            String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        String attrValue;
        CommentedValues values;

        // common xsd attributes
        values = DEST.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status
                        .addStatus(ParserOperationStatus
                                .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1,
                                        node));
                return attributes;
            }
            attrValue = values.getValues()[0];
            attributes.put(DEST.TAG, attrValue);

        }
        return attributes;

    }

    /**
     * Gives null for any attribute name not registered in s_attributes.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * This element has no child elements to read.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    /**
     * Passes the element text through the asc421 hook and wraps a non-null result as a
     * DESTINATION-URI attribute holding that one value, while a null value gives null; an
     * InvalidOperationException from the hook or from createAttribute adds its status and gives
     * null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        if (!"".equals(ATTR_NAME)) //$NON-NLS-1$
        {
            try
            {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
                }

                ret = (value == null) ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }

}
