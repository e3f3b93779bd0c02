/*
 * Builds and reads the DESTINATION-URI-REF XML element, which holds a path-like reference in the
 * node attribute named REF. When writing, write calls getValues, which fetches the raw strings
 * through the DESTINATION_REF hook and keeps only those passing verifyValue. write then wraps each
 * kept string in a Content element whose XML attributes come from getXSDAttributes, which takes
 * the DEST value from the sibling DEST class. When reading, startAttribute routes each XML
 * attribute to its reader and endElement turns the element text into a REF attribute. Every step
 * shares one OperationStatus and stops with null or an empty result as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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
 * DESTINATION-URI-REF, VariantAttribute
 * Reference to an uri definition.
 * value type: STRING, PropRestriction=""/?[a-zA-Z][a-zA-Z0-9_]{0,1024}
 * (/[a-zA-Z][a-zA-Z0-9_]{0,1024})*"
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance for the reader framework; the fields it touches are static, so any caller
     * can use it.
     */
    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    public static final String TAG = "DESTINATION-URI-REF";
    public static final String ATTR_NAME = "REF";
    /**
     * The pattern accepts slash-separated segments that each start with a letter followed by at
     * most 1024 letters, digits or underscores, with an optional leading slash: "/Foo/bar_1"
     * passes, "1abc" and "a//b" fail.
     */
    public static final Restriction RESTRICTION = new Restriction("" , "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*" , -1);
    /**
     * Maps XML attribute names of this element to their readers; startAttribute looks names up
     * here, so an attribute missing from the map gets a null reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>( 8 );
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T and BASE are read but discarded, and INDEX is mapped to a reader that marks indexed
        // references as unsupported.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED );
    }
    
    /**
     * Returns null when the status is not ok, when no values exist, or when more than one value is
     * found, since the element may occur at most once.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = DESTINATION_URI_REF.getValues(node, options, status);
        if(!status.isOk()) return null;
        if (attrValues == null) return null;
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        // The comments gathered with the values are carried onto the wrapper, so they survive a
        // round trip next to the element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (final String attrValue : values) {
                // Each value becomes one DESTINATION-URI-REF element whose XML attributes, for
                // example DEST, come from getXSDAttributes.
                final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if(!status.isOk()) return null;
                content.add(attr);
            }
        }
        return content;
    }
    
    /**
     * Values failing verifyValue are dropped. If the recorded failure leaves the status not ok,
     * the whole call returns null instead.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        final Restriction restriction = DESTINATION_URI_REF.RESTRICTION;
        final CommentedValues cValues = DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()) return null;
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    if (DESTINATION_URI_REF.verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) return null;
                }
            }
            // The CommentedValues from the hook is updated in place, so its comments stay attached
            // while its values shrink to the verified subset.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * With validation disabled any value is accepted; otherwise a pattern mismatch records
     * VIOLATED_RESTRICTION and returns false.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) return true;
        if (!DESTINATION_URI_REF.RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DESTINATION_URI_REF.RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * Always returns a map, possibly empty. A LinkedHashMap keeps attribute insertion order for
     * the writer.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        final CommentedValues values = DEST.getValues(node, options, status);
        if(!status.isOk()) return attributes;
        if (values != null && values.size() > 0) {
            // More than one DEST value breaks the one-occurrence rule, so the error is recorded
            // and no DEST attribute is emitted.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                return attributes;
            }
            attributes.put(DEST.TAG, values.getValues()[0]);
        }
        return attributes;
    }
    
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return DESTINATION_URI_REF.s_attributes.get(attrName);
    }
    
    /**
     * The element has only text content, so no child element gets a reader.
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }
    
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        // ATTR_NAME is "REF", so this branch runs for every element.
        if (!"".equals(DESTINATION_URI_REF.ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                // The DESTINATION_REF hook may rewrite the raw text or return null, and a null
                // result produces no attribute.
                value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) return null;
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(DESTINATION_URI_REF.ATTR_NAME, new String[] {
                        value
                });
            } catch (final InvalidOperationException ex) {
                // A factory failure becomes a status entry instead of an exception, so the parser
                // continues with the status marked.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
