/*
 * Converts the AFFECTED attribute of a data-model node to and from AFFECTED-REF XML elements. On
 * writing, write calls getValues, which fetches values through the asc402 AFFECTED_REF hook and
 * keeps only those that pass verifyValue. write then emits one element per kept value, with XSD
 * attributes supplied by the same hook. On reading, the parser asks startAttribute for a reader
 * per XML attribute, gets no child reader from startElement, and turns the element text into an
 * attribute in endElement. Each step checks the shared OperationStatus and returns null once it is
 * no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {
    public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();
    public static final String TAG = "AFFECTED-REF";
    public static final String ATTR_NAME = "AFFECTED";
    /**
     * Accepts one or more segments separated by slashes, with an optional leading slash; each
     * segment is a letter followed by up to 1024 letters, digits or underscores. For example,
     * "/Can/CanGeneral" matches, while "Can//General" and "1Can" do not.
     */
    public static final Restriction RESTRICTION = new Restriction("",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
            -1);
    /**
     * Maps the element's XML attribute names to their readers; startAttribute gets null for any
     * name not in the map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

    static {
        s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX goes to its own reader instead of being ignored like DEST, S, T and BASE.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    /**
     * Returns null instead of partial output if status fails at any point, including midway
     * through the loop, so the element list is either complete or absent. A null or empty value
     * array still yields a Content that carries only the comments.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // XSD attributes are fetched per value, so each element may carry different
                // attributes.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));

                if (!status.isOk()) {
                    return null;
                }

                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Values that fail verifyValue are dropped. For example, with validation on, {"/A/B", "9x"}
     * becomes {"/A/B"} and a violation is recorded, or the result is null if that violation leaves
     * status not ok.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // The array is replaced even when the hook returned none, so a null array becomes an
            // empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * With validation disabled, every value is accepted unchecked, including ones the restriction
     * would reject, and nothing is recorded.
     */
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

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE
                .getXSDAttributes(node, value, options, status);

    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Builds a single-valued AFFECTED attribute from the element text after the hook's getValue
     * has processed it. A null from the hook yields no attribute, and an InvalidOperationException
     * has its status recorded and yields null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;

        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();

                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE
                        .getValue(xmlNode, value, options, status);

                if (!status.isOk()) {
                    return null;
                }

                ret = value == null ?
                        null :
                        ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());

                return null;
            }
        }

        return ret;
    }
}
