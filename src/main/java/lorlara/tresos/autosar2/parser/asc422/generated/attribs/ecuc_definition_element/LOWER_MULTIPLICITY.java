/*
 * Converts the LOWER-MULTIPLICITY element of an AUTOSAR 4.2.2 definition element between XML and
 * the data model. For writing, write calls getValues, which fetches the stored values from the
 * asc402 LOWER_MULTIPLICITY hook and filters them through verifyValue. write then emits at most
 * one LOWER-MULTIPLICITY child plus the comments attached to the values. For reading,
 * startAttribute and startElement pick readers for attributes and children, endElement turns the
 * text content of the node into a data model attribute, and the two parent-parsed callbacks
 * forward to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Serves three roles at once, used through the shared INSTANCE: generic element reader, attribute
 * container and parent-parsed hook.
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

    public static final String TAG = "LOWER-MULTIPLICITY";
    public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

    /**
     * Maps attribute names to readers. S and T go to IGNORE_ELEMENT, while BINDING-TIME,
     * BLUEPRINT-VALUE, SD and SHORT-LABEL go to VARIATION_NOT_SUPPORTED. Names not listed yield
     * null from startAttribute.
     */
    private final static Map < String, IXSDAttributeReader > s_attributes = new HashMap < String, IXSDAttributeReader > (8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * This method builds the XML content for LOWER_MULTIPLICITY.
     * The written value comes from the data model.
     * @param node
     *            the node from where the value is regarded.
     * @param options
     *            the writer options.
     * @param status
     *            a status object to set status information.
     * @return the content to write, or null if there is nothing to write.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {

        // getValues returns null on a non-OK status, so this check also covers failures raised
        // inside the hook or during verification.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            // nothing to write
            return null;
        }

        // The element takes at most one value. With two or more, a max-occurrence violation with
        // limit 1 is recorded for ATTR_NAME and nothing is written.
        if (attrValues.size() > 1) {
            // only 1 value expected
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();

        // The comments of the value set are attached to the content even when no value follows.
        // Each value becomes a child Content built from ATTR_NAME and that value, so a single
        // stored value 1 yields one LOWER-MULTIPLICITY child for 1.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * This method returns the verified values of LOWER_MULTIPLICITY from the data model.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        // No restriction is passed to the hook, and verifyValue accepts every value, so the
        // filtered array holds the same values the hook returned unless the status turns non-OK.
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options,
                status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {

            // cValues may have multiple values -> verify each single one of these values
            List < String > verifiedValues = new ArrayList < String > ();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Unlike DEST, the attribute name given for status messages here is ATTR_NAME.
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

    /**
     * This method verifies a given value by verifying attributes restrictions.
     *
     * @param value
     *            the value to verify.
     * @param options
     *            the writer options.
     * @param status
     *            a status object to set status information.
     * @return
     *         true if the value fulfills the restriction of the attribute, false if the value
     *         violates an attribute restriction and the implicitly status parameter contains
     *         this information.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {

        // Returns true on both paths, so this element has no restriction to check.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // The SYSC-STRING-REF and SYSC-REF children are routed to VARIATION_NOT_SUPPORTED, and any
        // other child tag gets null.
        final String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        Object ret;
        // ATTR_NAME holds LOWER-MULTIPLICITY, so the attribute branch runs and the content of the
        // XML node is used to build the attribute.
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // An element without text content still produces an attribute, with an empty
                // string as its single value.
                if (value == null) {
                    value = "";
                }
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A factory failure is copied into the status and null is returned, so no
                // attribute is produced.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    @Override
    public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Both parent-parsed callbacks forward the result, node, options and status to the asc402
        // hook and return the hook's value as is.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);

    }
}
