/*
 * Handles MULTIPLE-CONFIGURATION-CONTAINER elements by handing both writing and the end of reading
 * to the shared StatusRemoved hook, so this class does no value conversion itself. While reading,
 * startAttribute maps the two listed XML attribute names to IGNORE_ELEMENT, and startElement
 * accepts no child elements. endElement then returns whatever the hook builds from the element.
 * verifyValue checks a value against RESTRICTION only when validation is enabled and logs a
 * violation to the caller's status.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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

import java.util.HashMap;
import java.util.Map;

@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements
        IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared instance; the class keeps no per-call state.
     */
    public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

    public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

    public static final String ATTR_NAME = "";

    /**
     * verifyValue accepts a value only if this restriction does; its pattern lists 0, 1, true and
     * false.
     */
    public static final Restriction RESTRICTION = new Restriction("",
            "0|1|true|false", -1);

    /**
     * Maps XML attribute names to their readers; startAttribute returns null for names not listed.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode context, WriterOptions options,
            OperationStatus status) {
        // Output comes entirely from the hook; ATTR_NAME and RESTRICTION are not passed to it, so
        // they do not shape what is written.
        return StatusRemoved.INSTANCE.write(context,options,status);
    }

    /**
     * Verifies a single value against the RESTRICTION
     * 
     * @param value
     *            the value to check
     * @param status
     *            the OperationStatus to which errors etc. should be logged
     * @return true if the test succeeded
     */
    public static boolean verifyValue(INode context, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes and nothing is logged.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A rejected value is logged together with the restriction's text, and false is returned.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                    context,attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Both listed names are ignored; any other name yields null.
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      OperationStatus)
     */
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // No child elements are read; every child gets null.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        // The hook's result, including null, is returned unchanged, and its errors are reported
        // only through status.
        ret = StatusRemoved.INSTANCE.endElement(parser,xmlNode,options,status);
        return ret;
    }
}
