/*
 * Reads and writes the DESTINATION-REF element, whose text is a reference path stored as the REF
 * attribute and whose DEST XML attribute names the target definition type. Writing starts at
 * write, which gets the REF values through getValues and then builds a DESTINATION-REF element
 * with the DEST attribute from getXSDAttributes, which in turn uses DEST.getValues. Reading goes
 * through the shared INSTANCE: startAttribute picks a reader for each XML attribute from the
 * static s_attributes table, and endElement turns the element's text into the REF data-model
 * attribute. Errors go into the caller's OperationStatus, and each step stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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

/**
 * Defines a tag in context:
 * 
 * <CODE>
 * <PRE>
 * <B>&lt;DESTINATION-REF DEST = &quot;&lt;destination-ref&gt;&quot;&gt;</B>&lt;ref&gt;&lt;/ref&gt;<B>&lt;/DESTINATION-REF&gt;</B><BR>
 * <B><U>Attributes</U>:</B><BR>
 * &lt;destination-ref&gt; = destination.type<BR>
 * DEST is optional and may occur at most once inside the DESTINATION-REF element<BR>
 * <BR>
 *  
 * <B>&lt;ref&gt;</B> = ecuc-symbolic-name-reference-def<BR>
 * 
 * </PRE>
 * </CODE>
 * 
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
    public final static DESTINATION_REF INSTANCE = new DESTINATION_REF();

    /** container name */
    public final static String TAG = "DESTINATION-REF"; //$NON-NLS-1$

    /** attribute name */
    public final static String ATTR_NAME = "REF"; //$NON-NLS-1$

    /** effective restriction for attribute */
    public final static Restriction RESTRICTION = new Restriction("", //$NON-NLS-1$
        "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1); //$NON-NLS-1$

    /**
     * Maps each XML attribute name that may appear on DESTINATION-REF to its reader; it is filled
     * once by the static block below and afterwards only read by startAttribute.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = 
        new HashMap<String, IXSDAttributeReader>(8);
    static
    {
        // DEST is handled by the DEST class of the destination_ref package under
        // ecuc_symbolic_name_reference_def, whose restriction allows only
        // ECUC-PARAM-CONF-CONTAINER-DEF.
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE are registered with IGNORE_ELEMENT, and INDEX with
        // INDEXED_REF_NOT_SUPPORTED, so lookups of these names return those readers rather than
        // null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see IGenericReader#write
     */
    public static Content write(INode t_node, WriterOptions t_options, OperationStatus t_status)
    {
        CommentedValues attrValues = getValues(t_node, t_options, t_status);
        if (!t_status.isOk())
        {
            return null;
        }

        // No values means no DESTINATION-REF element is written at all.
        if (attrValues == null)
        {
            return null;
        }

        // The element may occur at most once, so two or more values are reported as a
        // max-occurrence violation and nothing is written.
        if (attrValues.size() > 1)
        {
            t_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
                t_node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments attached to the values are placed on the surrounding Content, not on the
        // element itself.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                // Each element gets its DEST attribute from getXSDAttributes, which can record a
                // failure; the status check that follows catches it.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(t_node, attrValue,
                    t_options, t_status));

                if (!t_status.isOk())
                {
                    return null;
                }

                content.add(attr);
            }
        }
        return content;
    }

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#getValues
     */
    public static CommentedValues getValues(INode t_node, WriterOptions t_options,
        OperationStatus t_status)
    {
        // Candidate REF values come from the asc402 DESTINATION_REF hook, which is given this
        // class's ATTR_NAME and RESTRICTION; the filtering below works the same way as in
        // DEST.getValues.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
            DESTINATION_REF.INSTANCE.getValues(t_node,
            ATTR_NAME, RESTRICTION, t_options, t_status);
        if (!t_status.isOk())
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
                    // Unlike DEST, rejected values here are reported under ATTR_NAME, which is
                    // REF.
                    if (verifyValue(t_node, ATTR_NAME, value, t_options, t_status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!t_status.isOk())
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
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#verifyValue
     */
    public static boolean verifyValue(INode t_node, String t_attribName, String t_value,
        AbstractWriterOptions t_options, OperationStatus t_status)
    {
        if (!t_options.isValidationEnabled())
        {
            return true;
        }

        // The pattern given to RESTRICTION describes a path of one or more segments separated by
        // slashes, with an optional leading slash. Each segment is a letter followed by at most
        // 127 letters, digits or underscores. For example, /Can/CanGeneral fits it, while 1Can or
        // a 129-character segment does not.
        if (!RESTRICTION.isValid(t_value))
        {
            t_status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(t_node, t_attribName,
                t_value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#getXSDAttributes
     */
    public static Map<String, String> getXSDAttributes(INode t_node, String t_value,
        WriterOptions t_options, OperationStatus t_status)
    {
        // LinkedHashMap keeps insertion order, so attributes are written in the order they are put
        // here.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(t_node, t_options, t_status);

        if (!t_status.isOk())
        {
            // On failure an empty map is still returned, so callers must check t_status, as write
            // does.
            return attributes;
        }

        if ((values != null) && (values.size() > 0))
        {
            // DEST may occur at most once, so for two or more values the violation is recorded and
            // no DEST entry is added.
            if (values.size() > 1)
            {
                t_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    DEST.TAG, 1, t_node));
                return attributes;
            }

            // With exactly one value, the map holds DEST mapped to that value; with none, the map
            // stays empty and the element is written without DEST.
            attributes.put(DEST.TAG, values.getValues()[0]);
        }

        return attributes;
    }

    /* IGeneric Reader overrides */

    /**
     * {@inheritDoc}
     * 
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode t_xmlNode, AbstractReaderOptions t_options,
        OperationStatus t_status)
    {
        // No nested element of DESTINATION-REF gets a reader.
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser t_parser, XMLNode t_xmlNode, AbstractReaderOptions t_options,
        OperationStatus t_status)
    {
        Object ret = null;
        // ATTR_NAME is REF, so this branch is always taken.
        if (!ATTR_NAME.equals("")) //$NON-NLS-1$
        {
            try
            {
                String value = t_xmlNode.getContent();
                // The raw text is passed through the asc402 hook's getValue, and the hook's
                // result, not the raw text, is what gets stored.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
                    DESTINATION_REF.INSTANCE.getValue(t_xmlNode, value, t_options, t_status);

                if (!t_status.isOk())
                {
                    return null;
                }

                // A null from the hook yields no attribute; otherwise a REF attribute holding the
                // single value is created.
                ret = value == null ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            }
            catch (InvalidOperationException e)
            {
                // A factory failure is recorded in t_status, and ret stays null.
                t_status.addStatus(e.getStatus());
            }
        }
        return ret;
    }

    /* Container Content Reader overrides */

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeContainer#startAttribute
     */
    @Override
    public IXSDAttributeReader startAttribute(String t_attrName, XMLNode t_xmlNode,
        AbstractReaderOptions t_options, OperationStatus t_status)
    {
        // Any name not in s_attributes gives null.
        return s_attributes.get(t_attrName);
    }
}
