package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reads and writes the ECUC-DEF-EDITION element, stored on the node as the DEF-EDITION attribute;
 * unlike the reference readers it has no DEST attribute.
 */
public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer
{

    /** INSTANCE of this reader, because we don't need a real instance */
    public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();
    /** TAG of this reader, which is &lt;ECUC-DEF-EDITION&gt; */
    public static final String TAG = "ECUC-DEF-EDITION";
    
  /** Name of this attribute */
  public static final String ATTR_NAME = "DEF-EDITION";

    /** Restriction for value definition value of this attribute */
  public static final Restriction RESTRICTION = new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);    
  
    /** Map of all allowed attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the attribute for the given node.
     * @param node whose attribute should be written.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return a content object containing the values of this attribute or null, if an error occured.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) 
        {
            return null;
        }
        if(attrValues == null)
        {
            return null;
        }
        
        if(attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if(null != values) 
        {
            for(String attrValue : values)
            {
                Content attr = new Content(ECUC_DEF_EDITION.TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /** Returns in CommentedValues the values of the node.
     * 
     * @param node whose values should be returned.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return in CommentedValues the values of the node.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {    
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // Missing or default-valued attributes are not written at all.
        if(attr == null || attr.isDefault())
        {
            return null;
        }
        CommentedValues cValues;
        // Calculated attributes are only written as values when XPath writing is on or the node is
        // a data node; otherwise a comment holding the computed value is emitted, with a warning.
        if(attr instanceof IAutomaticAttribute)
        {
            try 
            {
                if(!options.isWriteXPath() && !(node instanceof IDataNode)) 
                {
                    try 
                    {
                        // create the ASPath
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
    
                        CommentedValues comment = new CommentedValues();
                        // For example a path "/A/B" with value "4.0.3" gives the pre-comment "
                        // @Calculated /A/B: 4.0.3".
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        // The returned object carries only a comment and no values, so write emits
                        // the comment without an ECUC-DEF-EDITION tag.
                        return comment;
                     }
                     catch(InvalidOperationException ioex)
                     {
                         status.addStatus(ioex.getStatus());
                         return null;
                     }
                }
                else
                {
                    // Calculated values are evaluated against InvalidNode rather than the node
                    // itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
             }
             catch(Exception ex)
             {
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
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if(cValues != null) 
        {
            List<String> verifiedValues = new ArrayList<>();
            final String[] values = cValues.getValues();
            if(null != values) 
            {
                for(final String value : values) 
                { 
                    // Invalid values are dropped; a recorded error stops at once with null.
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk())
                    {          
                        return null;
                    }                   
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));             
        }
        return cValues;
    }

    /** Verifies value of attribute.
     * 
     * @param node whose values should be returned.
     * @param attribName attrib name.
     * @param value of attribute.
     * @param options for the writer.
     * @param status in which every error should be collected.
     * @return true, if the value is valid, otherwise false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if(!options.isValidationEnabled())
        {
            return true;
        }
        
        // The value must start with three dot-separated numbers, optionally followed by '.', '_'
        // or ';' and any text without line breaks; "4.3.0_rev2" passes, "4.3" fails.
        if(!RESTRICTION.isValid(value))
        {           
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader  startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return null;
    }

    /**
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object  endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        
        if("".equals(ECUC_DEF_EDITION.ATTR_NAME)) 
        {
            return ret;
        }
        
        try
        {
            String value = xmlNode.getContent();
            // Empty element content is stored as an empty string, so the null check in the next
            // line never yields null.
            if(null == value)
            {
                value = ""; 
            }
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ECUC_DEF_EDITION.ATTR_NAME, new String[] {value});
        }
        catch(InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
    
        return ret;
    }
}
