/*
 * Converts between DEFINITION-REF XML elements and a node attribute named DEF, allowing at most
 * one value. For writing, getValues takes the values from the asc20 customizing hook and filters
 * them through verifyValue. write then emits the element, and getXSDAttributes adds its DEST
 * attribute from DEST.getValues. For reading, startAttribute hands DEST to the DEST reader.
 * endElement builds a DEF attribute from the element text and passes it to the hook's endElement,
 * whose result is what the parser receives. All methods share one OperationStatus and stop with
 * null, or an empty map, once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.container;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.container.definition_ref.DEST;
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

@Customized
public class DEFINITION_REF
    implements IGenericReader, IXSDAttributeContainer {
    
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
    
    public final static String TAG = "DEFINITION-REF";
    public final static String ATTR_NAME = "DEF";
    
    /**
     * This is the same path pattern as AFFECTED-REF. Read as a regular expression, "/Abc/Def_1"
     * fits and "Abc" does not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        // A DEST attribute on DEFINITION-REF is handled by the DEST reader, which turns it into a
        // data-model attribute.
        s_attributes.put("DEST", DEST.INSTANCE);
    }
    
    public static Content write(
        INode node, WriterOptions options, OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);
        
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // The limit is checked after filtering. Two verified values such as "/A" and "/B" record a
        // max-occurrence error naming DEFINITION-REF with limit 1, and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                            TAG, 1, node));
            return null;
        }
            
        
        final String[] values = attrValues.getValues();
        
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());        
        
        // A single verified value yields one child with that text; an empty value set yields only
        // the comment wrapper.
        if (values != null)
            for (String attrValue : values) {
                Content attr = new Content(
                                TAG,
                                attrValue,
                                getXSDAttributes(node, attrValue, options, status));
        
                if (!status.isOk()) return null;
                
                content.add(attr);
            }
        return content;

    }
    
    public static CommentedValues getValues(
        INode node, WriterOptions options, OperationStatus status) {
        
        final Restriction restriction = RESTRICTION;
        
        // The raw DEF values come from the asc20 hook, which is also used for reading in
        // endElement.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.
            INSTANCE.getValues(
                node,
                ATTR_NAME, 
                restriction, options, status);
        
        if (!status.isOk()) return null;
        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
                for (String value : values) {
                    // A rejected value is skipped; the run aborts only if the status it added is
                    // no longer ok.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
        
    }
    
    
    public static boolean verifyValue(
            INode node, String attribName,
            String value, AbstractWriterOptions options,
            OperationStatus status) {
        
        // When validation is disabled, every value is accepted without touching the status.
        if (!options.isValidationEnabled()) return true;
            
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                        node,
                        attribName,
                        value,
                        RESTRICTION.toString()));
            return false;
        }
        return true;
    } 
    
    public static Map<String, String> getXSDAttributes(
        INode node, String value, WriterOptions options, OperationStatus status) {
        
        // The result map is created empty, so the callers never receive null from this method.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        // read DEST-attribute
        values = DEST.getValues(node, options, status);
        // On failure, the map is returned empty instead of null, but the status still carries the
        // error that write checks.
        if (!status.isOk()) return attributes;
        if (values != null) {
            // Zero DEST values add no attribute, and more than one records a max-occurrence error
            // and returns the empty map.
            if (values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.
                                VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                    "DEST", 1, node));
                    return attributes;
                }
                // Exactly one DEST value becomes the DEST XML attribute, for example DEST="<that
                // value>".
                attributes.put("DEST", values.getValues()[0]);
            }
        }
        return attributes;
    }
    
    public IXSDAttributeReader startAttribute(
        String attrName,
        XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status) {
        
        // Only "DEST" is registered, so any other attribute name yields null.
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(
        XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
        // DEFINITION-REF has no child elements handled here, so no nested reader is returned.
        return null;
    }
    
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        
        // ret is only a candidate result, and the hook's endElement at the end receives it even
        // when it is null.
        Object ret = null;
        
        if (!"".equals(ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                
                // The hook's getValue result replaces the raw element text, and a null from it
                // means no attribute is built.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.
                        DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) return null;
                
                // Non-null text becomes the single-value attribute DEF, for example "/A/B" gives
                // DEF = {"/A/B"}.
                ret = value == null ? null : 
                                ASDataModelFactory.INSTANCE.createAttribute(
                                    ATTR_NAME, new String[]{value});

            } catch (InvalidOperationException ex) {
                // The exception's status is recorded, and null is returned without calling the
                // hook's endElement.
                status.addStatus(ex.getStatus());
                return null;
            }
        }       

        // call customized
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.
                endElement(ret, xmlNode, options, status);
        
    }

    
}
