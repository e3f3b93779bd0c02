/*
 * Converts between a data-model attribute named "DEF" and the DEFINITION-REF XML element, in both
 * directions. For writing, write calls getValues, which fetches the values through the asc20
 * DEFINITION_REF hook and filters them with verifyValue. It then builds one element per value,
 * with a DEST XML attribute taken from getXSDAttributes. For reading, startAttribute hands out the
 * DEST reader, startElement accepts no children, and endElement turns the element text into an
 * attribute and passes it through the same hook. Every step shares one OperationStatus and returns
 * null, or an empty map, as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance; all tables and constants are static, so one object can serve for reading
     * every such element.
     */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
    public static final String TAG = "DEFINITION-REF";
    public static final String ATTR_NAME = "DEF";
    /**
     * The pattern accepts an empty string or a run of segments, each a '/' plus a letter and up to
     * 1024 letters, digits or underscores; for example "/Can/CanGeneral" is two such segments.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
            ~0);

    /**
     * Reader table for XML attributes of this element, keyed by attribute name; DEST is the only
     * entry.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("DEST", DEST.INSTANCE);
    }

    /**
     * Returns null when the status fails, when there are no values, or when more than one value is
     * left; otherwise a wrapper Content with the comments and one DEFINITION-REF element per
     * value.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur at most once; for example two values record
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();

        final Content content = new Content();
        // The comments go on the wrapper, so they are kept even when values is null and no element
        // is added.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (final String attrValue : values) {
                // The DEST attribute is worked out per element; a failure there aborts the whole
                // write rather than skipping one element.
                final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Values come from the asc20 hook under ATTR_NAME and RESTRICTION, and only those verifyValue
     * accepts are kept. A rejected value is dropped; if its status entry makes isOk false, the
     * method returns null instead of a shortened list.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status) {
        final Restriction restriction = RESTRICTION;
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array is written back into the same CommentedValues object; a null
            // value array from the hook becomes an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation disabled every value passes, even one the pattern rejects; otherwise a
     * mismatch records VIOLATED_RESTRICTION with the pattern text and returns false.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                    RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Builds the ordered XML attribute map from DEST's values: no value gives an empty map, one
     * gives a DEST entry, and more than one records a max-occurrence status and returns the empty
     * map, so callers must check the status.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // Returns the DEST reader for "DEST" and null for any other attribute name.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // Null means no nested elements are read under this element.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        // Reads the element text and lets the asc20 hook rework it. A non-null result is wrapped
        // as a single-value "DEF" attribute, and the hook's endElement then gets the last word on
        // what is returned. An InvalidOperationException is turned into a status entry and a null
        // result.
        Object ret = null;
        if (!"".equals(ATTR_NAME)) {

            try {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }

                // A null value leaves ret null, which is still passed on to the hook below.
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                        new String[] { value });

            }
            catch (InvalidOperationException ex) {

                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }
}
