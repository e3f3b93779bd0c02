package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Parse class for <code>ANNOTATION</code> elements
 *
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton, so this reader must hold no per-parse state; every method works only on
     * its arguments and the static attribute table.
     */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    public static final String TAG = "ANNOTATION";

    public static final String ATTR_NAME = "";

    /**
     * Lookup table for startAttribute; names absent from it yield null from the map.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

    static {
        // The S and T attributes are accepted but routed to the ignore reader, so they never reach
        // the data model.
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Write the data to a dom element
     *
     * @param node
     *            the data node
     *
     * @param options
     *            the writer options
     *
     * @param status
     *            the status
     *
     * @return the writer element
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Writing is delegated entirely to the asc403 ANNOTATION hook, so the output for this
        // schema matches that hook's behaviour.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node,options, status);
    }

    /**
     * Verify if the given value is valid.
     *
     * @param node
     *            The node within which the value occurs.
     *
     * @param attribName
     *            name of the attribute concerned by the value
     *
     * @param value
     *            The value.
     *
     * @param options
     *            the write options
     *
     * @param status
     *            The status
     *
     * @return <code>true</code> iff the given value is valid.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {

        // With validation off every value passes unchecked.
        if (!options.isValidationEnabled()) {

            return true;

        }

        // Even with validation on, no restriction is applied here, so the method returns true in
        // both branches.
        return true;

    }

    /**
     * Reads attributes out of elements
     *
     * @param attrName
     *            The name of the attribute
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return A reader for the attribute <code>S</code> or <code>T</code>or other namespaces or <code>null</code>,
     *         if the attribute should be ignored
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // Returns null for any attribute name other than S or T.
        return s_attributes.get(attrName);

    }

    /**
     * reads elements out of a <code>ANNOTATION</code> element
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the reader of the <code>LABEL</code>, <code>ANNOTATION-TEXT</code>, or other sub element, or
     *         <code>null</code>, if the element should be ignored
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        String tag = xmlNode.getLocalName();

        // LABEL and ANNOTATION-TEXT children are consumed by the ignore reader, so they are never
        // handed to the asc403 hook.
        if (tag.equals("LABEL")) {

            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("ANNOTATION-TEXT")) {

            return ASParserFactory.IGNORE_ELEMENT;
        }

        // Every other child element falls through to the asc403 hook, which decides how to handle
        // it.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode,options, status);

    }

    /**
     * Ends the processing of a element
     *
     * @param parser
     *            The parser, that calls this method
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the created data element or <code>null</code>, if nothing was created
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;
        // The hook receives null as the result built so far, because this class creates nothing of
        // its own before handing over.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret,xmlNode, options, status);

    }

}
