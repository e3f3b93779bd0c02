/*
 * Converts the boolean-style attribute WITH-AUTO to and from a single XML element of the same
 * name. Output runs write, then getValues, then verifyValue for each value, with RESTRICTION
 * deciding which values survive. Input runs through startAttribute, startElement and endElement,
 * and endElement delegates to createAttribute, which turns the element text into a data-model
 * attribute via a WITH_AUTO-specific hook. One OperationStatus is threaded through every call, and
 * each step returns null once it reports a problem.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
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
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer
{

    /**
     * Single shared instance; all lookup data is static, so the object carries no state of its
     * own.
     */
    public static final WITH_AUTO INSTANCE = new WITH_AUTO();

    public static final String TAG = "WITH-AUTO";

    public static final String ATTR_NAME = "WITH-AUTO";

    /**
     * Limits written values to the alternatives 0, 1, true and false; only verifyValue consults
     * it.
     */
    public static final Restriction RESTRICTION = new Restriction("","0|1|true|false",-1);

    /**
     * Reader lookup for XML attributes: S and T map to the ignore reader, and unlisted names yield
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options,OperationStatus status)
    {
        // The status is checked before the null test because getValues returns null both for a
        // default attribute and after reporting an error.
        CommentedValues attrValues = getValues(node,options,status);
        if (!status.isOk())
            return null;
        if (attrValues==null)
            return null;
        // At most one WITH-AUTO element is allowed; a two-value attribute is reported as a
        // max-occurrence violation and produces no output.
        if (attrValues.size()>1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("WITH-AUTO",1,node));
            return null;
        }
        String values[]=attrValues.getValues();
    
        Content content = new Content();
        // Pre- and post-comments are attached even with no values, which is how a calculated
        // attribute ends up as a comment-only Content.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values!=null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content("WITH-AUTO",attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static lorlara.tresos.autosar2.parser.CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions options, OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // An absent attribute or one still holding its default yields null without touching
        // status.
        if ((attr == null)||(attr.isDefault()))
        {
            return null;
        }
        lorlara.tresos.autosar2.parser.CommentedValues cValues=null;
        if (attr instanceof lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute)
        {
            try
            {
                // An automatic attribute is computed only for XPath output or data nodes, using
                // InvalidNode.get() as the evaluation context.
                if (options.isWriteXPath() || node instanceof IDataNode)
                {
                    cValues = new lorlara.tresos.autosar2.parser.CommentedValues(attr.getValues(lorlara.tresos.datamodel2.utility.InvalidNode.get()));
                }
                else
                {
                    // calculated values are not written, only noted as a comment
                    try
                    {
                        // The comment text joins the node's ASPath without type and the
                        // attribute's toString; a path failure records its own status instead.
                        String path = lorlara.tresos.datamodel2.data.node.PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        lorlara.tresos.autosar2.parser.CommentedValues comment = new lorlara.tresos.autosar2.parser.CommentedValues();
                        comment.setPreComment(" @Calculated "+path+": "+attr.toString());
                        status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
                        // Only a comment is returned, with no values, alongside a
                        // calculated-attribute warning.
                        return comment;
                    } catch (lorlara.tresos.lib2.util.InvalidOperationException ioex)
                    {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex)
            {
                // Any exception thrown while computing the automatic attribute becomes a
                // calculated-attribute error for this node.
                status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
                return null;
            }
        }
        else
        {
            try
            {
                // Non-automatic attributes are read directly against the current node.
                cValues = new lorlara.tresos.autosar2.parser.CommentedValues(attr.getValues(node));
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues!=null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values!=null)
            {
                for (String value : values)
                {
                    // A value that fails verification is left out and its violation recorded; the
                    // following status check then aborts, so one bad value discards the whole
                    // list.
                    if (verifyValue(node,ATTR_NAME, value,options,status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                        return null;
                }
            }
            // The checked values replace the originals, and a null array becomes an empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,String value,AbstractWriterOptions options,OperationStatus status)
    {
        // Skipping validation makes every value acceptable without any status entry.
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * WITH-AUTO has no nested elements, so no child reader is offered.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status)
    {
        // ATTR_NAME here is the non-empty string WITH-AUTO, so createAttribute handles the
        // element.
        if (ATTR_NAME.equals(""))
            return createSingleAttrValue(parser, xmlNode, options, status);
        else
            return createAttribute(parser,xmlNode, options, status);
    }

    private Object createAttribute(IXMLParser parser, XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status)
    {
        try
        {
           String value = xmlNode.getContent();
           // The element text is passed to the WITH_AUTO hook, which can report problems through
           // status; a null value means no attribute is created.
           value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(xmlNode,value, options,status);
           if (status.isOk())
           {
               // The resulting attribute holds exactly one value, named WITH-AUTO in the data
               // model too.
               return (value==null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value}));
           }
           else
           {
               return null;
           }
        } catch (InvalidOperationException ex)
        {
            // An InvalidOperationException from the hook is turned into a status entry, and null
            // is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    private static Object createSingleAttrValue(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }
}
