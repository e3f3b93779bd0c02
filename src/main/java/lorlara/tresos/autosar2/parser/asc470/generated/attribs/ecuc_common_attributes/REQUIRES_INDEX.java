package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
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
 * <code>ECUC-COMMON-ATTRIBUTES</code> has an attribute <code>REQUIRES-INDEX</code>.
 *  <p><h2>Code Generator Info</h2></p>
 *  <table border="1">
 *      <tr>
 *          <td>Type of this element</td>
 *          <td><code>XSD_ATTRIBUTE</code></td>
 *      </tr>
 *  </table>
 * 
 *  <p><h2>XSD Info</h2></p>
 *  <table border="1">
 *    <thead>
 *      <tr>
 *       <th>Name</th>
 *       <th>Max Occurrence</th>
 *       <th>Content- / Subclasses</th>
 *       </tr>
 *   </thead>
 *   <tr>
 *     <td rowspan="4">REQUIRES-INDEX</td>
 *     <td rowspan="4">1</td>
 *     <td>0</td>
 *   </tr>
 *   <tr>
 *     <td>1</td>
 *   </tr>
 *   <tr>
 *     <td>true</td>
 *   </tr>
 *   <tr>
 *     <td>false</td>
 *   </tr>
 * </table>
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{

    /**
     * Static instance of this class.
     */
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

    /**
     * Tag of this class.
     */
    public static final String TAG = "REQUIRES-INDEX";

    /**
     * Attribute name
     */
    public static final String ATTR_NAME = "REQUIRES-INDEX";

    /**
     * Container for acceptable range of values of this attribute.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Xsd Attribute contaiers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * static initializer to populate xsd attribute
     */
    static
    {
        // Attribute names S and T on this element are accepted but ignored; any other name yields
        // null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the attribute of the given node as XML content.
     * @param node the node holding the attribute
     * @return the content, or null if there is nothing to write or an error occurred
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // The status is checked before the null result, so a failure recorded while reading values
        // stops the write even when values were returned.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk() || attrValues == null)
            return null;
        // The XSD allows at most one occurrence, so several values are reported as a violation and
        // nothing is written for this node.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // Comments are attached even when no values remain, so a calculated attribute that is only
        // remarked on still produces a comment.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // Values rejected by verification were dropped in getValues, so only accepted values
        // become attributes here.
        if (values != null)
            for (int i = 0; i < values.length; ++i)
            {
                String attrValue = values[i];
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        return content;
    }

    /**
     * Reads the verified values of the attribute from the given node.
     * @return the values, or null if the attribute is missing, default or an error occurred
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // A missing attribute and one still at its default value are treated the same, and neither
        // is written.
        if (attr == null || attr.isDefault())
            return null;
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute)
        {
            try
            {
                // Calculated values are evaluated only when XPath output is off and the node is a
                // data node; otherwise the value is replaced by a comment and a warning.
                if (!options.isWriteXPath() && !(node instanceof IDataNode))
                    /*
                     * in case the value is calculated but it's an ASNode subtree
                     * it is ignored and a remark is added.
                     */
                {
                    try
                    {
                        // The path is taken from the ASPath form of the node without its type, so
                        // the comment names where the calculated value lives.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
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
                    // Calculated attributes are evaluated against InvalidNode rather than the node
                    // itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            }
            catch (Exception ex)
            {
                // Any failure while evaluating a calculated attribute becomes a single
                // calculated-attribute error, whatever its cause.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }
        else
        {
            try
            {
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        //
        // verify the value
        //
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // A value that fails the restriction is left out, but the loop goes on; it
                    // stops only once the status is no longer ok.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                        return null;
                }
            }
            // The verified list replaces the original values, so a fully rejected set leaves an
            // empty array rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * perform validation of a value against xsd.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;
        // Accepted values are exactly 0, 1, true and false, as given by the restriction pattern.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                    .toString()));
            return false;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // ATTR_NAME is non-empty in this class, so this check never returns here.
        if ("".equals(ATTR_NAME))
            return null;

        try
        {
            String value = xmlNode.getContent();
            // Empty element content is stored as an empty string, so the attribute is always
            // created with one value.
            if (value == null)
                value = "";
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                    ATTR_NAME, new String[] { value } );
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute
     * (java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

}
