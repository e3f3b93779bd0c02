/*
 * Converts between the DEFAULT-VALUE element of an ECUC enumeration parameter definition and the
 * DEFAULT attribute in the data model. For writing, getValues asks the
 * DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF hook for commented values and keeps only those that
 * pass verifyValue. write then allows at most one value and emits one DEFAULT-VALUE element per
 * value, wrapped in the stored comments. For reading, endElement turns the element text into a
 * DEFAULT attribute directly, without calling the hook. Status is checked after every step that
 * can fail, and a bad status ends the call with null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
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

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer  {

	
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";

    public static final String ATTR_NAME = "DEFAULT";
    
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024); 

    /**
     * Lookup table for startAttribute; names other than S, T and NAME-PATTERN return null.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    
    static {
        
        // All three registered attributes use the ignore reader, so none of their values is
        // stored.
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("NAME-PATTERN",ASParserFactory.IGNORE_ELEMENT);
        
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
    	CommentedValues attrValues = getValues(node, options, status);
        // Errors raised while collecting or verifying values stop the write before any Content is
        // built.
        if(!status.isOk()) return null;

        // A node with no collected values produces no element at all.
        if (attrValues == null)
            return null;

        // If the commented values hold more than one entry, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE
        // error with limit 1 is added and nothing is written.
        if (attrValues != null && (attrValues.size() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,node));
            return null;
        }
        String[] values = attrValues.getValues();

        // Pre- and post-comments kept with the data-model values are placed around the written
        // element.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // Each value becomes its own DEFAULT-VALUE element; an empty array leaves only the
        // comments.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // The hook receives RESTRICTION as well, so it can apply the same rule while gathering the
        // values.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value is kept only if verifyValue accepts it; with validation off every
                    // value is kept.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    // If status is no longer ok after a check, null is returned instead of a
                    // partly filtered list.
                    if (!status.isOk()) return null;
                }
            }
            // The returned object now holds only the accepted values, in their original order: for
            // ["A", "B"] with "B" rejected, it holds ["A"].
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));        
        }
        return cValues;
    }

    
    /**
     * Same check as in the ORIGIN reader, but against this class's RESTRICTION.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    /**
     * DEFAULT-VALUE has no child readers, so every nested element gets null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                // Missing text is treated as an empty string, so an empty DEFAULT-VALUE still
                // produces a DEFAULT attribute holding one empty value.
                String value = xmlNode.getContent();
                if (value == null)
                    value = "";
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A failure to create the attribute is copied into status, and the element yields
                // null.
                status.addStatus(ex.getStatus());
                return null;
            } 
        }
        
        // The attribute goes straight back to the parser with no hook post-processing, unlike the
        // INFORMAL-FORMULA reader.
        return ret;
    }
    
}
