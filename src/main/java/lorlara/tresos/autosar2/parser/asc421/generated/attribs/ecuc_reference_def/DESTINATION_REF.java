/*
 * Reads and writes the DESTINATION-REF element of an ECUC reference definition, whose text is a
 * definition path and whose DEST attribute names the kind of target. Writing runs write, then
 * getValues, which takes path strings from the asc402 DESTINATION_REF hook and filters them
 * through verifyValue. For each remaining path, getXSDAttributes asks DEST.getValues for the DEST
 * attribute. Reading goes through startAttribute for each XML attribute, then endElement, which
 * turns the element text into a REF attribute. Each step checks the shared OperationStatus and
 * stops with null or an empty result once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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

/**
 * Reading the attributes of Element DESTINATION_REF 
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
    public static final String TAG = "DESTINATION-REF";
    public static final String ATTR_NAME = "REF";
    
    /**
     * The pattern admits slash-separated segments, each a letter followed by up to 1024 letters,
     * digits or underscores, with an optional leading slash; for example /Os/OsTask matches, while
     * /Os//OsTask and 9Os do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
   

    /**
     * Maps each XML attribute name to its reader; it is filled once in the static block and only
     * read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
        // INDEX is routed to a reader for unsupported indexed references, while S, T and BASE are
        // consumed and discarded.
        s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
        
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null result from getValues with an OK status means there is nothing to write, so no
        // element is produced.
        if (attrValues == null) {
            return null;
        }
        // At most one path is allowed; two or more report a max-occurrence violation on
        // DESTINATION-REF and produce no content.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The hook's comments are attached even when the values array is null, in which case only
        // the comments are emitted.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Each entry becomes a DESTINATION-REF element with the path as its text and DEST
                // as its attribute. A failure while building the attributes discards everything
                // built so far.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }                
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, 
                                            WriterOptions options, 
                                            OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The hook receives the REF attribute name and the path restriction, and it may return
        // null, which write then treats as nothing to write.
        CommentedValues cValues = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for(String value : values) {
                    // A rejected path is dropped. If recording the rejection leaves the status not
                    // OK, getValues returns null, and write passes that on.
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
	
	public static boolean verifyValue(INode node, 
                                      String attribName, 
                                      String value, 
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
		return true;
	}

    public static Map<String, String> getXSDAttributes(INode node, 
                                                       String value,
                                                       WriterOptions options, 
                                                       OperationStatus status) {
        // LinkedHashMap keeps insertion order, so attributes are written in the order they are
        // added; only DEST is added here.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        // With no DEST value, the map stays empty and the element is written without attributes.
        // With more than one, a violation is reported and the empty map is returned as well.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, 
                                              XMLNode xmlNode, 
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, 
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Child elements get no reader here.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, 
                             XMLNode node, 
                             AbstractReaderOptions options,
                             OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is REF, so this branch always runs and the element text is converted.
        if(!"".equals(ATTR_NAME)) {
            try {
                String value = node.getContent();
                // The hook may change the text. A null result yields a null return value, and a
                // failed status leaves ret null.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(node, value, options, status);
                if (status.isOk()) {
                    ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                }
            } catch (InvalidOperationException ex) {
             // The exception carries its own status, which is copied into the caller's status
             // before returning null.
             status.addStatus(ex.getStatus());
             return null;
            }
        }
        return ret;
    }


}
