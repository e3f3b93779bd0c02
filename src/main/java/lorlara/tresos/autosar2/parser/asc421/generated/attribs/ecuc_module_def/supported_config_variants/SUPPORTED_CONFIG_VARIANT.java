/*
 * Reads and writes SUPPORTED-CONFIG-VARIANT elements, whose text is stored as the RANGE attribute
 * of a node. On the write side, write asks getValues for the node's values; getValues takes
 * candidates from the asc30 SUPPORTED_CONFIG_VARIANT hook and keeps only those that pass
 * verifyValue against RESTRICTION. write then emits one TAG element per kept value. On the read
 * side, startAttribute and startElement tell the parser which XML attributes and children to
 * handle, and endElement turns the element text into a RANGE attribute through the same hook.
 * Every step shares one OperationStatus, and any step that leaves it not ok returns null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_def.supported_config_variants;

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

/**
 * This class was generated automatically.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

    // =========================================================================
    // member
    // =========================================================================

    /** static instance of this class. */
    public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

    /** the name of the tag for this AS version */
    public static final String TAG = "SUPPORTED-CONFIG-VARIANT";

    /** the name of the attribute for this tag or "" */
    public static final String ATTR_NAME = "RANGE";

    /** the preverified restriction for this tag. */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    /** attribute readers used by startAttribute */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /** initialize hashmap */
    static {
        // The S and T attributes go to the ignore reader, so their values are dropped; any other
        // attribute name gives null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    // =========================================================================
    // constructor
    // =========================================================================

    /**
     * Constructor for the class.
     */
    public SUPPORTED_CONFIG_VARIANT() {
        // empty
    }

    // =========================================================================
    // methods
    // =========================================================================

    /**
     * Create the content with one element per verified attribute value of the node.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // The status is checked before the null test because getValues returns null both on
        // failure and when the hook has no values; either way nothing is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        } else if (attrValues == null) {
            return null;
        }

        String[] values = attrValues.getValues();
        // The returned Content holds one child per value, in the same order. For example, values
        // {VARIANT-PRE-COMPILE, VARIANT-LINK-TIME} give two SUPPORTED-CONFIG-VARIANT children, and
        // the pre and post comments attach to the outer Content.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // When the value array is null, the result carries only the comments and has no elements.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Get all predefined values.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // The hook gets ATTR_NAME and RESTRICTION along with the node. If it reports an error, the
        // method stops here with null before any filtering.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            // Values are copied into a new list so that rejected ones can be left out without
            // editing the array while looping over it.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    // ATTR_NAME, which is RANGE, is the name reported in violation messages. A
                    // rejected value is skipped; if the status it adds makes the status not ok,
                    // the check below ends the whole call with null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // The filtered values replace the originals inside the same CommentedValues, so the
            // comments are kept. If every value was rejected but the status stayed ok, the array
            // is empty and write produces no elements.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Verify the value againts the regular exression restriction for this
     * attribute.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // With validation turned off, every value is accepted and RESTRICTION is never consulted.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // verify value against restriction
        if (!RESTRICTION.isValid(value)) {
            // The violation message carries the restriction's text, and false tells getValues to
            // drop the value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    // =========================================================================
    // interface IXSDAttributeContainer
    // =========================================================================

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus))
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Only S and T are registered, so any other attribute name returns null.
        return s_attributes.get(attrName);
    }

    /**
     * No child elements are read here, so just return null.
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus))
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This element has no child elements to read, so no nested reader is returned.
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus))
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is RANGE, so this branch runs on every call.
        if (!ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();
                // The raw element text goes through the hook, which may change it or return null;
                // null leads to a null result with no attribute created.
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
                // The attribute is built only if the status is still ok after the hook, and it
                // wraps the single value in a one-element array under RANGE.
                if (status.isOk()) {
                    ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
            } catch (InvalidOperationException ex) {
                // A failure from the factory is copied into the shared status, and null is
                // returned so that no partial attribute is kept.
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }

        return ret;
    }

}
