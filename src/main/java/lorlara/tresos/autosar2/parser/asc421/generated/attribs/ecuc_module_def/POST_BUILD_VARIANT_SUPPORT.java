/*
 * Reads and writes the POST-BUILD-VARIANT-SUPPORT element of a module definition, kept on the node
 * under a different attribute name. When writing, write calls getValues, which fetches and
 * evaluates the attribute or, for some calculated attributes, turns it into a @Calculated comment,
 * then filters the values with verifyValue. write then puts at most one value into a Content
 * element. When reading, startAttribute chooses readers for the element's XML attributes, and
 * endElement turns its text into an attribute. The write-side methods share one OperationStatus
 * and give up with null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader, IXSDAttributeContainer 
{
    public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

    public static final String TAG = "POST-BUILD-VARIANT-SUPPORT";
    
    /**
     * Differs from TAG: the node holds the value as POSTBUILDVARIANTSUPPORT, while the XML uses
     * the hyphenated TAG. getValues and endElement use this name, and write uses TAG for the
     * element.
     */
    public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT"; //$NON-NLS-1$
    
    /**
     * Applied only on writing, by verifyValue. Text read in endElement is stored unchecked and
     * meets this restriction only when written out with validation on.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // Nothing is written once status is not ok, even if getValues returned something.
        if (!status.isOk())
            return null;
        if (attrValues == null)
            return null;
        else if (attrValues.size() > 1)
        {
            // Only one occurrence is allowed, so a size() above 1 is reported with TAG and the
            // limit 1, and the method returns null.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        else
        {
            String[] values = attrValues.getValues();
            // Comments are copied even when there are no values, so a @Calculated pre-comment
            // still ends up in the Content.
            Content content = new Content();
            content.addPreComment(attrValues.getPreComment());
            content.addPostComment(attrValues.getPostComment());
            if (values != null)
                for (String attrValue : values)
                {
                    // For each value, one child element named TAG with the value as its text.
                    Content attr = new Content(TAG, attrValue);
                    content.add(attr);
                }
            return content;
        }
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // An absent attribute, or one left at its default, gives null, so the element is not
        // written.
        if (attr != null && !attr.isDefault())
        {
            CommentedValues cValues;
            // A calculated attribute gets real values only with XPath writing on or on an
            // IDataNode. Otherwise its toString() text becomes a comment.
            if (attr instanceof IAutomaticAttribute)
            {
                try
                {
                    if (options.isWriteXPath() || (node instanceof IDataNode))
                    {
                        // Evaluated against InvalidNode.get() rather than the node. Any exception
                        // here is caught below as CALCULATED_ATTRIBUTE_ERROR.
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    }
                    else
                    {
                        try
                        {
                            // Builds the label for the comment from the node's "ASPath" path via
                            // PathPointer.getWithoutType.
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath")); //$NON-NLS-1$
                            CommentedValues comment = new CommentedValues();
                            comment.setPreComment(" @Calculated " + path + ": " + attr.toString()); //$NON-NLS-1$ //$NON-NLS-2$
                            
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                            
                            // Returns before filtering, with only a pre-comment set. If the
                            // warning keeps status ok, write outputs the comment alone.
                            return comment;
                        }
                        catch (InvalidOperationException ioex)
                        {
                            // A path failure keeps its own status instead of the
                            // calculated-attribute error.
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }
                }
                catch (Exception ex)
                {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                    return null;
                }
            }
            else
            {
                try
                {
                    // Non-calculated attributes are evaluated with the node as context. An error
                    // is recorded and null returned.
                    cValues = new CommentedValues(attr.getValues(node));
                }
                catch (InvalidOperationException ex)
                {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            
            if (cValues != null)
            {
                // Keeps accepted values in order. A rejected value is dropped if status stays ok,
                // and otherwise the whole result becomes null.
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
                        if (!status.isOk()){
                            return null;
                        }
                    }
                }
                
                // The value array is swapped for the accepted values while the comments stay, and
                // a null array turns into an empty one.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
        }
        else
            return null;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status)
    {
        // Validation off means every value passes unchecked.
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value))
        {
            // The report names the node, the attribute name, the value and the restriction text.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        else
            return true;
    }

    /**
     * Only "S" and "T" are listed, both read by ASParserFactory.IGNORE_ELEMENT. Filled once in the
     * static block and only read later.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Any other attribute name gets null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Gives no reader to any nested element.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        if ("".equals(ATTR_NAME))
            return null;
        try
        {
            String value = xmlNode.getContent();
            // Empty element text still creates the attribute, with one empty-string value.
            if (value == null)
                value = "";
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
        catch (InvalidOperationException ex)
        {
            // On failure the status is recorded and null is returned, so no attribute is created.
            status.addStatus(ex.getStatus());
        }
        return null;
    }
}
