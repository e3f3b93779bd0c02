/*
 * Writes and reads the DESTINATION-REF element of an ECUC reference definition, whose text is a
 * REF path and which may carry a DEST attribute. To write, getValues asks the asc402
 * DESTINATION_REF hook for the node's values and keeps those that pass verifyValue; write then
 * emits at most one element, with a DEST attribute from getXSDAttributes. To read, startAttribute
 * picks a reader for each attribute, child elements are not read, and endElement turns the element
 * text into a REF attribute through the same hook. Once status is not ok, the writing steps return
 * null, except getXSDAttributes, which returns an empty map.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
     * Accepts a path of slash-separated segments with an optional leading slash, where each
     * segment is a letter followed by up to 1024 letters, digits or underscores; /EcucDefs/CanIf
     * passes, but /EcucDefs/1Can fails because a segment starts with a digit.
     */
    public static final Restriction RESTRICTION
            = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * DEST is read by its own reader, S, T and BASE are ignored, and INDEX goes to the handler for
     * unsupported indexed references; any other name gives null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<>(8);
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        String[] values = null;
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }

        // The element may occur at most once, so more than one value is an error; zero values
        // still give a Content that carries only the comments.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes one DESTINATION-REF element whose text is the value and whose
                // attributes come from the node. Status is checked right after, because
                // getXSDAttributes reports errors through status while still returning a map.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

        Restriction restriction = RESTRICTION;

        CommentedValues cValues
                = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();

            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A rejected value is reported under the attribute name REF rather than under
                    // the tag.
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

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        // LinkedHashMap keeps the order in which attributes are added, and at most DEST is added
        // here.
        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values = DEST.getValues(node, options, status);

        if (!status.isOk()) {
            return attributes;
        }

        // If there is no DEST value, the map stays empty and the element is written without DEST;
        // two or more values are an error, and the empty map is returned.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

    /**
     * IXSDAttributeContainer implementation.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * IGenericReader implementation.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for every child element, so no nested content is read.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // ATTR_NAME is the constant REF, so this branch is always taken.
        if (!"".equals(ATTR_NAME)) { //$NON-NLS-1$

            try {
                String value = xmlNode.getContent();
                // The hook may rewrite the raw text or return null. A null value yields no
                // attribute; otherwise a REF attribute holding that single value is created.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute("REF", new String[]{value});

            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return null;
    }
}
