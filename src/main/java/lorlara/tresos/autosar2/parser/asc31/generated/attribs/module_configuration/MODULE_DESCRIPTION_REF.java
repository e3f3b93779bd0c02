/*
 * Maps the data-model attribute "MODULE-DESCRIPTION-REF" to an XML element of the same name, with
 * an optional DEST XML attribute. On the write side, write gets verified values from getValues and
 * builds the element content; the DEST value comes from getXSDAttributes. On the read side,
 * startAttribute supplies the DEST reader and endElement builds the attribute from the element
 * text. Unlike a pass through the hook's endElement, the created attribute is returned as is. All
 * methods report problems into the shared OperationStatus and stop once it fails.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration.module_description_ref.DEST;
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
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared instance; no field is per instance, so one object can handle every such
     * element being read.
     */
    public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
    public static final String TAG = "MODULE-DESCRIPTION-REF";
    public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";
    /**
     * The same path pattern is used for validation: empty, or segments such as "/Dem" of a '/', a
     * letter and up to 1024 letters, digits or underscores.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
            ~0);

    /**
     * The only XML attribute this element understands is DEST; startAttribute looks names up here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("DEST", DEST.INSTANCE);
    }

    /**
     * Null is returned on a failed status, on missing values or on more than one value; otherwise
     * a Content holding the comments and one MODULE-DESCRIPTION-REF child per value.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The limit is one occurrence; two values, for example, add
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and produce no output.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();

        final Content content = new Content();
        // The comments sit on the wrapper, so they are emitted even if no element is added because
        // values is null.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (final String attrValue : values) {
                // getXSDAttributes may fail the status, and then the whole write returns null.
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
     * Fetches the values through the asc20 MODULE_DESCRIPTION_REF hook and keeps those that pass
     * verifyValue. A rejected value is removed, and the method returns null if the status recorded
     * for it is no longer ok.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status) {
        final Restriction restriction = RESTRICTION;
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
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
            // The verified array replaces the original in place; a null array from the hook ends
            // up as an empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Validation can be switched off through the options, and then any value, even one off the
     * pattern, is accepted; otherwise a mismatch records VIOLATED_RESTRICTION and returns false.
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
     * Returns an ordered map with at most one DEST entry. Zero DEST values give an empty map, and
     * several record a max-occurrence status and also give an empty map, so the status tells these
     * cases apart.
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

        // Unknown attribute names yield null; only "DEST" maps to a reader.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // No child elements are expected, so no nested reader is returned.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        // Reads the text, lets the asc20 hook transform it, and wraps a non-null result as a
        // one-element attribute named ATTR_NAME. A null result gives null. An
        // InvalidOperationException becomes a status entry and a null return.
        Object ret = null;
        if (!"".equals(ATTR_NAME)) {

            try {
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }

                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });

            }
            catch (InvalidOperationException ex) {

                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
