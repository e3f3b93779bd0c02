package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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
 * Reader and writer for one DESTINATION-REF element: the element text is the reference path and
 * the DEST attribute is written beside it.
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{

    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

    public static final String TAG = "DESTINATION-REF";

    public static final String ATTR_NAME = "REF";

    /**
     * A reference path is one or more segments joined by '/', with an optional leading '/'. Each
     * segment starts with a letter and has up to 1024 further letters, digits or underscores. For
     * example "/Mod/Cont_1" passes, while "1Mod" or "a//b" fail.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static
    {
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // DEST is read through its own attribute reader, while BASE, S and T are ignored.
        s_attributes.put(DEST.TAG, DEST.INSTANCE);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
        {
            return null;
        }

        if (attrValues == null)
        {
            return null;
        }

        // Unlike DEFAULT-VALUE, any number of reference values may be written here, each as its
        // own element.
        String[] values = attrValues.getValues();

        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values)
            {

                // The XSD attributes are looked up from the node for every value, so each written
                // reference carries the same DEST attribute.
                Map<String, String> attributes = getXSDAttributes(node, attrValue, options, status);
                // The attribute map is returned even on failure, so this status check is what
                // stops a partial element from being written.
                if (!status.isOk())
                {
                    return null;
                }

                Content attr = new Content(TAG, attrValue, attributes);
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME,
                restriction, options, status);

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

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {

        if (!options.isValidationEnabled())
        {
            return true;
        }

        // Only runs with validation enabled. A value that fails the path pattern is recorded as a
        // violated restriction and dropped by getValues, not written.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values;

        values = DEST.getValues(node, options, status);

        if (!status.isOk())
        {
            return attributes;
        }

        if (values != null)
        {
            // An empty value set writes no DEST attribute; more than one is a max-occurrence
            // error.
            if (values.size() > 0)
            {
                if (values.size() > 1)
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                    return attributes;
                }
                attributes.put(DEST.TAG, values.getValues()[0]);
            }
        }
        return attributes;
    }

    /**
     * Returns the IXSDAttributeReader object for the given attribute name. This object is responsible for reading the attribute value.
     * 
     * @param attrName
     *            name of the attribute.
     * @param xmlNode
     *            XMLNode as passed from the parser to the current <code>IGenericReader</code>.
     * @param status
     *            Operation status of the parser. Provide information about the current state of the parser and can be used to force the parser to stop.
     * 
     * @return the reader for the given attribute, or <code>null</code> if the attribute is unknown
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Returns the reader for a sub element of this element.
     * 
     * @param xmlNode
     *            node holding all information about the sub element.
     * @param status
     *            Operation status of the parser. Provide information about the current state of the parser and can be used to force the parser to stop.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // DESTINATION-REF has no child elements, so every sub element is left unhandled.
        return null;
    }

    /**
     * returns the parsed Object
     * 
     * @param xmlParser
     *            parser parsing the current XML file. It can be used to parse sub elements inside this element.
     * @param xmlNode
     *            node holding all information about the current element.
     * @param status
     *            Operation status of the parser. Provide information about the current state of the parser and can be used to force the parser to stop.
     * 
     * @return the given parsed object
     */
    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        if (!ATTR_NAME.equals(""))
        {
            try
            {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);

                if (status.isOk())
                {
                    return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
            } catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
