/*
 * Reads and writes the AFFECTED-REF XML element and maps it to a node attribute named AFFECTED. On
 * the write side, write calls getValues. getValues fetches the values through the asc402
 * AFFECTED_REF hook and drops those rejected by verifyValue. write then emits one AFFECTED-REF
 * element per surviving value, with XSD attributes from the same hook. On the read side, the
 * parser calls startAttribute for each XML attribute and startElement for children. endElement
 * then turns the text content, passed through the hook, into a single-valued attribute. Every step
 * checks the shared OperationStatus and returns null as soon as it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
         implements  IGenericReader,
                     IXSDAttributeContainer {

    /**
     * Shared reader object; the class keeps no per-instance fields, so one object serves every
     * parse.
     */
    public static final AFFECTED_REF INSTANCE  = new AFFECTED_REF();

    public static final String   TAG           = "AFFECTED-REF";
    public static final String   ATTR_NAME     = "AFFECTED";
    /**
     * A value must be one or more slash-separated segments, with an optional leading slash. Each
     * segment is a letter followed by up to 127 letters, digits or underscores. "/Pkg/Con_1"
     * matches; "1Pkg" and "Pkg//Con" do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    /**
     * Readers keyed by XML attribute name. DEST, S, T, BASE and BLUEPRINT-VALUE are ignored, and
     * INDEX is routed to the factory's INDEXED_REF_NOT_SUPPORTED reader. Names not listed map to
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
        s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }



    /**
     * Returns null on failure or when there is nothing to write. Otherwise it returns a container
     * holding the pre- and post-comments and one AFFECTED-REF child per value, so values "/A" and
     * "/B" become two sibling elements. An empty value array yields a container with only the
     * comments.
     */
    public static Content write(INode node , WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node,  options, status);
        if (!status.isOk())
            return null;
        // getValues also returns null when the hook yields no values, so this is the normal
        // "nothing to write" case, not an error.
        if (attrValues == null)
            return null;
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // XSD attributes are computed per value, so each element may carry different ones.
                // A failure on any value discards the whole result, including elements already
                // built.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                    return null;
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * With validation on and hook values {"/A", "1x"}, "1x" fails and records
     * VIOLATED_RESTRICTION. If that status still counts as OK, the result keeps only "/A";
     * otherwise null is returned.
     */
    public static  CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node,  ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[]      values         = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    if (!status.isOk())
                        return null;
                }
            }
            // The filtered array replaces the hook's values in place, so the hook's pre- and
            // post-comments stay attached.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        return cValues;
    }

    /**
     * With validation disabled every value passes unchecked. Otherwise a value not matching
     * RESTRICTION records VIOLATED_RESTRICTION with the pattern text and returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    //---------------------------------------------------------------------------
    // CONTENT PARSING
    //---------------------------------------------------------------------------

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Any attribute name not in s_attributes yields null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // AFFECTED-REF has no nested elements to read, so no child reader is returned.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            String value = xmlNode.getContent();
            // The hook may rewrite the raw text or replace it with null; null produces no
            // attribute below.
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
            
            if (!status.isOk()) {
                return null;
            }
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[]{value} );
        }
        catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
