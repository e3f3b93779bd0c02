/*
 * Converts a node's AUTO attribute to an IS-AUTO-VALUE element and back. getValues reads the
 * attribute directly from the node. A calculated (automatic) attribute is evaluated against
 * InvalidNode.get() in XPath mode or for data nodes; otherwise it is turned into a descriptive
 * pre-comment with a warning. Values are filtered through verifyValue against RESTRICTION, and
 * write emits one attribute-less element per value. When reading, endElement passes the text
 * through the asc402 hook's getValue and returns the resulting AUTO attribute directly.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reader/writer class of the node.<br>
 * 
 * Parent node:  {@link ECUC_PARAMETER_VALUE ECUC-PARAMETER-VALUE}<br>
 */
@Customized
public class IS_AUTO_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader instance; the writer side uses only static methods.
     */
    public static final IS_AUTO_VALUE INSTANCE           = new IS_AUTO_VALUE();
    /**
     * Tag of that node.
     */
    public static final String        TAG                = "IS-AUTO-VALUE";
    /**
     * Data model attribute name of the node. (e.g. &lt;node attrName="value" />)
     */
    public static final String        ATTR_NAME          = "AUTO";
    /**
     * Accepts only boolean spellings such as "0" or "true"; a value such as "TRUE" contains none
     * of the alternatives and fails.
     */
    public static final Restriction   RESTRICTION        = new Restriction("", "0|1|true|false", -1);
    
    /**
     * Only the S and T attributes are known; startAttribute returns null for any other name.
     */
    private static final Map<String, IXSDAttributeReader>     s_attributes       = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        s_attributes.put(// Signature
                "S",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(// Target 
                "T",
                ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Write node to XML content (in ASC file format). 
     * @param node The Node.
     * @param options Writer options of the node.
     * @param status The status. 
     * @return The created XML node or <code>null</code>.
     */
    public static Content write(final INode node, final WriterOptions options,
            final OperationStatus status)
    {
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) { return null; }
        // A calculated attribute arrives here as a CommentedValues carrying only a pre-comment; if
        // it holds no values, the output is that comment with no element.
        if (attrValues == null) { return null; }
        // At most one value is allowed; more report a max-occurrence violation and write nothing.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                    1,
                                                                                    node));
            return null;
        }
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        Content attr;
        if (values != null)
        {
            for (final String attrValue : values)
            {
                // This element carries no XSD attributes, only the value as text.
                attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status)
    {
        // A missing attribute, or one still at its default, writes nothing.
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || (attr.isDefault())) { return null; }
        CommentedValues cValues;
        if (attr instanceof IAutomaticAttribute)
        {
            try
            {
                // In XPath mode or for an IDataNode, the calculated value is evaluated against
                // InvalidNode.get() rather than this node.
                if (options.isWriteXPath() ||  node instanceof IDataNode)
                {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
                else
                {
                    try
                    {
                        // Otherwise the value is not evaluated: the node's ASPath without its type
                        // goes into a " @Calculated <path>: <attribute>" pre-comment, a warning is
                        // added, and the result skips verification.
                        String path = node.getPathOfNode("ASPath");
                        path = PathPointer.getWithoutType(path);
                        final CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": "+attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    }
                    catch(InvalidOperationException ioex)
                    {
                        // Path lookup failures keep their own status here instead of falling
                        // through to the generic calculated-attribute error below.
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            }
            catch (final Exception ex)
            {
                // Any other exception while evaluating a calculated attribute is reported as
                // CALCULATED_ATTRIBUTE_ERROR, and nothing is written.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }
        else
        {
            try
            {
                // A plain attribute is evaluated against the node itself.
                cValues = new  CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null)
        {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null)
            {
                for (final String value : values)
                {
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // A verification failure that makes status not ok discards the whole result;
                    // otherwise only the failing value is dropped.
                    if (!status.isOk()) { return null; }
                }
            }
            // The filtered values replace the originals in place, so any comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verify the value of the node. 
     * @param node The Node.
     * @param attribName Name for which the value should get verified.
     * @param value The value.
     * @param options Writer options of the node.
     * @param status The status.
     * @return Is verified <code>true</code> otherwise <code>false</code>.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation disabled, every value is accepted unchecked.
        if (!options.isValidationEnabled()) { return true; }
        boolean valid = true;
        // A mismatch records VIOLATED_RESTRICTION with the attribute name, the value and the
        // pattern.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                        attribName,
                                                                        value,
                                                                        RESTRICTION.toString()));
            valid = false;
        }
        return valid;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status)
    {
        // No child elements are expected; every child tag returns null.
        return null;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    @SuppressWarnings("unused")
    public Object endElement(
            final IXMLParser parser,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status
    )
    {
        Object ret = null;
        // ATTR_NAME is "AUTO", so this branch always runs.
        if (!"".equals(ATTR_NAME))
        {
            try
            {
                String value = xmlNode.getContent();
                // The asc402 hook normalises the raw text and may return null, which leaves ret
                // null.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (!status.isOk()) { return null; }
                ret =  value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // The exception's status is passed on so the caller sees why reading failed.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // The attribute is returned directly, with no hook endElement step after it.
        return ret;
    }
}
