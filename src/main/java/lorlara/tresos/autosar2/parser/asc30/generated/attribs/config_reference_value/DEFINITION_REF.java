package lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value.definition_ref.DEST;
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
 * Attribute data for tag DEFINITION-REF
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared stateless instance; the reader tables hand out this one object instead of creating
     * new readers.
     */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    public static final String TAG = "DEFINITION-REF";
    /**
     * Name under which the element text is stored as a data-model attribute; it is non-empty, so
     * endElement always builds an attribute from the content.
     */
    public static final String ATTR_NAME = "DEF";
    
    /**
     * Restriction for content of the attribute.
     * 
     * <b>Attribute 'DEF'</b>
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    
    /**
     * Maps XML attribute names of DEFINITION-REF to their readers; only "DEST" is registered, so
     * any other attribute name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static
    {
        // Filled once at class load and never changed afterwards, so concurrent lookups only read
        // the map.
        s_attributes.put("DEST", 
        		lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value.definition_ref.DEST.INSTANCE);
    }
    
    /*--
     * write
     */
    /**
     * Writer for 'DEFINITION-REF'. <br>
     * 
     * @param node The ASdataModel node.
     * @param options The writer options.
     * @param status The status.
     * @return <code>Content</code> with name of the attribut. <code>null</code> if there is a parsing problem.
     */
    public static Content write(final INode node, WriterOptions options, final OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // The status is checked before the null result, so a reported error always wins over "no
        // value".
        if (!status.isOk()) return null; // parsing problem

        if (attrValues == null) return null;
        
        // DEFINITION-REF may occur at most once; more than one value is reported as an error and
        // nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF", 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // Pre- and post-comments are kept even when values is null, so the returned Content can
        // carry only comments.
        if(values != null)
        for (String attrValue : values)
        {
            // The DEST attribute is built per value; a failure while reading it aborts the whole
            // write instead of emitting a partial element.
            Content attr = new Content("DEFINITION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
            if (!status.isOk()) return null; // parsing problem
            
            content.add(attr);
        }
        
        return content;
    }
    
    
    /*--
     * getValues
     */
    /**
     * Get attribute values from the node structure and checks for restrictions.
     * @param node The ASdataModel node.
     * @param options The writer options.
     * @param status The status.
     * @return <code>CommentedValues</code> with valid values. <code>Null</code> if there is a parsing problem.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // Value collection is delegated to the asc20 hook; this class only adds the restriction
        // check on top.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) return null; // parsing problem
        
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            
            if(values != null)
            for (String value : values)
            {
                // Values failing the restriction are dropped, but the status check below then
                // stops the method, so with validation on one bad value makes the whole result
                // null.
                if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                if (!status.isOk()) return null; // parsing problem
            }
            
            // Replaces the values in place, so the caller sees only values that passed
            // verification.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }
    

    /*--
     * verifyValue
     */
    /**
     * Verify restrictions on attribute value.
     * @param node The ASdataModel node.
     * @param attribName The name of the attribute value to verify. 
     *        (In some cases we want only to reuse the data writing algorithm and not the verification. 
     *        In this cases we write an empty string.)
     * @param value The value to verify.
     * @param options The writer options.
     * @param status The status.
     * @return <code>true</code> if value is valid or verification is not called.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, 
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation disabled every value is accepted, including ones that do not match the
        // path pattern.
        if (!options.isValidationEnabled()) return true; // no action if verification flag is false
        
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    
    /*--
     * getXSDAttributes
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
    {
        // Insertion-ordered so attributes are written in the order they are added.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        
        values = 
        		lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value.definition_ref.DEST.getValues(node, options, status);
        // On error an empty map is returned rather than null, because the Content constructor
        // receives it directly; write then checks the status and discards the element.
        if (!status.isOk()) return attributes; // parsing problem
        if (values != null && values.size() > 0)
        {
            // DEST may appear at most once; a second value reports an error and leaves the map
            // empty.
            if (values.size() > 1) // only one value
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        
        return attributes;
    }
    
    /*--
     * read
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	// Unknown attribute names yield null, which leaves that attribute unread.
        return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // DEFINITION-REF has text content only, so no child elements are read.
        return null;
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        
        if(!ATTR_NAME.equals("") /*Attribute content*/)
        {
            try
            {
                // The raw text is passed through the asc20 hook, which may change it or return
                // null to suppress the attribute.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                    return null;
                ret = value==null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
        // The hook receives the built attribute, or null, and decides the final result of the
        // element.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
