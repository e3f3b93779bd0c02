/*
 * Handles the DEFAULT-VALUE element of a string parameter definition in era 422, which the data
 * model holds as the attribute DEFAULT. write calls getValues, which takes values from the
 * DEFAULT_VALUE_ECUC_STRING_PARAM_DEF hook and keeps those that pass verifyValue, then emits at
 * most one DEFAULT-VALUE child. On reading, the S, T and space XML attributes are ignored and no
 * child element is accepted. endElement then turns the element's text into a DEFAULT attribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/**
 * Parser class for XSD element DEFAULT-VALUE in era 422.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer 
{

    
    /** instance field */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /** Xml tag name */
    public static final String TAG = "DEFAULT-VALUE"; //$NON-NLS-1$

    /** Attribute name */
    public static final String ATTR_NAME = "DEFAULT"; //$NON-NLS-1$

    /** character data restriction for era 422 */
    public static final Restriction RESTRICTION 
        = new Restriction(
        "",
        "",
        -1        );

    /**
     * Map for all relevant attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        
        // Only these three XML attribute names get a reader, and each maps to the ignoring reader.
        // startAttribute returns null for any other name.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
        
    }
    
    /**
     * Tries to write an attribute for an given INode in
     * era asc422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        
        // getValues has already removed values that fail the restriction, so write only decides on
        // count and layout.
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // More than one value breaks the single-occurrence rule. For example, if size() reports 2,
        // a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is added for DEFAULT-VALUE and nothing is
        // written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
            
        String[] values = attrValues.getValues();
        
        content = new Content();
        // Comments attached to the stored values move with the element, as pre- and post-comments
        // of the wrapper Content.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if (values != null) 
        {
            // Each value becomes a DEFAULT-VALUE child. An empty array after filtering leaves a
            // Content that holds only the comments.
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }


        return content;
    }

    
    /**
     * Tries to read a list of values for an given INode in
     * era 422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // The hook is asked for the DEFAULT attribute, and each value is later verified under that
        // same name, so violation reports name DEFAULT.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        
        if (!status.isOk()) return null;
        if (cValues != null) 
        {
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
                    // A check that leaves the status not ok discards the whole result. A value
                    // that fails without changing the status in that way is simply omitted.
                    if (!status.isOk()) return null;
                }
            }
            // The filtered values overwrite the originals in the same CommentedValues object, so
            // its comments are kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return  cValues;
    }
    
    
    /**
     * Verifies the value of an Attribute for an given INode in
     * era 422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation switched off, every value is accepted and nothing is added to the
        // status.
        if (!options.isValidationEnabled()) return true;

        // A value that fails RESTRICTION is reported with the node, the attribute name and the
        // restriction text. The caller then leaves that value out.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));;
            return false;
        }
        return true;
    }


    /**
     * {@inheritDoc} 
     */
    @SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }

    
    
    /**
     * Elements that may occur as childs, should be handeled.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // No child element is accepted, because every child gets a null reader.
        return null;
    }
      
    

    /**
     * Parser handling for DEFAULT-VALUE in era 422.
     * See customization for further information.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        Object ret = null;
        
        // ATTR_NAME is the constant DEFAULT, so this early exit is not taken and the text content
        // is read.
        if (ATTR_NAME.equals("")) return ret; //$NON-NLS-1$
        
        try
        {
            String value = xmlNode.getContent();
            // Missing text is treated as an empty string, so an empty DEFAULT-VALUE element still
            // yields a DEFAULT attribute with one empty value.
            if (value == null) value = "";
            
            if (value != null)
            {
                ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
                return ret;
            }
            return null;

        }
        catch (InvalidOperationException ex)
        {
            // If creating the attribute fails, the failure is recorded in the status and the
            // element yields null.
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
