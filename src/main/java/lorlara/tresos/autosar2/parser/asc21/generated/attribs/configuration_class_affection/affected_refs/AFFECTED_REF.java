/*
 * Converts between AFFECTED-REF XML elements and a node attribute named AFFECTED. For writing,
 * write calls getValues, which takes the raw values from the asc21 customizing hook and keeps only
 * those that pass verifyValue. It then emits one AFFECTED-REF element per kept value, with XML
 * attributes from getXSDAttributes. For reading, the parser asks startAttribute for attribute
 * readers, and endElement turns the element text into an attribute. Each step reports through the
 * shared OperationStatus and returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
public class AFFECTED_REF
    implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * The instance has no fields of its own, so this single reader can be shared by the parser.
     */
    public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();
    
    public final static String TAG = "AFFECTED-REF";
    public final static String ATTR_NAME = "AFFECTED";
    
    /**
     * Read as a regular expression, the pattern accepts zero or more segments, each a slash, a
     * letter, then up to 1024 letters, digits or underscores. For example "/Abc/Def_1" fits, while
     * "Abc" and "/1x" do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    /**
     * Maps XML attribute names to their readers; it is filled once by the static block and
     * afterwards only read by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        // DEST on this element goes to ASParserFactory.IGNORE_ELEMENT rather than to a
        // DEST-specific reader.
        s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
    }
    
    public static Content write(
        INode node, WriterOptions options, OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);
        
        // A failed status takes precedence over any values, and a null value set means no element
        // is written.
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        
        final String[] values = attrValues.getValues();
        
        final Content content = new Content();
        // The value set's comments go on the wrapping Content once, not on each element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        
        // With no values, only the wrapper with its comments is returned. Values {"/A", "/B"} give
        // two AFFECTED-REF children with texts "/A" and "/B".
        if (values != null)
            for (String attrValue : values) {
                Content attr = new Content(
                                TAG,
                                attrValue,
                                getXSDAttributes(node, attrValue, options, status));
        
                // getXSDAttributes may fail the status, and the partly built content is then
                // discarded.
                if (!status.isOk()) return null;
                
                content.add(attr);
            }
        return content;

    }
    
    public static CommentedValues getValues(
        INode node, WriterOptions options, OperationStatus status) {
        
        final Restriction restriction = RESTRICTION;
        
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTED_REF.
            INSTANCE.getValues(
                node,
                ATTR_NAME, 
                restriction,
                options, status);
        
        if (!status.isOk()) return null;
        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
                for (String value : values) {
                    // A value that fails verification is left out; if the status it added is no
                    // longer ok, the whole result is dropped.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
            // The filtered values replace the hook's values inside the same CommentedValues
            // object, which keeps its comments.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
        
    }
    
    
    public static boolean verifyValue(
            INode node, String attribName,
            String value, AbstractWriterOptions options,
            OperationStatus status) {
        
        // With validation off, every value passes and no status is added.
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
        // XML attributes for each written element come wholly from the customizing hook.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTED_REF.
            INSTANCE.getXSDAttributes(node, value, options, status);
    }
    
    public IXSDAttributeReader startAttribute(
        String attrName,
        XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status) {
        
        // For an attribute name not in the map, the result is null.
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(
        XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
        return null;
    }
    
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
        
        Object ret = null;
        
        if (!"".equals(ATTR_NAME)) {
            try {
                // The raw element text is replaced by whatever the hook's getValue returns for it.
                String value = xmlNode.getContent();
                
                value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.
                        AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) return null;
                
                // A null value gives no attribute; otherwise the text "/A/B" becomes the attribute
                // AFFECTED = {"/A/B"}.
                ret = value == null ? null :
                        ASDataModelFactory.INSTANCE.createAttribute(
                            ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // Factory failures are copied into the status instead of being thrown on.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;    
    }

    
}
