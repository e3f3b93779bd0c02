package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Representation of XSD Attribute INDEX
 */
@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer {

    /**
     * Instance of this class
     */
    public static final INDEX INSTANCE = new INDEX();

    /**
     * Name of this tag
     */
    public static final String TAG = "INDEX";

    /**
     * Name of this attribute
     */
    public static final String ATTR_NAME = "INDEX";

    /**
     * Restriction ("pattern") of the attribute value
     */
    public static final Restriction RESTRICTION = new Restriction("",
            "[1-9][0-9]*|0x[0-9a-f]*|0[0-7]*|0b[0-1]*",
            -1);

    /**
     * Map of all attributes of this element
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);

    /**
     * Static Initializer
     */
    static {
        // Only the attributes S and T are accepted on this element, and both are read and then
        // dropped; any other attribute name makes startAttribute return null.
        s_attributes.put("S",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",
                ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Tries to Write the value of attribute INDEX into a content-object.
     * @param node the parent node, which has the attribute
     * @param options the writer-options
     * @return the content
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {

        // Writing is handed over entirely to the customizing hook, so neither RESTRICTION nor
        // verifyValue is applied on this path unless the hook calls them.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE
                .write(node, options, status);
    }

    /**
     * Verifies the encodings of a String.
     * @param node the node this attribute or value belongs to
     * @param attribName the attribute name
     * @param value the encoded value
     * @param status operation status
     * @return true if the value is valid or validation is disabled
     */
    public static boolean verifyValue(
            INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {

        // With validation switched off, every value passes, including null and values that break
        // the pattern.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // The pattern accepts decimal without a leading zero, lowercase hex after 0x, octal after
        // a leading 0, and binary after 0b. For example "12", "0x1f", "017" and "0b101" pass,
        // while "0X1F" and "012a" fail. A lone "0" matches the octal branch.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
            // The violation is added to the status before the method returns false, so a caller
            // can check either the return value or the status.
            return false;
        }

        return true;
    }

    /**
     * Default Ctor
     */
    public INDEX() {
        super();
    }

    /**
     * Gets the accepted attribute
     * @param attrName the name of the attribute
     * @param parent the parent Node
     * @param options the reader-options
     * @param status operation status
     * @return element to read attribute OR null if attribute cannot be read
     */
    @Override
    public IXSDAttributeReader startAttribute(
            String attrName, XMLNode parent, AbstractReaderOptions options,
            OperationStatus status) {

        return s_attributes.get(attrName);
    }

    /**
     * no sub elements
     */
    @Override
    public IGenericReader startElement(XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        return null;
    }

    /**
     * Parses the value of attribute INDEX
     * @param parser the parser
     * @param node the xml-node
     * @param options the reader-options
     * @param status the operation status
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;
        // ATTR_NAME is the constant "INDEX", so this branch always runs. The check only means
        // something in sibling classes whose ATTR_NAME is empty.
        if (!"".equals(ATTR_NAME)) {
            // not variation
            try {
                String value = node.getContent();

                // A missing content is stored as an empty string instead of being skipped, so the
                // attribute is always created. The null test on the next line can therefore never
                // yield null.
                if (value == null) {
                    value = "";
                }

                ret = value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // A failed attribute creation is reported through the status and the method
                // returns null; the exception is not rethrown.
                status.addStatus(ex.getStatus());
            }
        }

        return ret;
    }

}
