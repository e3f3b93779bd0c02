package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Call back for attribute SYMBOLIC-NAME-VALUE. Attribute class to read, write,
 * verify and create an attribute 'SYMBOLIC-NAME-VALUE'. The attribute has an
 * attribute name 'SYMBOLICNAMEVALUE'. It is attribute of the ConfigParameter
 * Model ECUCParameterDef. The attribute type is boolean.
 */
@Customized
public class SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer
{

    /**
     * The only available instance of this attribute.
     */
    public static final SYMBOLIC_NAME_VALUE INSTANCE;
    /**
     * The tag string.
     */
    public static final String TAG = "SYMBOLIC-NAME-VALUE";
    /**
     * The attribute name 'SYMBOLICNAMEVALUE'.
     */
    public static final String ATTR_NAME = "SYMBOLICNAMEVALUE";
    /**
     * The restriction.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Reader lookup for XML attributes on the SYMBOLIC-NAME-VALUE element; startAttribute returns
     * null for any name not put here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static
    {
        // INSTANCE is assigned first in the static block, before the attribute map is filled.
        INSTANCE = new SYMBOLIC_NAME_VALUE();

        // Sized for the two entries S and T put below.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        // the XML attributes S and T are ignored
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the content for the SYMBOLIC-NAME-VALUE attribute. Writes the
     * attribute for an ECUCParameterDef element and
     * follows further ParserOptions.
     * 
     * @param node
     *            the ECUCParameterDef element.
     * @param options
     *            write options
     * @param status
     *            the operation status
     * @return Content which include the SYMBOLIC-NAME-VALUE, otherwise null
     *         (e.g. no definition)
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
        {
            // A status that is already not ok, or that getValues turned bad, stops writing before
            // any element is built.
            return null;
        }

        if (attrValues == null)
        {
            // Null means no attribute, a default value or an error already added to the status;
            // nothing is written.
            return null;
        }

        if (attrValues.size() > 1)
        {
            // The element may occur at most once, so two or more values are a max-occurrence
            // violation and nothing is written.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        // read the one available value
        String[] values = attrValues.getValues();

        // The content is a holder: comments attach to it and each value becomes a child element,
        // so an empty value array yields comments only.
        Content content = new Content();

        // add predefined values to content
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Returns the node values of the SYMBOLICNAMEVALUE attribute. Returns the
     * verified values for the given node; an attribute with its default value
     * yields null.
     * 
     * @param node
     *            the ECUCParameterDef node
     * @param options
     *            WriterOptions
     * @param status
     *            the operation status
     * @return Values, null if error, no attribute defined or default value
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // An attribute still at its default is treated like a missing one and yields null, so
        // defaults are never written.
        if ((attr != null) && !attr.isDefault())
        {
            CommentedValues cValues;

            if (attr instanceof IAutomaticAttribute)
            {

                try
                {
                    // Automatic values are only evaluated when XPath writing is on or the node is
                    // a data node; otherwise only a comment naming the path is produced, with a
                    // warning.
                    if (!(options.isWriteXPath() || (node instanceof IDataNode)))
                    {

                        try
                        {
                            // if the calculated attribute is defined and not
                            // create xpath => only write commented
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            CommentedValues comment = new CommentedValues();
                            // This result has no values, only a pre-comment of the form "
                            // @Calculated <path>: <attribute>", which write turns into a
                            // comment-only content.
                            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());

                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                            return comment;

                        }
                        catch (InvalidOperationException ioex)
                        {
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }
                    else
                    {
                        // use calculated path
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    }
                }
                catch (Exception ex)
                {
                    // Any exception while evaluating an automatic attribute, not only
                    // InvalidOperationException, is reported as a calculated-attribute error.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                    return null;
                }
            }
            else
            {
                try
                {
                    // plain path (automatic resolved path will be catched
                    // before)
                    cValues = new CommentedValues(attr.getValues(node));
                }
                catch (InvalidOperationException ex)
                {
                    // error getting plain values
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }

            if (cValues != null)
            {
                // create list for verified values
                List<String> verifiedValues = new ArrayList<String>();
                String[] values = cValues.getValues();
                if (values != null)
                {
                    for (String value : values)
                    {
                        // Values failing the restriction are dropped from the result, while the
                        // loop keeps going as long as the status stays ok.
                        if (verifyValue(node, ATTR_NAME, value, options, status))
                        {
                            verifiedValues.add(value);
                        }

                        // Checked after every value, so a status already bad on entry ends the
                        // loop after the first value and returns null.
                        if (!status.isOk())
                        {
                            // error validating values
                            return null;
                        }
                    }
                }

                // set the verified values to CommentedValues
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

            }

            // The verified values replace the original ones, so size() in write counts only values
            // that passed.
            return cValues;
        }

        return null; // attribute not available
    }

    /**
     * Verifies the value of SYMBOLICNAMEVALUE attribute.
     * 
     * @param node
     *            the node where the error may occur
     * @param attribName
     *            the attribute name
     * @param value
     *            the value
     * @param options
     *            the writer options
     * @param status
     *            the operation status
     * @return true if valid or validation is disabled, otherwise false and an
     *         input status of error or warning
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                      OperationStatus status)
    {
        // With validation off every value passes, including ones outside 0, 1, true or false.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // The restriction allows only 0, 1, true or false; for example "yes" is rejected and
        // reported with the restriction text.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                                                                        RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(
                                              String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        // Only S and T are known; they map to the ignore reader, and any other name returns null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The element has no child elements, so none get a reader.
        return null;
    }

    @Override
    public Object endElement(
                             IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        // ATTR_NAME is a non-empty constant, so this branch is always taken.
        if (!"".equals(ATTR_NAME))
        {
            try
            {
                String value = xmlNode.getContent();
                // The shared boolean attribute hook may transform the raw text; a null result
                // produces no attribute.
                value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
                if (status.isOk())
                {
                    // The attribute is created only while the status stays ok, holding the single
                    // read value.
                    return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                                                                                              	ATTR_NAME,
                                                                                              	new String[]
                                                                                              	{ value });
                }
                else
                {
                    return null;
                }
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
