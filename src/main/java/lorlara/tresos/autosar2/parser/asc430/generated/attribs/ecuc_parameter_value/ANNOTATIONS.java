/*
 * Handles the ANNOTATIONS element of an ECUC parameter value by handing both writing and reading
 * to the matching asc403 customizing hook singleton. The hook decides the emitted content, the
 * child readers and the end-of-element result. The class keeps no state of its own, and readers
 * share the single INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Generated class for handling of AUTOSAR attribute ANNOTATIONS.
 * This AUTOSAR Attribute represents an ANNOTATIONS XML 
 * element within the AUTOSAR XSD schema.
 */
@Customized
public class ANNOTATIONS 
    implements IGenericReader
{
    /**
     * Shared reader handed out to the parser; it holds no per-element data, so one instance serves
     * every ANNOTATIONS element.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    /** The current supported AUTOSAR XML element. */
    public static final String TAG = "ANNOTATIONS";
    /** The current supported AUTOSAR attribute name. */
    public static final String ATTR_NAME = "";
    
    /**
     * Static, so writers can call it without the instance; the returned Content is exactly what
     * the asc403 hook builds for the node.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }
    
    
    /**
     * verification of ANNOTATIONS value; every value is accepted.
     */
    public static boolean verifyValue(INode node, String attribName, String value, 
            AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;
		
        return true;
    }
    
    /**
     * The asc403 hook picks the reader for each child element, so which children are read or
     * skipped is decided there.
     */
    public IGenericReader startElement(XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // With an empty attribute name no data-model attribute is built here, so the hook starts
        // from a null value and its return is passed straight back.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
