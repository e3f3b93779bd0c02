/*
 * Maps the default value of an integer parameter definition between the XML element DEFAULT-VALUE
 * and the data-model attribute named DEFAULT. For writing, write calls getValues, which fetches
 * values through the DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF hook and filters them with verifyValue;
 * write then emits at most one element. For reading, startAttribute and startElement supply
 * readers for nested XML, with variant-related items getting VARIATION_NOT_SUPPORTED, and
 * endElement passes the text through the same hook before building the attribute. Each method
 * reports problems by adding to the shared OperationStatus and checks isOk after each step that
 * can fail.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

@Customized
public class DEFAULT_VALUE implements IGenericReader,
                                     IXSDAttributeContainer
{
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	public static final String TAG = "DEFAULT-VALUE";
    /**
     * The data-model name differs from the XML TAG; getValues asks the hook for this name and
     * endElement builds the attribute under it.
     */
    public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Attribute readers by XML attribute name: S and T are ignored, the four other names get
	 * VARIATION_NOT_SUPPORTED, and any name not listed finds null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}


    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // An error already raised by getValues stops writing before the null and count checks are
        // reached.
        if(! status.isOk()) {
            return null;
        }
        if(attrValues == null) {
            // optional and not set, ignore
            return null;
        }
        // The count is taken after getValues has filtered the values, so two accepted values such
        // as 3 and 7 give size 2 and produce a max-occurrence error instead of output.
        if(attrValues.size() > 1) {
            // set 1, has n
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        // Comments attached to the values carry over to the wrapper content, and each value
        // becomes its own child built from TAG and that value.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        if(values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // No restriction applies here, so the hook receives null for it.
        Restriction restriction = null;

        CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()) {
            return null;
        }
        if(cValues != null) {
            // verify values
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null) {
                for(String value : values) {
                    // A value that fails verification is dropped; the loop keeps going unless
                    // status has turned bad, in which case the whole call ends with null.
                    if(verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
            
            // This overwrites the values inside the object the hook returned, keeping only the
            // accepted ones; when the hook gave no array, an empty array is set.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }
     
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    	// Both branches return true, so every value passes and nothing is added to status, whether
    	// validation is on or off.
    	if(!options.isValidationEnabled()) {
    		return true;
    	}

        return true;
    }
    

    // --- IReader ---

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();

        // SYSC-STRING-REF and SYSC-REF children get the VARIATION_NOT_SUPPORTED reader; any other
        // child tag gets no reader.
        if(tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else 
        if(tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else 
        {
            return null;
        }
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // The raw text goes through the hook, which may change it or report a problem in
                // status, and the hook's result is what gets stored, not the raw text.
                value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) {
                    return null;
                }

                // A null from the hook means no attribute is created, and null is returned.
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value });
            
            } catch(InvalidOperationException ex) {
                // A creation failure is recorded in status rather than thrown, and the element
                // parses to null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

    	return ret;
    }    
}
