/*
 * Builds the fixed set of three namespace and schema-location attributes placed on the AUTOSAR
 * node of generated XSD content, through one shared instance behind a private constructor. The
 * result ignores the node, file name, options and status passed in.
 */
package lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Node specific xmlns attributes of AUTOSAR node in generated
 * xsd content.
 */
public class AUTOSAR implements IXMLAttributesHook {

    public static final AUTOSAR INSTANCE = new AUTOSAR();

    private AUTOSAR() {
    }

    @Override
    public Map<String, String> getXSDAttributes(INode nNode, String cXSDFile, AbstractWriterOptions cWriterOptions, OperationStatus aStatus) {
        // A new map is created on every call, so a caller that changes the returned map does not
        // affect later calls; it is sized for the three entries added below.
        Map<String, String> xmlns = new HashMap<>(3);
        xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
        xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_4-1-3.xsd");
        return xmlns;
    }
}
