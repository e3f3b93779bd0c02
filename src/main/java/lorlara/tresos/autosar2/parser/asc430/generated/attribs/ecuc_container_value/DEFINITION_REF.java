/*
 * Converts between a node's DEF attribute and a single DEFINITION-REF XML element. write takes the
 * values from getValues, which fetches them through the asc402 DEFINITION_REF hook and keeps those
 * that verifyValue accepts. write refuses more than one value and emits the element with the DEST
 * attribute from getXSDAttributes. On reading, endElement turns the element text into a DEF
 * attribute, then hands that result to the asc402 hook's endElement, whose return value is final.
 * One OperationStatus is shared by every step, and each method stops when it fails.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    public static final String TAG =
            "DEFINITION-REF"; //$NON-NLS-1$

    public static final String ATTR_NAME =
            "DEF"; //$NON-NLS-1$

    /**
     * Same path rule as for destination URIs: optionally slash-prefixed segments, each a letter
     * followed by at most 1024 letters, digits or underscores, so /Dem/DemGeneral passes and
     * /Dem/_x fails.
     */
    public static final Restriction RESTRICTION =
            new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$ //$NON-NLS-2$


    /**
     * Attribute readers consulted by startAttribute: DEST goes to this package's DEST reader, S, T
     * and BASE are ignored, and INDEX gets the not-supported reader.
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
     * Emits at most one DEFINITION-REF element inside a container Content that carries the values'
     * pre and post comments; returns null on a failed status, when the node yields no values, or
     * when it yields more than one.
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

        // Only one value may be written, so two surviving values add
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and nothing is written; because this check runs after
        // filtering, an extra value that verifyValue rejected does not count.
        if (attrValues.size() > 1)
        {
            status
                    .addStatus(ParserOperationStatus
                            .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
                                    node));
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
                // A DEST failure leaves an empty map, so this status check stops the element from
                // being written without its DEST.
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
     * Fetches the DEF values from the asc402 hook and keeps, in order, those that verifyValue
     * accepts; for example, /Dem/DemGeneral and 2x come back, 2x fails the pattern and adds a
     * restriction status, which leaves only /Dem/DemGeneral, or null if the status is then not ok.
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status)
    {
        CommentedValues cValues;
        Restriction restriction = RESTRICTION;
        String[] values;
        List<String> verifiedValues;

        cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);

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
     * Skips every check when validation is disabled; otherwise a value that RESTRICTION rejects
     * adds VIOLATED_RESTRICTION with the attribute name, the value and the restriction, and
     * returns false.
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
     * At most one DEST value is allowed; a failed status or a second DEST value (which adds
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE) returns the map empty, so only the status distinguishes
     * failure from a node with no DEST.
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
     * Gives null for attribute names missing from s_attributes.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    /**
     * Builds a DEF attribute from the element text once the asc402 hook's getValue has adjusted
     * it, or null for a null value; a failed status, or an InvalidOperationException whose status
     * is added, returns null before the hook's endElement runs.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;

        if (!"".equals(ATTR_NAME)) //$NON-NLS-1$
        {
            try
            {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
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
        else
        {
            ret = null;
        }

        // The hook's endElement receives the attribute or null, and its return value replaces it
        // as the result.
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
        return ret;
    }

}
