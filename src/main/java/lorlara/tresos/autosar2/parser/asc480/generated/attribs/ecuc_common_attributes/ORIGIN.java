/*
 * Reads and writes the ORIGIN attribute of a data-model node. write asks getValues for the values,
 * allows at most one, and wraps it together with any pre- and post-comments in Content. getValues
 * reads the attribute straight from the node: default attributes give null, calculated (automatic)
 * attributes give either their values or only a comment, and every value passes through
 * verifyValue. When XML is read, startAttribute sends the S and T attributes to an ignoring
 * reader, nested elements get no reader, and endElement turns the element text into the attribute.
 * Every step shares one OperationStatus and gives up with null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * The reader side uses the shared INSTANCE. The writing methods are static and keep no state
 * between nodes.
 */
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{

    // instance
    public static final ORIGIN INSTANCE = new ORIGIN();

    // tag
    public static final String TAG = "ORIGIN";

    // attribute name
    public static final String ATTR_NAME = "ORIGIN";

    // restriction
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    // attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // startAttribute looks names up here, so S and T go to ASParserFactory.IGNORE_ELEMENT and
        // any other name gets null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    @SuppressWarnings("boxing")
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // getValues reports failures through the status, not its return value, so the status is
        // checked before the result.
        CommentedValues attrValues = ORIGIN.getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        //validate multiplicity
        if (attrValues.size() > 1)
        {
            // The attribute may occur only once. Two or more values give this status and no
            // output, not a truncated write of the first value.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                            ORIGIN.ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // Comments attach to the outer Content. A comment-only result from the calculated branch
        // of getValues is still written, just without child elements.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                // Each value becomes a child Content built from ATTR_NAME and that value.
                Content attr = new Content(ORIGIN.ATTR_NAME,
                                attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    @SuppressWarnings("null")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        //get attribute
        IAttribute attr = node.getAttribute(ORIGIN.ATTR_NAME);
        // A node without the attribute writes nothing.
        if (attr == null)
        {
            return null;
        }
        // An attribute still at its default falls through to the final null and is not written.
        if (!attr.isDefault())
        {
            CommentedValues cValues = null;
            // if automatic
            if (attr instanceof IAutomaticAttribute)
            {
                // write comment only if not yet written xpath
                try
                {
                    // Real values are evaluated only when XPath writing is on or the node is a
                    // data node, and then with InvalidNode.get() passed instead of the node.
                    if (options.isWriteXPath() || (node instanceof IDataNode))
                    {
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    }
                    else
                    {
                        try
                        {
                            // Otherwise no value is written. The result carries only a pre-comment
                            // naming the node's path, and a warning is added to the status.
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            CommentedValues comment = new CommentedValues();
                            // For a node whose path resolves to "/A/B", the comment reads "
                            // @Calculated /A/B: " followed by the attribute's toString text.
                            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
                                            ORIGIN.ATTR_NAME, node));
                            return comment;
                        }
                        catch (InvalidOperationException ioex)
                        {
                            // A path that cannot be computed stops the write with that status.
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Any other exception while evaluating the automatic attribute becomes a
                    // calculated-attribute error and the attribute is skipped.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
                                    ORIGIN.ATTR_NAME, node));
                    return null;
                }
            }
            else
            {
                try
                {
                    // Ordinary attributes are evaluated against the node itself.
                    cValues = new CommentedValues(attr.getValues(node));
                }
                catch (InvalidOperationException ex)
                {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            //verify
            if (cValues != null)
            {
                List<String> verifiedValues = new ArrayList<String>();
                String[] values = cValues.getValues();
                if (values != null)
                {
                    for (String value : values)
                    {
                        // Here TAG and ATTR_NAME are both "ORIGIN", so the violation message reads
                        // the same either way. A failed value is dropped. A status that turns not
                        // ok discards the whole result.
                        if (ORIGIN.verifyValue(node, ORIGIN.TAG, value, options, status))
                        {
                            verifiedValues.add(value);
                        }
                        if (!status.isOk()) {
                            return null;
                        }
                    }
                }
                // The filtered array always replaces the original, turning a null array into an
                // empty one.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
        }
        return null;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation disabled, RESTRICTION is not consulted at all.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        if (!ORIGIN.RESTRICTION.isValid(value))
        {
            // The rejected value is reported and then left out by the caller's filter loop.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, ORIGIN.RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Names not in s_attributes give null.
        return ORIGIN.s_attributes.get(attrName);
    }
    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Child elements are not read into anything, because no reader is returned for them.
        return null;
    }
    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @SuppressWarnings("null")
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (ORIGIN.ATTR_NAME.equals(""))
        {
            ret = null;
        }
        else
        {
            try
            {
                // Missing element text is stored as an empty string, so an empty ORIGIN element
                // still creates an attribute.
                String value = xmlNode.getContent();
                if (value == null)
                {
                    value = "";
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ORIGIN.ATTR_NAME,
                                new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A factory failure is recorded and the element yields no attribute.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
