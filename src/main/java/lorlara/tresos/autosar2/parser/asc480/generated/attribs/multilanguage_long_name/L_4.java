/*
 * Reads and writes the LONG-NAME attribute as a series of L-4 XML elements. On the write side,
 * write asks getValues for the node's values, and getValues fetches them through the asc402 L_4
 * hook and passes each one through verifyValue. write then turns each remaining value into an L-4
 * element whose XSD attributes come from the same hook. On the read side, the parser asks
 * startAttribute and startElement which reader handles each XML attribute or child element, and
 * endElement turns the element text into a LONG-NAME attribute node. Each method returns null as
 * soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.language_specific.L;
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
import java.util.List;
import java.util.Map;

@Customized
public class L_4 
    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader; the class holds only static state, so one object serves every L-4
     * element.
     */
    public static final L_4 INSTANCE = new L_4();
    public static final String TAG = "L-4";
    /**
     * The key used to look up values in the data model and to name the attribute that endElement
     * creates, while TAG is the element name that write emits.
     */
    public static final String ATTR_NAME = "LONG-NAME";
    
    /**
     * Returns a Content container with one L-4 child per value, for example two children for the
     * values "Speed" and "Drehzahl". The pre and post comments of the value set are attached to
     * the container, not to each child.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) 
    {
        CommentedValues attrValues = getValues(parent, options, status);
        
        // A failed status and a missing value set both give null, so a caller must check status to
        // tell an error from an absent attribute.
        if (!status.isOk())
        {
            return null;
        }
        
        if (attrValues == null)
        {
            return null;
        }
        
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // If the value array is null, the result is an empty container that still carries the
        // comments.
        if (values != null) 
        {
            for (String attrValue : values) 
            {
                // XSD attributes are computed separately for each value, and the value itself is
                // passed to the hook, so each L-4 element can get its own attributes.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(parent, attrValue, options, status));
    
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
     * Passes a null restriction to the hook, so any checking of the values happens only in
     * verifyValue. The hook's CommentedValues object is changed in place, keeping only verified
     * values, and is then returned. A failed status partway through the loop returns null, and the
     * values kept so far are discarded.
     */
    public static CommentedValues getValues(INode parent,
                                            WriterOptions options,
                                            OperationStatus status)
    {
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs
            .L_4.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
            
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
                    if (verifyValue(parent, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            
            // An empty list gives an empty array, not null, so write then emits a container with
            // no L-4 children.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }
    /**
     * Both branches return true and status is never touched, so every value is kept whether or not
     * validation is enabled.
     */
    public static boolean verifyValue(INode parent,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) 
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }
        
        return true;
    }
    
    public static Map<String, String> getXSDAttributes(final INode parent,
                                                       final String value,
                                                       final WriterOptions options,
                                                       final OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs
            .L_4.INSTANCE.getXSDAttributes(parent, value, options, status);
    }

    /**
     * Maps XML attribute names on an L-4 element to their readers. S, T and BLUEPRINT-VALUE get
     * the ignoring reader, and L is read by the language-specific L reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes 
        = new HashMap<String, IXSDAttributeReader>(8);

    static 
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("L", L.INSTANCE);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }

    /**
     * Each of the five listed child tags is handed to the ignoring reader, and any other child tag
     * gives null.
     */
    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        if (tag.equals("TT"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("E"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("SUP"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("SUB"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("IE"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        
        return null;
    }

    /**
     * The element text goes through the hook's getValue, which may change it or return null. A
     * null result creates no attribute, and any other result creates a LONG-NAME attribute holding
     * that single value. An InvalidOperationException has its status merged into status, and null
     * is returned.
     */
    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status) 
    {
        Object ret;
        if(ATTR_NAME.equals("") == false)
        {
            try 
            {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE
                    .getValue(xmlNode, value, options, status);
                
                if (!status.isOk())
                {
                    return null;
                }
                
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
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

        return ret;
    }
}
