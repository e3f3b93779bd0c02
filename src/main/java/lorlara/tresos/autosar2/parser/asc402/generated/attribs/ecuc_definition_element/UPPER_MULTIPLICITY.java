/*
 * Converts the UPPER-MULTIPLICITY element in both directions. When reading, endElement turns the
 * element's text into a single-value attribute. S and T attributes are skipped through
 * IGNORE_ELEMENT, and BINDING-TIME, SD, SHORT-LABEL and the SYSC-REF child are sent to the
 * not-supported reader. When writing, getValues takes the values from the customizing
 * UPPER_MULTIPLICITY hook and keeps those verifyValue accepts, and write then emits them only if
 * there is no more than one. The parentParsed callbacks are forwarded to that same hook.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * upper multiplicity
 * (<xsd:element name="UPPER-MULTIPLICITY">)
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
    public static final String TAG                  = "UPPER-MULTIPLICITY";
    public static final String ATTR_NAME            = "UPPER-MULTIPLICITY";
    
    /**
     * Lookup table for startAttribute; names not listed here yield null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    @SuppressWarnings("unused")
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // A node with two or more values is reported as exceeding the maximum of one and produces
        // no output.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues(); 
        Content content = new Content();
        // Pre- and post-comments travel with the wrapper, not with the individual value.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) { 
            // With values ["5"], the result holds one UPPER-MULTIPLICITY child whose text is 5.
            for (String attrValue : values) { 
                Content attr = new Content(ATTR_NAME, attrValue); 
                content.add(attr);
            }
        }
        return content;
    } 

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = null;
        // Called with a null restriction; the status is checked right after, so a hook failure
        // stops the method before filtering.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null; 
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>(); 
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) { 
                    // Since verifyValue always accepts, this loop copies every value, but it still
                    // stops with null as soon as the status is no longer ok.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) { 
                        verifiedValues.add(value); 
                    }
                    if (!status.isOk()) return null;
                }
            }
            // The filtered copy replaces the original array, and a null array ends up as an empty
            // one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    @SuppressWarnings("unused")
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Neither branch makes a check; the return is true whatever the value.
        if (!options.isValidationEnabled()) return true;
        return true;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // SYSC-REF is the one child with a reader; other children return null.
        if (tag.equals("SYSC-REF")) return ASParserFactory.VARIATION_NOT_SUPPORTED;
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // Null text becomes an empty string, so the attribute is always built. For
                // example, element text 5 produces the array ["5"].
                if (value == null) value = "";
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // Errors from the data-model factory go into the status, and no attribute is
                // returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The result is handed to the hook unchanged, and the hook's answer is returned directly.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result,
                xmlNode, options, status);
    }

    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Mirror of the pre step for the post phase.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result,
                xmlNode, options, status);
    }

 }
