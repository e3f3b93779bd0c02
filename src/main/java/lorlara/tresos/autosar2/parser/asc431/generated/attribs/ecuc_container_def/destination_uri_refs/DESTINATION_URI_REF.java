package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
 * Reads and writes the DESTINATION-URI-REF element. The element text is stored under the internal
 * attribute name DESTINATION-URI, and the DEST XML attribute on the same tag is handled by the
 * DEST reader. Unlike DEFINITION-REF, it may occur several times.
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer
{
 
     /**
     * Singleton instance of the class.
     */
    final public static DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    /**
     * Constant XML tag name of the element.
     */
    final public static String TAG = "DESTINATION-URI-REF";

    /**
     * Constant internal attribute name of the element.
     */
    final public static String ATTR_NAME = "DESTINATION-URI";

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
        // S, T and BASE are accepted on read but dropped, so they never reach the data model. Any
        // other attribute name gets a null reader from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX gets its own reader instead of being ignored, so indexed references are reported
        // as unsupported rather than silently lost.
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
        // The values are already filtered by the restriction check. A value that fails it sets an
        // error status, and the method stops here before any content is built.
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) return null;

        // if no attributes are present, do not create a node
        if(attrValues == null) return null;

        // There is one DESTINATION-URI-REF tag per value. An empty array gives a Content that
        // holds only the pre- and post-comments.
        java.lang.String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if(values != null)
        {
            for(java.lang.String attrValue : values)
            {
                // The XML attributes are looked up from the node, not from attrValue, so every
                // repeated tag gets the same DEST attribute.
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
        // Values come from the asc421 hook, which gets the restriction passed in. The hook decides
        // which values exist and may return null, meaning the element is absent.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
                    // verifyValue is called for every value, and the status is checked after each
                    // one. The first restriction violation aborts the whole element, so a partly
                    // filtered list is never returned.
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
            // The failing value and the restriction text are put into the status so the offending
            // string can be traced.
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
        // DEST may have at most one value. With two or more, an error is added and an empty map is
        // returned, so the tag would be written without a DEST attribute. The caller's status
        // check stops that.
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
   
    /**
     * Returns null for attribute names that are not registered.
     */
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
     * The value is built when the element ends, because the text content is only complete at that
     * point. The guard on ATTR_NAME is always true here, since ATTR_NAME is non-empty.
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
                value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
                // If the hook sets an error, the value is discarded. If the hook returns null, no
                // attribute is created and null is returned.
                if(!status.isOk()) return null;

                // create attribute
                ret = (value == null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            }
            catch(InvalidOperationException ex)
            {
                // A failure in attribute creation is turned into a status entry instead of being
                // thrown on.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
