package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles ECUC-COND while reading and writing. The real model work is passed to the shared hook
 * class of the same name.
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {
    /** instance of this attribute reader */
    public static final ECUC_COND INSTANCE = new ECUC_COND();
    /** Name of the AvailableElement / ParserOption */
    public static final String TAG = "ECUC-COND";
    /** Name of the data model attribute this reader belongs to */
    public static final String ATTR_NAME = "";

    /**
     * Writer
     * @param node the data model node
     * @param options the options
     * @param status the status
     * @return attribute string(s) or null
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        // Writing is handed over completely to the shared hook, so this class adds no verification
        // of its own.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(node, options, status);
    }

    /**
     * Validator
     *
     * @param node the data model node
     * @param attribName name of the attribute being verified (not necessarily the attributes name, but the AvailableElement/ParseOption name )
     * @param value the attribute value or null if not set
     * @param options writer options
     * @param status the OperationStatus
     * @return true, if attribute is well formed, false otherwise
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        // Both branches return true, so this validator accepts every value whatever the option
        // says.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    /**
     * The S and T attributes are listed so they are read and ignored. Any other attribute name
     * gives null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // The formula and query children are skipped entirely; the shared hook builds the result
        // on its own in endElement.
        if (tag.equals("CONDITION-FORMULA")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("ECUC-QUERYS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("INFORMAL-FORMULA")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null; // model
        // The hook receives null as the model because no child content is collected here.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
