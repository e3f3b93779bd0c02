/*
 * Writes the CONFIG-VARIANT value of a data-model node as XML and provides reader callbacks that
 * consume the element without producing data. getValues gets raw values from the asc30
 * CONFIG_VARIANT hook and filters them through verifyValue against RESTRICTION. write accepts at
 * most one surviving value and wraps it, with its comments, in a Content tree. Both directions
 * report problems only by adding to the OperationStatus they receive and returning null or false.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONFIG_VARIANT
        implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared instance; the class holds no per-instance state.
     */
    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

    public static final String TAG = "CONFIG-VARIANT";
    public static final String ATTR_NAME = "";

    public static final Restriction RESTRICTION =
        new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

    /**
     * Private attribute-reader table, written only in the static block below and read by
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node,
            WriterOptions               options,
            OperationStatus             status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // If the hook returns two values that both pass verification, the size is 2, the
        // max-occurrence error for CONFIG-VARIANT is added and null is returned.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();
        Content content = new Content();

        // Comments attached to the values stay on the outer Content, and each value becomes its
        // own child built from TAG.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node,
            WriterOptions options,
            OperationStatus status)
    {
        final Restriction restriction = RESTRICTION;

        // The hook is called with the empty ATTR_NAME and this class's RESTRICTION; a failed
        // status right after aborts with null.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.
            getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    // For a rejected value, verifyValue adds a restriction error and returns
                    // false, so the value is left out. The loop stops with null as soon as status
                    // is no longer ok.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // A null values array from the hook also ends up as an empty array here.
            cValues.setValues(verifiedValues.toArray(
                        new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String
            attribName, String value,
            AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled()) {
            return true;
        }
        // The failure message names TAG, because getValues passes TAG as attribName, along with
        // the value and the restriction text.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                        node,
                        attribName,
                        value,
                        RESTRICTION.toString()
                        ));
            return false;
        }
        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }


    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // No reader is provided for child elements.
        return null;
    }


    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Reading never produces a result object for this element.
        return null;
    }

}
