/*
 * Writes and reads DESTINATION-REF elements of a choice reference definition, held as the REF
 * attribute of a node. write takes values from getValues, which fetches them from the asc402
 * DESTINATION_REF hook and drops those RESTRICTION rejects. It then emits one DESTINATION-REF
 * element per value, each carrying a DEST XML attribute that getXSDAttributes builds from
 * DEST.getValues. Unlike the single-valued elements, any number of references is written. When
 * reading, startAttribute routes DEST to the DEST reader, ignores S, T and BASE, and marks INDEX
 * as not supported; endElement turns the element text into a REF attribute.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {
    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
    public static final String TAG = "DESTINATION-REF";
    public static final String ATTR_NAME = "REF";
    /**
     * The second argument is a regular expression for slash-separated paths: an optional leading
     * slash, then segments that each start with a letter followed by at most 1024 letters, digits
     * or underscores. For example, /Pkg/Elem_1 fits its shape, while 1abc and Pkg/ do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        // No occurrence limit is checked here, so every value that survived getValues becomes its
        // own element.
        if (attrValues==null) return null;
        String[] values = attrValues.getValues();
        Content content=new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values!=null) {
            for (String attrValue : values) {
                // Each element gets the XML attributes from getXSDAttributes. A failure there
                // stops writing and discards the elements already added.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) return null;
                content.add(attr);
            }
        }
        return content;
    }
    
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        
        CommentedValues cValues = 
        		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(
        				node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues!=null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values!=null) {
                for (String value : values) {
                    // When validation is on, each value is checked against RESTRICTION. Rejected
                    // values are reported and dropped, and a status that is no longer ok ends the
                    // call with null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * Builds the XML attribute map for one element from DEST.getValues. With no DEST value the map
     * stays empty, one value becomes the DEST entry, and two or more report
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and return the map empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        // On failure the empty map is still returned; write then checks status and stops.
        if (!status.isOk()) return attributes;
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            } else {
                attributes.put("DEST", values.getValues()[0]);
            }
        }
        return attributes;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
            OperationStatus status)
    {
        return null;
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) 
    {
        Object ret = null;
        // ATTR_NAME is REF, so the element text is always handed to the hook.
        if (ATTR_NAME.equals("")) {
            // variation; this can not relly happen ...
        } else {
            try {
                String value = xmlNode.getContent();
                // The hook may change the reference text or return null, in which case no
                // attribute is created.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if(status.isOk()) {
                    if(value==null) {
                        ret = null;
                    } else {
                        // The result is an attribute named REF holding the single reference as its
                        // value.
                        ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
                    }
                }
            } catch(InvalidOperationException ex) {
                // Conversion or creation errors are recorded in status instead of propagating, and
                // null is returned.
                status.addStatus(ex.getStatus());
            }
        }
        return ret;
    }
    
    static {
        // DEST gets its own reader, DEST.INSTANCE, so that XML attribute is read rather than
        // ignored. INDEX maps to INDEXED_REF_NOT_SUPPORTED, and names not listed yield null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
}
