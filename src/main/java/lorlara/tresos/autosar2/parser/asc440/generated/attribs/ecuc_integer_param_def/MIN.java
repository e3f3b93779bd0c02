/*
 * Handles the MIN element of an integer parameter definition, mirroring MAX but delegating to the
 * MIN_ECUC_INTEGER_PARAM_DEF hook. For writing, write takes values from getValues, where the hook
 * fetches them and verifyValue filters them, and emits at most one MIN element. For reading,
 * startAttribute and startElement supply readers for nested XML, while endElement and both
 * parent-parsed callbacks forward their arguments to the hook unchanged, so the read result comes
 * entirely from the hook. Errors travel through the shared OperationStatus, which is checked with
 * isOk after each step that can fail.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MIN implements IGenericReader,
                            IParentParsedHook,
                            IXSDAttributeContainer
{
	public static final MIN INSTANCE = new MIN();
	public static final String TAG = "MIN";
    /**
     * getValues passes this value to the hook as the attribute name, while verifyValue receives
     * TAG instead; endElement does not read it because reading is delegated.
     */
    public static final String ATTR_NAME = "";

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
        // An error raised while fetching or verifying stops writing before the null and count
        // checks.
        if(! status.isOk()) {
            return null;
        }
        if(attrValues == null) {
            // optional and not set, ignore
            return null;
        }
        // The values are counted after filtering, so a node yielding two accepted values, for
        // example 0 and 1, gets a max-occurrence error and writes nothing.
        if(attrValues.size() > 1) {
            // set 1, has n
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        // The values' pre- and post-comments go on the wrapper, and each value becomes a child
        // built from TAG and that value.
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
        // No restriction applies, so the hook receives null for it.
        Restriction restriction = null;

        CommentedValues cValues = MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()) {
            return null;
        }
        if(cValues != null) {
            // verify values
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null) {
                for(String value : values) {
                    // Rejected values are dropped, but a bad status after any value abandons the
                    // whole call with null rather than returning a partial list.
                    if(verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
            
            // This replaces the values in the hook's returned object with the accepted ones; if
            // the hook gave no array, an empty one is set.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }
     
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    	// Both branches return true, so no value is filtered out here and status is left
    	// untouched.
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
        // child tag gets null.
        if(tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else 
        if(tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	// The hook builds the whole result for the element, so this class adds no handling of its
    	// own on the read path.
    	return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
    }    

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	// Called through IParentParsedHook around parsing of the enclosing element; this method
    	// and parentParsedPost both pass result and node straight to the hook and return its value
    	// as is.
    	return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
