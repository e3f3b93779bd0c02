/*
 * Reads and writes the DESTINATION-REF element of a symbolic name reference definition, whose text
 * is stored as the REF attribute. write calls getValues, which fetches the values through the
 * asc402 DESTINATION_REF hook and filters them with verifyValue. write then wraps each value in a
 * Content element whose XSD attributes come from getXSDAttributes, which takes the DEST value from
 * the sibling destination_ref.DEST class. For reading, s_attributes sends XML attributes to their
 * readers, and endElement turns the element text into a REF attribute. A status that is not ok
 * stops writing and yields null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
    public static final DESTINATION_REF  INSTANCE = new DESTINATION_REF();
    
    public static final String TAG         = "DESTINATION-REF";                
    public static final String ATTR_NAME   = "REF";  
    /**
     * The second argument reads as a path pattern: an optional leading slash, then one or more
     * slash-separated segments. Each segment starts with a letter and has up to 127 further
     * letters, digits or underscores.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    public static Content write(final INode node, final WriterOptions options, 
                                final OperationStatus status)
    {
        // The order of checks matters here. A failed status comes first, then a missing value,
        // then the one-occurrence limit. Only after these is any Content built.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
            return null;
        
        if (attrValues == null)
            return null;
        // DESTINATION-REF may occur at most once, so two values add a max-occurrence status and
        // return null.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        
        Content   content = new Content();  
        // The comments of the value list go on the outer Content, and each value becomes a child
        // element below it.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // getXSDAttributes can add a failing status, so status is checked before the child
                // is added. Otherwise a partly built element could be returned.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                    return null;
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(final INode node, final WriterOptions options, 
                                            final OperationStatus status)
    {
        // This uses the fully qualified asc402 hook, which has the same simple name as this class,
        // and gives it this class's ATTR_NAME and RESTRICTION.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);        
        if (!status.isOk())
            return null;
        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) { 
                    // Violations are reported under ATTR_NAME (REF). A rejected value is dropped
                    // unless its status makes status not ok, and in that case null is returned.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value,
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
        // Validation off means every value is accepted without any check.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    public static Map<String,String> getXSDAttributes(final INode node, final String value, 
                                                      final WriterOptions options, final OperationStatus status)
    {
        // The map preserves insertion order, so attributes are written in the order they are put.
        Map<String,String> attributes = new LinkedHashMap<String,String>();
        
        // This DEST is the symbolic-name variant, which allows only one container-definition kind.
        // The map is returned even after a failure, and callers must check status.
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
            
        if (values != null && values.size() > 0) {
            // DEST may appear once. With more values, the map is returned without a DEST entry,
            // together with a max-occurrence status.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                return attributes;
            }
            attributes.put(DEST.TAG, values.getValues()[0]);
        }
        return attributes;
    }
    
    /**
     * This maps each XML attribute name of the element to its reader. DEST is parsed, and S, T,
     * BASE and BLUEPRINT-VALUE are ignored. INDEX goes to a reader for indexed references, which
     * are not supported.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
        s_attributes.put(DEST.TAG, DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
     }
    
    @Override public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Names not in the map give null from HashMap.get.
        return s_attributes.get(attrName);
    }
    
    @Override public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The element holds only text, so no child reader is returned.
        return null;
    }    
    
    @Override public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        if (!"".equals(ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                // The raw text goes through the asc402 hook, which may change it or reject it with
                // a null result.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (status.isOk()) {
                    if (value == null) {
                        return null;
                    }
                    // The attribute always carries exactly one value, stored under REF.
                    return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                }
            } catch (InvalidOperationException ex) {
                // An InvalidOperationException from the hook or the factory becomes a status
                // entry, and the method returns null.
                status.addStatus(ex.getStatus());
            }
        }
        return null;
    }    
}
