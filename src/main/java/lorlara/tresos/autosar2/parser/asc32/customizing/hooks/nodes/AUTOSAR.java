/*
 * Supplies the attributes written on the AUTOSAR root element of asc32 output: the default
 * namespace, the XML Schema instance prefix and the schema location.
 */
package lorlara.tresos.autosar2.parser.asc32.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook
{

    public static final AUTOSAR INSTANCE = new AUTOSAR();


    /**
     * Private constructor leaves INSTANCE as the only object.
     */
    private AUTOSAR()
    {
    }


    // checkstyle: DesignForExtension DISABLE
    // checkresyle: MagicNumber DISABLE
    @Override
    public Map<String, String> getXSDAttributes( INode node, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        // Node, value, options and status are ignored; each call builds a fresh map with the same
        // three entries.
        Map<String, String> xmlns = new HashMap<>();

        xmlns.put( "xmlns", XML_NAMESPACE );
        xmlns.put( "xmlns:xsi", XML_SCHEMA_NAMESPACE );
        // The location value pairs the namespace with the schema file name, separated by a space.
        xmlns.put( "xsi:schemaLocation", XML_SCHEMA_LOCATION );

        return xmlns;
    }


    // checkstyle: MagicNumber ENABLE
    // checkresyle: DesignForExtension ENABLE

    private static final String XML_NAMESPACE = "http://autosar.org/3.2.2";
    private static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XML_SCHEMA_LOCATION = "http://autosar.org/3.2.2 AUTOSAR.XSD";

}
