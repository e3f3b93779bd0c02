package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * The reader itself keeps no per-file state, so one shared instance serves every ANNOTATION
 * element. Only LABEL and ANNOTATION-TEXT are handled here; all other children and the final
 * result come from the asc403 implementation.
 */
@Customized
/**
 * Name  : ANNOTATION.java
 *
 * Description : Auto-generated class to handle the element ANNOTATION.
 *
 */

public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    /**
     * The constant INSTANCE is the singleton of the ANNOTATION.
     */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    /**
     * The element name as used in the XML file.
     */
    public static final String TAG = "ANNOTATION";

    /**
     * The class property name of the ANNOTATION.
     */
    // other attribute
    public static final String ATTR_NAME = "";

    /**
     * The map relating the attribute name to the reader for this specific
     * element.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new
                                                             HashMap<String, IXSDAttributeReader>(2);
    static {
        // The S and T attributes are read and then dropped. Any attribute not listed in this map
        // makes startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * This method writes the given instance of ANNOTATION into an Autosar
     * xml file.
     *
     * @param node The node to be written.
     * @param options The options to use by the writer.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return The xml content for this write or null in case of errors.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        // delegate to the asc403 implementation
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
    }

    /**
     * This method verifies the ecuc definitions (node/attribute) for the ANNOTATION.
     *
     * @param node associated to the value to verify.
     * @param attribName current name of attribute.
     * @param value to verify.
     * @param options to use by the verification.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     *
     * @return true if verification passed or false if failed.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {

        // With validation off this returns true at once. With validation on it also returns true,
        // since ANNOTATION has no restriction to check.
        if (!(options.isValidationEnabled())) { return true; }

        // nothing to verify here

        return true;
    }

    /**
     * Gets the reader associated to an attribute that is found for the current
     * element.
     *
     * @param attrName The name of the found attribute.
     * @param xmlNode The xml node related to the attribute.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return the reader attribute to use when reading the attribute or null in
     * case of errors.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Attribute names are matched exactly and case-sensitively. An unknown name gives null,
        // which the caller takes as no reader for that attribute.
        return s_attributes.get(attrName);
    }

    /**
     * Creates a reader object for the current child element and returns it.
     * If null is returned then the child will be ignored.
     *
     * @param xmlNode node for the xml file related to the currently processed
     *            child.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return the generic object or null in case of errors.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Children are matched by local name only, so an element with a namespace prefix is
        // dispatched the same way as one without.
        final String tag = xmlNode.getLocalName();
        // LABEL and ANNOTATION-TEXT are skipped here before delegation, so the asc403 reader never
        // receives these two children.
        if (tag.equals("LABEL")) { return ASParserFactory.IGNORE_ELEMENT; }
        if (tag.equals("ANNOTATION-TEXT")) { return ASParserFactory.IGNORE_ELEMENT; }

        // delegate to the asc403 reader implementation
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
    }

    /**
     * This method is called after the return of the end of the reading of this
     * element.
     *
     * @param parser to use to read the xml file.
     * @param xmlNode The xml node related to the current element.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return This method should return the properly created object either for
     *         the current node or for one of its children. Objects created for
     *         the child node should be updated by this method, for example
     *         when using object of type ecucddefEntity, the node created for
     *         element 'parameter' should update the node created for the
     *         enclosing element 'module'. To avoid this update, return the
     *         first parameter.
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // delegate to the asc403 reader implementation
        Object ret = null;
        // The asc403 hook is given null as its first argument, not the parser. Whatever it returns
        // becomes the result of this element.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
