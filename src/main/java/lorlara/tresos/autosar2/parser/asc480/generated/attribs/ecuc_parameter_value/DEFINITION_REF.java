/*
 * Converts the DEFINITION-REF element to and from the node's DEF attribute. For writing, write
 * gets the DEF values through getValues, which does the asc402 hook lookup and a restriction check
 * on each value. It then builds one element per value, with a DEST XML attribute from
 * getXSDAttributes, and allows at most one value. For reading, startAttribute picks readers for
 * XML attributes, and endElement turns the element text into a DEF attribute through the asc402
 * hook, which also post-processes the result. Every step reports problems into the shared
 * OperationStatus and returns null once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
        implements IGenericReader,
                IXSDAttributeContainer {

    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
    public static final String TAG = "DEFINITION-REF";
    public static final String ATTR_NAME = "DEF";
    /**
     * Pattern for reference paths: an optional leading slash, then slash-separated segments, each
     * a letter followed by up to 127 letters, digits or underscores. For example, /Can/Can_General
     * fits, while 1Can or /Can//X does not.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",
            -1 );
    /**
     * Maps each XML attribute name of the element to its reader; any name not listed gives null
     * from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        // An INDEX attribute gets its own reader instead of the plain ignore reader used for the
        // others.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }

        // The element may occur only once, so two or more values are reported as an occurrence
        // violation and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // getXSDAttributes can return a partial map on error, so status is checked again
                // before the element is added.
                Content attr = new Content(TAG, attrValue,
                        getXSDAttributes(node, attrValue, options, status));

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

        // The hook reads the DEF attribute from the node and also receives the restriction.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value that fails verifyValue is dropped instead of written; if the added
                    // status makes the status not OK, the whole result becomes null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values with only the verified ones, in their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {
        // With validation off every value passes unchecked, so write can emit values that do not
        // fit the pattern.
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * Returns the XML attributes for one DEFINITION-REF element; the map comes back even on
     * failure, so callers must check status afterwards.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;

        values = DEST.getValues(node, options, status);

        if (!status.isOk()) {
            return attributes;
        }

        // No DEST value leaves the map empty, exactly one is written, and two or more are an
        // occurrence error.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "DEST", 1, node));
                return attributes;
            }

            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No reader is supplied for any child element; the reference is taken from the element
        // text in endElement.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // ATTR_NAME is DEF, so this block runs and builds the attribute from the element text.
        if (!ATTR_NAME.equals("")) {

            try {
                String value = xmlNode.getContent();

                // The hook may change the raw text or return null, and null leads to no attribute
                // being created.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(
                        xmlNode, value, options, status);

                if (!status.isOk()) {
                    return null;
                }
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});

            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        // The hook is called even when ret is null, and what it returns replaces ret as the final
        // result.
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret,
                xmlNode, options, status);

        return ret;
    }
}
