package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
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
 * Customized handler for parsing of attribute DEFAULT of resource ECUC_ENUMERATION_PARAM_DEF.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Cached instance of the attribute.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    
    /** Name of Xml-Element of attribute. */
    public static final String TAG = "DEFAULT-VALUE";
    
    /** Name of the attribute. */
    public static final String ATTR_NAME = "DEFAULT";

    
    /** Restriction for valid values. */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);
    
    /**
     * Attribute handlers keyed by XML attribute name; any name not in this map makes
     * startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        // S and T are accepted and ignored, so they never reach the data model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    
    /**
     * Writes the element "<DEFAULT-VALUE>" with value of related node and the attribute
     * "DEFAULT".
     *
     * @param node INode
     * @param status OperationStatus
     * @param options WriterOptions
     * @return Content
     */
    @SuppressWarnings("unused")
    public static Content write(INode node, WriterOptions options, OperationStatus status) 
    {
        CommentedValues attrValues = getValues(node, options, status);
        // A failure reported by getValues wins over everything else, so no partial element is
        // produced once the status is not ok.
        if (!status.isOk()){
                return null;
        }
        
        // A null from the hook means there is nothing to write, and the element is omitted without
        // adding any status.
        if (attrValues == null) {
                return null;
        }   
        
        // DEFAULT-VALUE may occur at most once; two or more values add a max-occurrence status and
        // produce no content at all.
        if (attrValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
                return null;
        }
        String[] values = attrValues.getValues();        
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // A null value array yields a Content that carries only the pre- and post-comments, with
        // no DEFAULT-VALUE child.
        if (values != null) {
                for (String attrValue : values) {
                        Content attr = new Content(TAG, attrValue);
                        content.add(attr);
                }
        }
        return (content);
    }
    
    
    /**
     * Get the values of this resource via the custom-hook and keep only the valid ones.
     * 
     * @param node The node where the Value is from
     * @return values of the resource or null if an error occured.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {   
        // The identifier pattern is passed on to the hook here, and verifyValue checks it again
        // against the same constant.
        final Restriction restriction = RESTRICTION; // user restriction
        CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE
                        .getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()){
                return null;
        }        
        if (cValues != null) {
                List<String> verifiedValues = new ArrayList<String>();
                String[] values = cValues.getValues();
                if (values != null) {
                        // Invalid values are dropped one at a time, but the loop stops early as
                        // soon as the status turns bad, returning null rather than a filtered
                        // list.
                        for (String value : values) {
                                if (verifyValue(node, ATTR_NAME, value, options, status)) {
                                        verifiedValues.add(value);
                                }
                                if (!status.isOk()){
                                        return null;
                                }     
                        }
                }
                // The hook's CommentedValues object is changed in place, so its comments survive
                // while invalid entries are removed; an input with no valid values ends up as an
                // empty array.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return (cValues);
    }   
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, every value passes, including ones that do not match the pattern.
        if (!options.isValidationEnabled()){
                return true;
        }
        // Values must be identifiers starting with a letter, with no double or
        // trailing-before-letter underscores except one optional trailing underscore, within the
        // given length limit: "Mode_A1" and "Mode_" pass, "1Mode" and "A__B" fail.
        if (!RESTRICTION.isValid(value)){
                status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
                return false;
        }
        return true;
    }

    /**
     * returns the handler for start-tag of attribute if the xml attributeName is in S or T.
     * 
     * @param   attrName String
     * @param status OperationStatus
     * @param options AbstractReaderOptions  
     * @param xmlNode XMLNode
     * @return IXSDAttributeReader
     */
    @SuppressWarnings("unused")
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    
    /**
     * Returns the handler for a child element. This attribute has no child elements.
     *
     * @return IGenericReader null
     */
    @SuppressWarnings("unused")
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    
    /**
     * creates the attribute DEFAULT.
     * Gets text-content of xml-node (empty if missing) and returns a datamodel attribute with the
     * ATTR_NAME. ATTR_NAME is not set to any node here.
     *
     * @param parser XMLParser
     * @param xmlNode XMLNode Xml-Tag &lt;xml node&gt;
     * @param status OperationStatus
     * @param options AbstractReaderOptions 
     */ 
    @Override
    @SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;
        
        // ATTR_NAME is the constant "DEFAULT", so this branch is never taken in this class.
        if ("".equals(ATTR_NAME)){
                ret = null;
        } else {
                try
                {
                        String value = xmlNode.getContent();
                            
                        // if we have no value...
                        if (value == null){
                                // A missing text content is turned into an empty value, so an
                                // empty element still creates an attribute instead of being
                                // dropped.
                                value = "";
                        }                    
                        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                }
                catch (InvalidOperationException ex)
                {
                        // Attribute creation failures are reported through the status and not
                        // thrown, and the caller gets null.
                        status.addStatus(ex.getStatus());
                        return null;
                }
        }

        return ret;
    }
}
