/*
 * Maps the LOWER-MULTIPLICITY element between XML and the data model. When reading, endElement
 * turns the element's text into a one-value attribute named LOWER-MULTIPLICITY. S and T attributes
 * are ignored, while the variation-related attributes and the SYSC-REF child go to the
 * not-supported reader. When writing, write calls getValues, which fetches values from the
 * customizing hook and filters them through verifyValue, then wraps them in a Content if there is
 * no more than one. Value lookup and both parentParsed steps are delegated to the customizing
 * LOWER_MULTIPLICITY hook.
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
 * lower multiplicity
 * (<xsd:element name="LOWER-MULTIPLICITY">)
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();
    public static final String TAG                  = "LOWER-MULTIPLICITY";
    public static final String ATTR_NAME            = "LOWER-MULTIPLICITY";
    
    /**
     * BINDING-TIME, SD and SHORT-LABEL go to VARIATION_NOT_SUPPORTED, while S and T go to
     * IGNORE_ELEMENT.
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
        // More than one value breaks the single-occurrence rule; the violation is recorded with
        // the limit 1 and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues(); 
        Content content = new Content();
        // Comments attached to the values stay on the outer Content even when no value remains.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) { 
            // For values ["0"] this adds one LOWER-MULTIPLICITY child with text 0; an empty array
            // gives a Content carrying only the comments.
            for (String attrValue : values) { 
                Content attr = new Content(ATTR_NAME, attrValue); 
                content.add(attr);
            }
        }
        return content;
    } 

    @SuppressWarnings("unused")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = null;
        // The hook gets a null restriction, and verifyValue below accepts everything, so the
        // values come back unchanged in number and order.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null; 
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>(); 
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) { 
                    if (verifyValue(node, ATTR_NAME, value, options, status)) { 
                        verifiedValues.add(value); 
                    }
                    if (!status.isOk()) return null;
                }
            }
            // Replaces the values with the accepted ones; a null array from the hook becomes an
            // empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    @SuppressWarnings("unused")
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Every value is accepted with or without validation, so the filter in getValues drops
        // nothing.
        if (!options.isValidationEnabled()) return true;
        return true;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // SYSC-REF is the only child handled; any other child element gets null.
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
                // Missing text becomes an empty string, so an empty element still yields an
                // attribute. For example, <LOWER-MULTIPLICITY>1</LOWER-MULTIPLICITY> gives the
                // value array ["1"], and an empty element gives [""].
                if (value == null) value = "";
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // A data-model failure is copied into the status, and the element yields null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns the hook's result as is; this class does not change what the parent produced.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result,
                xmlNode, options, status);
    }

    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The same pass-through for the post step, forwarding the same result, node, options and
        // status.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result,
                xmlNode, options, status);
    }

 }
