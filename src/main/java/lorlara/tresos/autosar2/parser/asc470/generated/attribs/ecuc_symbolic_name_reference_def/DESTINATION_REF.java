/*
 * Reads and writes the DESTINATION-REF element, carrying the reference path as the REF attribute
 * of a node together with its DEST XML attribute. For writing, write calls getValues, which takes
 * the raw values from the asc402 DESTINATION_REF hook and keeps those that verifyValue accepts,
 * then builds one Content per value with the DEST attribute from getXSDAttributes. For reading,
 * the parser asks startAttribute for a reader per XML attribute and calls endElement to turn the
 * element text into a REF attribute. All steps share one OperationStatus and check it after each
 * call, stopping early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
    /** instance */
    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
    
    /** the name of the element itself (according to kernel) */
    public static final String TAG = "DESTINATION-REF";
    /** the name of refered parameter definition (according to kernel) */
    public static final String ATTR_NAME = "REF";
    
    /** restriction */
    public static final Restriction RESTRICTION = 
        new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
    
    // attributes:
    private static final Map < String, IXSDAttributeReader > s_attributes = 
        new HashMap < String, IXSDAttributeReader >(8);
    /**
     * Fills the attribute reader table once at class load, so startAttribute can be a plain lookup
     * keyed by the XML attribute name.
     */
    static
    {        
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        // These four attributes map to IGNORE_ELEMENT, so a read reference gets no data from them.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX gets its own reader, INDEXED_REF_NOT_SUPPORTED, instead of IGNORE_ELEMENT, so
        // indexed references can be handled apart from the ignored attributes.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    /**
     * write
     * @param node the node to read from
     * @param options writer options
     * @param status the status of this operation
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // The status is checked before the null test, so a failed read returns null even when some
        // values came back.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if (attrValues == null)
        {
            return null;
        }
        // The element may occur at most once, so two or more REF values on one node are reported
        // and nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();

        // The comments are attached even when every value was filtered out, so a node whose one
        // value failed validation still yields a Content that holds only its comments.
        Content content = new Content();

        // pre and post comments
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values)
            {
                // The DEST attribute is read from the node itself on each pass; the loop runs at
                // most once because of the size check above.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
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
     * read attribute DESTINATION-REF 
     * calling method is responsibly for checking occurrence, attribute type and allowed values
     * @param node the input node
     * @param options the WriterOptions
     * @param status the status of this operation
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {        
        Restriction restriction = RESTRICTION;

        // maximum occurence is to be verified by calling method
        CommentedValues cValues = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // A failure inside the hook ends the read here, before any value is verified.
        if (!status.isOk())
        {
            return null;
        }
        // validate values
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>(); 
            String [] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // A value that fails verification is left out; whether the loop then stops
                    // depends on whether the status added by verifyValue makes status.isOk()
                    // false. The status message names the attribute as REF.
                    boolean ok = verifyValue(node, ATTR_NAME, value, options, status);
                    if (ok)
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The filtered list replaces the hook's values in place, so the caller gets the same
            // CommentedValues with its comments and only the accepted values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * verifies the values of the attribute
     * @param attribName name of attribute
     * @param value to verify
     * @param options writer options   
     * @param status for that operation
     * @return true, if the value are valid 
     */
     public static boolean verifyValue(INode node, 
                                       String attribName, 
                                       String value, 
                                       AbstractWriterOptions options, 
                                       OperationStatus status)
    {
        // With validation off every value passes, including ones outside the pattern.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * get attributes
     * @param node the node to read from
     * @param value the value of the DESTINATION-REF
     * @param options writer options   
     * @param status for that operation
     * @return attributes
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // A LinkedHashMap keeps the attributes in insertion order when they are passed to the
        // Content constructor.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk())
        {
            // On a failed DEST read an empty map is returned; write then sees the bad status and
            // returns null.
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            // Only one DEST value is allowed per reference, e.g. two values add a max occurrence
            // status and return the map still empty.
            if (values.size() > 1) 
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                return attributes;
            }
            attributes.put(DEST.TAG, values.getValues()[0]);
        }
        return attributes;
    }    
     
    // impl of IXSDAttributeContainer:
    @Override
    @SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Names without an entry yield null from the HashMap.
        return s_attributes.get(attrName);
    }

    // impl of IGenericReader:
    /** has no child elements, {@inheritDoc} */
    @Override
    @SuppressWarnings("unused")
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // DESTINATION-REF holds only text, so no child reader is ever returned.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // ATTR_NAME is "REF", so this block is always entered.
        if (!"".equals(ATTR_NAME))
        {
            try
            {
                // The raw element text goes through the asc402 hook, which may change it, return
                // null or set a failing status.
                String value = xmlNode.getContent();
                // verify value
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
                }
                // A null value from the hook gives no attribute and a null result without an
                // error.
                if (value != null)
                {
                    ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
                }
            }
            catch (InvalidOperationException ex)
            {
                // A failure to create the attribute is passed on through the status and the
                // element yields null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
