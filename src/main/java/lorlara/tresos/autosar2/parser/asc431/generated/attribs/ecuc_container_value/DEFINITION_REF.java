package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * Reads and writes DEFINITION-REF, stored internally as DEF. It uses the asc402 hooks, and unlike
 * DESTINATION-URI-REF it allows only one value.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
 
     /**
     * Singleton instance of the class.
     */
    final public static DEFINITION_REF INSTANCE = new DEFINITION_REF();

    /**
     * Constant XML tag name of the element.
     */
    final public static String TAG = "DEFINITION-REF";

    /**
     * Constant internal attribute name of the element.
     */
    final public static String ATTR_NAME = "DEF";

    /**
     * Static instance of the corresponding restriction for the element.
     */
    final public static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1); //$NON-NLS-1$ //$NON-NLS-2$
    
    /**
     * Map holding all sub-attributes for this element.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    static {
        // fill map at class loading
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        // S, T and BASE are read and then discarded.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX is rejected through a dedicated reader instead of being ignored.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    /**
     * Writes the current element out as SGML content.
     * @param node the node which contains the actual element.
     * @param options the writer options to be respected
     * @param status container for errors to be returned
     * @return SGML content representation of data
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // A restriction violation inside getValues has already set the status, so this returns
        // before any output is built.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) return null;

        // if no attributes are present, do not create a node
        if(attrValues == null) return null;

        // check for too many values
        if(attrValues.size() > 1)
        {
            // DEFINITION-REF may occur only once. With two values, nothing is written and a
            // max-occurrence error naming the tag is reported.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        java.lang.String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if(values != null)
        {
            for(java.lang.String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if(!status.isOk()) return null;
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Get all values of the element
     * @param node the ASDataObject containing the attribute
     * @param options the writer options
     * @param status container for errors to be returned
     * @return the array of values, null if element was not found
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null;

        // get values from hook
        restriction = RESTRICTION;
        // The asc402 hook supplies the DEF values. A null result means no element is written.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()) return null;
        
        // validate values
        if(cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values !=  null)
            {
                for(java.lang.String value : values)
                {
                    // The first invalid value ends the whole call with null. Values that fail
                    // while validation is disabled cannot happen, because verifyValue then returns
                    // true.
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk())
                    {
                        return null; // status already set at this point !
                    }
                }
            }

            // override values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }    

    /**
     * Verifies if the given value is valid for writing.
     * @param node the node belonging to the element
     * @param attribName the attribute name of the element to be verified
     * @param value the value to verify
     * @param options used WriterOptions to determine if validation needs to be performed or not
     * @param status container for errors to be returned
     * @return true if value is ok, false if an error occurred
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        //ignore if validation not wanted
        if(!options.isValidationEnabled()) return true;

        // check against restrictions
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Returns a map of key-value pairs of all XML-attributes for a given attribute.
     * @param node used node to fetch attributes
     * @param value used attribute value
     * @param status container for errors to be returned
     * @return never null
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // create empty map for attributes
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        // write xsd sub-attributes
        CommentedValues values;
        // There is one DEST attribute at most. More than one value gives an error and an empty
        // map.
        values = DEST.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        if(values != null && values.size() > 0)
        {
            if(values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                return attributes;
            }
            attributes.put(DEST.TAG, values.getValues()[0]);
        }
        return attributes;
    }
   
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // no sub-elements allowed
        return null;
    }

    /**
     * The attribute is built from the text content, then passed through the hook's endElement,
     * which may replace or wrap it. That hook is also called when ret is null.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // no sub-elements allowed, so create the attribute at this point
        Object ret = null;
        if(!"".equals(ATTR_NAME)) //$NON-NLS-1$
        {
            try
            {
                // get e.g. SHORT-NAME from <SHORT-NAME>4444</SHORT-NAME>
                String value = xmlNode.getContent();

                // post-parse attribute via hook
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                // Returns early, so the hook's endElement is skipped when getValue has failed.
                if(!status.isOk()) return null;

                // create attribute
                ret = (value == null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            }
            catch(InvalidOperationException ex)
            {
                // A creation failure returns null directly, which also skips the final endElement
                // hook.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        // post-parse complete element via hook
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
