package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
 * Represents XML-Tag DESTINATION-REF
 *
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
    /** Instance of the attribute representation.  */
    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
    
    /** The xml TAG represented by this class. */
    public static final String TAG = "DESTINATION-REF";
    
    /** Name of the attribute. */
    public static final String ATTR_NAME = "REF";
    
    /** The Restriction object belonging to this attribute. */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    /** the map of XSD attributes belonging to this attribute. */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    /** Attribute static initializer */
    static
    {
        // Every attribute name the tag accepts gets an entry here; a name without one yields null
        // from startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        // DEST is the only attribute read into data; S, T, BASE and BLUEPRINT-VALUE are accepted
        // and ignored.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX gets a dedicated reader for indexed references, which are not supported.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * This method writes an item to a Content Object.
     * Writes the attribute.
     *
     * @param node The node to write.
     * @param options The options for writing.
     * @param status The status object.
     * @return Returns a Content object which represents the XML output of the
     * data, or null if there is nothing to write or an error occurred.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // getValues returns null on error, and the status check comes first, so an error is never
        // mistaken for "nothing to write".
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // DESTINATION-REF may appear at most once; more than one value is reported and nothing is
        // written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // Comments are kept even when there is no value, so an empty Content may still carry pre
        // and post comments.
        if (values != null)
            {
            
            for (String attrValue: values)
            {
                // XSD Attributes
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                // An error while collecting XSD attributes stops the whole write with null.
                if (!status.isOk()) return null;
                // add the content
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * This gets the value of an attribute.
     *
     * @param node The node to write.
     * @param options The options for writing.
     * @param status The status object.
     * @return Returns the values of this attribute (all occurences), or null on error
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // Values come from the asc402 customizing hook and are then filtered by verifyValue.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
        if(cValues!=null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values!=null){
                for(String value: values){
                    // Unlike DEST, this passes ATTR_NAME ("REF") as the name shown in restriction
                    // messages.
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
            }
            // Values that fail the restriction are silently dropped from the output unless the
            // status also turns not ok.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Checks if a given value is allowed according to the restrictions of this attribute.
     * The value parameter <b>always</b> refers to the <b>SPECIFIC</b> value
     *
     * @param node The context object to which this value belongs. This is
     * essentially the object owning this attribute.
     * @param attribName The name of the attribute (XML name)
     * @param value The string value to be verified.
     * @param options The options for writing.
     * @param status The status object.
     *
     * @return Returns true, if the value is in the given restrictions of this field.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled()) return true;
        // RESTRICTION is a path pattern: an optional leading slash, then segments that each start
        // with a letter, followed by up to 1024 letters, digits or underscores, joined by slashes.
        // For example "/A/B_1" passes and "/1A" fails.
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                 attribName,
                                                                 value,
                                                                 RESTRICTION.toString()));
            return false;
        }
        {
            return true;
        }
    }

    /**
     * Write the attribute name and its value and attributes.
     *
     * @param node the node containing the attributes
     * @param value the attribute value
     * @param options the write options
     * @param status holds warnings, errors and infos during export
     * @return a Map of XSD attributes belonging to this attribute
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // A LinkedHashMap keeps XSD attributes in insertion order, which fixes their order in the
        // written tag.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
            
        // Start: Handle DEST as XSD Attribute
        CommentedValues values = lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_reference_def.destination_ref.DEST.getValues(node, options, status);
        // On error the map is returned as it stands and is not null; callers must check the status
        // themselves.
        if (!status.isOk()) return attributes;
        // With no DEST value, the element is written without a DEST attribute.
        if (values != null && values.size() > 0)
        {
            // At most one DEST is allowed; more is reported and the attribute is left out.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        // End: Handle DEST as XSD Attribute
            
        return attributes;
    }

    /**
     * This is called for any XSD attribute belonging to this node.
     *
     * @param attrName The name of the attribute.
     * @param xmlNode The XML Node belonging to the attribute hopefully.
     * @param options Options for the parser.
     * @param status Status object indicating problems/warnings/infos during parsing.
     *
     * @return Returns an <code>IXSDAttributeReader</code> Object that can handle the attribute.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * This is called for any sub-tag belonging to this node.
     *
     * @param xmlNode The XML Node belonging to the tag hopefully.
     * @param options Options for the parser.
     * @param status Status object indicating problems/warnings/infos during parsing.
     *
     * @return Returns an <code>IGenericReader</code> object suitable for the given XML Node.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // DESTINATION-REF has no child elements, so every sub-tag gets a null reader.
        return null;
    }

    /**
     * This is called at the end of the element file.
     *
     * @param parser The parser object.
     * @param xmlNode The XML Node belonging to the element.
     * @param options Options for the parser.
     * @param status Status object indicating problems/warnings/infos during parsing.
     *
     * @return Returns the remaining data.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;
        // ATTR_NAME is the constant "REF", so this branch is always taken; the else branch only
        // matters for tags whose attribute name is empty.
        if (!ATTR_NAME.equals(""))
        {
            try
            {
                String value = xmlNode.getContent();
                // The asc402 hook may change the text content or return null. A null value
                // produces no attribute.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (status.isOk())
                {
                    // Only an ok status yields an attribute; any error gives null, so partial data
                    // is never returned.
                    ret = value == null ? null :
                          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
                else
                {
                    ret = null;
                }
            }
            catch (InvalidOperationException ex)
            {
                // The exception's status is merged into the caller's status rather than rethrown,
                // so parsing of other elements can continue.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }
        else
        {
            ret = null;
        }
        return ret;
    }

}
