package lorlara.tresos.autosar2.parser.asc403.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

/*
 * DO NOT MODIFY !!!
 * This class was automatically generated. If you want to customize
 * scroll down this file.
 */
@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader instance; the class keeps no per-parse state, so one object serves
     * every occurrence of the element.
     */
    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();

    public static final String TAG = "ANNOTATION-ORIGIN";
    public static final String ATTR_NAME = "";
    /**
     * Both the prefix and the pattern are empty strings, so what this restriction accepts depends
     * entirely on how Restriction treats an empty pattern.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    /**
     * Maps the attribute names the reader recognizes to their handlers. Any name that is not a key
     * makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    static {
        // "S" and "T" are both routed to IGNORE_ELEMENT, so their values never reach the data
        // model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    };

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        //customized part

        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
    }

    /**
     * Verify a value if the pattern restriction if valid. Do nothing
     * if validation is disabled!
     */
    public static boolean verifyValue(final INode node,
                                      final String attribName,
                                      final String value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus status)
    {
        // When validation is disabled, every value passes and nothing is added to the status.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A value that fails the pattern is reported through the status and rejected by returning
        // false. The caller decides whether processing stops.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                    node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        //customized part

        return s_attributes.get(attrName);
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        //customized part


        return null;
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // The hook receives null here and decides the final result. Anything placed in this slot
        // before the call is what the hook sees.
        Object ret = null;

        //customized part

        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);

        // Whatever the hook returns, including null, is passed straight back to the parser.
        return ret;
    }

}
