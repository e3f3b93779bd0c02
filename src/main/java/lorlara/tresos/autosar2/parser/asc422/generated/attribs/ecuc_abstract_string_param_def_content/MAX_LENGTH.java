/*
 * Handles the MAX-LENGTH element of a string parameter definition in era 422. write emits at most
 * one MAX-LENGTH child, built from the values that getValues takes from the asc402 MAX_LENGTH hook
 * and filters through verifyValue. verifyValue checks each value against a pattern for integer
 * literals. On reading, the S and T XML attributes are ignored, no child elements are accepted,
 * and the finished element is handed to the asc402 hook's endElement.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser class for XSD element MAX-LENGTH in era 422.
 */
@Customized
public class MAX_LENGTH implements IGenericReader, IXSDAttributeContainer 
{

    
    /** instance field */
    public static final MAX_LENGTH INSTANCE = new MAX_LENGTH();

    /** Xml tag name */
    public static final String TAG = "MAX-LENGTH"; //$NON-NLS-1$

    /** Attribute name */
    public static final String ATTR_NAME = ""; //$NON-NLS-1$

    /**
     * Restriction for era 422
     */
    public static final Restriction RESTRICTION 
    = new Restriction(
        "",
        "[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+",
        -1    );

    /**
     * Map for all relevant attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        // Only S and T get a reader, and both map to the ignoring one. Any other attribute name
        // maps to null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
        
        // The values come back already filtered by verifyValue, so write only checks how many
        // there are and lays them out.
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // A node with two MAX-LENGTH values, where size() reports 2, ends with a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and a null result.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
            
        String[] values = attrValues.getValues();
        
        content = new Content();
        // Comments stored with the values are carried over as pre- and post-comments of the
        // wrapper Content.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if (values != null) 
        {
            // Each kept value becomes a MAX-LENGTH child. With no values left, the Content carries
            // only the comments.
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }


        return content;
    }
    
    
    
    /**
     * Tries to read the values of an Attribute for an given INode in
     * era 422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // The hook is called with an empty attribute name and given RESTRICTION. If the status is
        // not ok afterwards, null is returned.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.getValues(node, "", restriction, options, status);
                if (!status.isOk()) return null;
        if (cValues != null) 
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // Values are checked under the tag name MAX-LENGTH, which is what a violation
                    // report shows. A rejected value is dropped from the list.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // If the check left the status not ok, the whole result is dropped rather than
                    // returned as a partial list.
                    if (!status.isOk()) return null;
                }
            }
            // The surviving values are written back into the same CommentedValues object, so its
            // comments stay attached.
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
        if (!options.isValidationEnabled()) return true;

        // Read as a case-sensitive regular expression matched in full, the pattern admits decimal
        // without a leading zero (255), lowercase hex (0xff), octal starting with 0 (plain 0
        // included) and binary (0b101). It does not admit 0xFF or -1.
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
        // MAX-LENGTH accepts no child elements, because every child gets a null reader.
        return null;
    }
      
    


    /**
     * Parser handling for MAX-LENGTH in era 422.
     * See customization for further information.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        Object ret;

        // Building the result from the finished element is left entirely to the asc402 MAX_LENGTH
        // hook.
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);

        return ret;
    }
}
