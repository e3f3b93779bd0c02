package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.Map;

/**
 * A collection of static methods which support to write or parse the MIN attribute (attr def
 * IGenericReader)
 */
@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{

    /**
     * Public constant to make the attribute easily available for other components
     */
    public static final MIN INSTANCE = new MIN();
    
    /**
     * The XML tag name. Can be used in common error messages
     */
    public static final String TAG = "MIN";

    /**
     * The name of the related attribute. Can be used in common error messages
     */
    public static final String ATTR_NAME = "";

    /**
     * A collection of Xsd attributes allowed for this attribute In AUTOSAR XSDs there are some
     * attributes, which are added by the AUTOSAR tooling (ignore), others are only used for the GUI
     * state.
     * 
     */
    private static final java.util.Map<String, IXSDAttributeReader> s_attributes = 
        new java.util.HashMap<String, IXSDAttributeReader>(16);

    /**
     * Static initializer for the common XSD attributes allowed for this attribute
     */
    static
    {
        // Same common XSD attributes as DEFAULT-VALUE; INTERVAL-TYPE is added below for MIN.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);

        // INTERVAL-TYPE is skipped on reading; on writing it can come back through
        // getXSDAttributes.
        s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * Writes the content of an Attribute
     * 
     * @param inode The node, containing the attribute content
     * @param options Options for the writing process of an AUTOSAR file
     * @param opStatus a container handling all occurring exceptions
     * @return the content object, representing the Writer circuit in a consistent way or null, if
     *         any errors occurred
     */
    public static Content write(INode inode, WriterOptions options, OperationStatus opStatus)
    {
        // get all values for the attribute
        CommentedValues values = getValues(inode, options, opStatus);
        // check for returned errors
        if (!opStatus.isOk())
        {
            // A failure reported while collecting the values stops the write, so no partial
            // element is emitted.
            return null;
        }

        // check if any values
        if (values == null)
        {
            // nothing to do, the attribute isn't set
            return null;
        }

        // check for max.occures
        if (values.size() > 1)
        {
            // MIN may appear at most once; two or more values are reported against TAG and nothing
            // is written.
            final int maxOccures = 1;
            opStatus.addStatus(ParserOperationStatus
                .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccures, inode));
            // return
            return null;
        }
        else
        {
            // get the values as String[]
            String[] attrValues = values.getValues();

            // now create a Content object and add all the values
            Content result = new Content();

            // keep the comments of the values
            result.addPreComment(values.getPreComment());
            // Comments are attached even when the value array is null, so an empty Content can be
            // returned.
            result.addPostComment(values.getPostComment());

            if (attrValues != null)
            {
                // add all values to the new content object
                for (String strValue : attrValues)
                {
                    // The XSD attributes are looked up per value, and any error raised during that
                    // lookup ends the write at once.
                    Content attr = new Content(TAG, strValue, getXSDAttributes(inode, strValue, options, opStatus));
                    if (!opStatus.isOk())
                    {
                        return null;
                    }
                    result.add(attr);
                }
            }

            return result;
        }
    }


    /**
     * Collects the values of the attribute and keeps only the verified ones.
     */
    public static CommentedValues getValues(INode inode, WriterOptions options, OperationStatus opStatus)
    {
        // No restriction is passed, so the hook receives null for it.
        Restriction r = null;
        
        // step 1:
        // Get the common behaviour
        CommentedValues commonResult = MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(inode, ATTR_NAME, r, options, opStatus);
        
        // The hook's error takes precedence over any result it returned.
        if (!opStatus.isOk())
        {
            return null;
        }

        // Validate the result:
        if (commonResult != null)
        {
        
            // The values are rebuilt from scratch, so rejected values are dropped and a null array
            // becomes an empty one.
            java.util.List<String> newValues = new java.util.ArrayList<String>();
            String[] orgValues = commonResult.getValues();
            if (orgValues != null)
            {
                for (String value : orgValues)
                {
                    // Here TAG is passed as the attribute name, because ATTR_NAME is empty for
                    // MIN.
                    if (verifyValue(inode, MIN.TAG, value, options, opStatus))
                    {
                        newValues.add(value);
                    }
                    // Checked after every value so the first reported error discards the whole
                    // result.
                    if (!opStatus.isOk())
                    {
                        return null;
                    }
                }
            }
            
            // The filtered values replace the originals in the same CommentedValues object, so its
            // comments are kept.
            commonResult.setValues(newValues.toArray(new String[newValues.size()]));
        }
        
        // Return result:
        return commonResult;
    }


    /**
     * Verify the value of the attribute
     * @param inode a node, which owns the attribute
     * @param attribname the name of the attribute (derived from the type)
     * @param value the attribute value
     * @param options a WriterOptions object
     * @param opStatus a container handling all occurring exceptions
     * @return true, if the value of the attribute is valid
     */
    public static boolean verifyValue(INode inode, String attribname, String value, AbstractWriterOptions options, OperationStatus opStatus)
    {
        // With validation switched off every value is accepted without further checks.
        if (!options.isValidationEnabled()) return true;
        
        // With validation on, every value is still accepted; no check rejects one.
        return true;
    }


    /**
     * Returns the XSD specific attributes, if any
     */
    public static Map<String, String> getXSDAttributes(INode inode, String strValue, WriterOptions options, OperationStatus opStatus)
    {
        // will be implemented in MIN_ECUC_FLOAT_PARAM_DEF
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(inode, strValue, options, opStatus);
    }


    /**
     * <p>
     * Called for each attribute of the current element.
     * </p>
     * Provides the reader circuitry to react to the attributes of an AUTOSAR XML element.
     * Supported attributes are the common XSD attributes (s, t, binding time and others).
     * For any other attribute NULL is returned.
     */
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
        AbstractReaderOptions opt, OperationStatus opStatus)
    {
        // Returns null for names not registered in the static block.
        return s_attributes.get(name);
    }


    /**
     * <p>
     * Refines the content handling for the simple type, except of variations.
     * </p>
     * <hr>
     * <p>
     * Variation sub elements are not supported.
     * </p>
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions opt, OperationStatus opStatus)
    {
        String local = node.getLocalName();

        //
        // SubElements for Variations
        //
        if (local.equals("SYSC-STRING-REF"))
        {
            // Variation references inside the value are handed to the "not supported" reader.
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (local.equals("SYSC-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        // Any other child element gets no reader.
        return null;
    }

    /**
     * Handles the XML element end; the conversion is done by MIN_ECUC_FLOAT_PARAM_DEF.
     * 
     * @param parser Gives access to all running Dom parsers
     * @param node parsed XML Node (element / text -node)
     * @param op Options data object of the current AS Parser operation
     * @param opStatus a container handling all occurring exceptions
     * @return the result as a dom node, null or a string (node content)
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions op, OperationStatus opStatus)
    {
        // The whole conversion, including any error reporting, is left to the asc413 hook; this
        // class adds nothing to the result.
        Object ret = null;
        
        // The asc413 hook is used by this asc430 reader, so changes to that hook also affect this
        // format.
        ret =
            lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.
            MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, node, op, opStatus);
        
        return ret;
    }


    /**
     * Hook called when the parent element has been parsed (pre stage); delegates to
     * MIN_ECUC_FLOAT_PARAM_DEF.
     */
    public Object parentParsedPre(Object result, XMLNode node, AbstractReaderOptions opt, OperationStatus opStatus)
    {
        // will be implemented in MIN_ECUC_FLOAT_PARAM_DEF
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, node, opt, opStatus);
    }


    /**
     * Hook called when the parent element has been parsed (post stage); delegates to
     * MIN_ECUC_FLOAT_PARAM_DEF.
     */
    public Object parentParsedPost(Object result, XMLNode node, AbstractReaderOptions opt, OperationStatus opStatus)
    {

        // will be implemented in MIN_ECUC_FLOAT_PARAM_DEF
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, node, opt, opStatus);
    }
}
