package lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/*
 * DO NOT MODIFY !!!
 * This class was automatically generated.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {

    /**
     * Single shared instance. This class has no attribute map, so it only handles child elements.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    public static final String TAG = "ANNOTATIONS";
    public static final String ATTR_NAME = "";

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        //customized part

        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }

    /**
     * There is no pattern restriction for this element, so every value
     * is accepted.
     */
    public static boolean verifyValue(final INode node,
                                      final String attribName,
                                      final String value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus status)
    {
        // Every value is accepted whether validation is enabled or not.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    /*
     * DO NOT MODIFY !!!
     * This method is customized.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        //customized part


        // Child dispatch is delegated entirely to the hook. A null from the hook is passed
        // straight through to the parser.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // The hook receives null as its starting result.
        Object ret = null;

        //customized part

        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);

        // The hook's result is returned unchanged.
        return ret;
    }

}
