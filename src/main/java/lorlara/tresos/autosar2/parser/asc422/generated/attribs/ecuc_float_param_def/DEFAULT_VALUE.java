/*
 * Reads and writes the DEFAULT-VALUE element of an ECUC-FLOAT-PARAM-DEF and maps it to the
 * data-model attribute DEFAULT. For writing, write calls getValues, which fetches values through
 * the DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF hook and filters them through verifyValue, then wraps at
 * most one value as a DEFAULT-VALUE content element. For reading, the parser asks startAttribute
 * and startElement for child readers and calls endElement to turn the element text into an
 * attribute. Every method reports failures through the shared OperationStatus and returns null
 * once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 *  simple reader/writer for XSD attribute DEFAULT-VALUE of DC element ECUC-FLOAT-PARAM-DEF
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton; the class keeps no per-instance state, so one instance serves every parse
     * and write.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";
    /**
     * Data-model attribute name used by getValues and endElement, while the XML tag is written as
     * DEFAULT-VALUE.
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * XSD attributes allowed on the element: S and T are ignored, the variation-related ones map
     * to the not-supported reader, and any other name yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(
            "BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
            "BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
            "SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
            "SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Returns null if status fails, if there are no values, or if more than one value remains;
     * otherwise a content holding the values' pre and post comments and one DEFAULT-VALUE child
     * per value, so zero values give comments without a child.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
            return null;

        if (attrValues == null)
            return null;

        // For example, two values add a max-occurrence violation naming DEFAULT-VALUE with limit 1
        // and produce no content.
        if (attrValues.size() > 1) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "DEFAULT-VALUE", 1, node));
            return null; // no content
        }

        String[] values = attrValues.getValues();

        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content("DEFAULT-VALUE", attrValue);
                content.add(attr);
            }
        }

        return content;
    }


    public static CommentedValues getValues(
        INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null;

        // DEFAULT-VALUE is identified with DEFAULT of ECUC-FLOAT-PARAM-DEF
        // special characteristics are treaded in customizable autosar.attribs.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);

        if (!status.isOk())
            return null;

        // A null result from the hook is passed through unchanged.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verifiy the value and store all verified values for result
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Checked after each value so that a failure stops verification and discards
                    // the whole result.
                    if (!status.isOk())
                        return null;
                }
            }
            // Replaces the hook's values with the verified ones; a null array from the hook
            // becomes an empty array here.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Returns true whether or not validation is enabled, so getValues keeps every value it
     * receives.
     */
    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions options,
            OperationStatus status)
    {
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }


    /**
     * Only SYSC-STRING-REF and SYSC-REF children get a reader, the not-supported one; any other
     * child tag gives null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();

        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else {
            return null;
        }
    }

    /**
     * Takes the element text, lets the hook rewrite it, and wraps a non-null result as a DEFAULT
     * attribute with that single value; a null from the hook gives a null result.
     */
    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;

        if (!ATTR_NAME.equals("")) {
            try {
                // Content : string
                String value = xmlNode.getContent();

                // special characteristics are treaded in customizable autosar.attribs.
                value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                    return null;

                ret = (value == null) ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(
                            ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                // The status carried by the exception is merged into the caller's status before
                // returning null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
