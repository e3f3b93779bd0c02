/*
 * Reads and writes the ANNOTATIONS element. Writing, child-element handling and the closing step
 * are all handed to the singleton of a customizing hook with the same name. There is no attribute
 * table, and the class does not implement IXSDAttributeContainer, so it offers no attribute
 * lookups. verifyValue accepts every value, with or without validation.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader {
    
    /**
     * Shared singleton with no instance fields.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    
    /* Start Customize */
    /* End Customize */
    
    public static final String TAG = "ANNOTATIONS";
    public static final String ATTR_NAME = "";    

    /* Start Customize */
    /* End Customize */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        /* Start Customize */
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
        /* End Customize */
    }

    public static boolean verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        /* Start Customize */
        if (!options.isValidationEnabled()) {
            // Both the early return and the fall-through give true; no restriction applies here.
            return true;
        }
        /* End Customize */
        return true;
    }
    
    /* Start Customize */
    /* End Customize */
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
        /* End Customize */
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        Object ret = null;
        // The hook gets a null starting result, and its return value becomes this element's
        // result.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
        /* End Customize */
    }

    /* Start Customize */
    /* End Customize */
}
