/*
 * Supplies the XML attributes of the AUTOSAR root element when writing. The singleton's
 * getXSDAttributes returns the default namespace, the XML Schema instance namespace and a
 * schemaLocation that pairs the namespace with its schema file. It gives the same result whatever
 * node, value or options are passed in.
 */
package lorlara.tresos.autosar2.parser.asc460.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR
    implements IXMLAttributesHook {

    /** Write AUTOSAR.  */
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    /**
     * Constructor.
     */
    private AUTOSAR() {
        super();
    }
    
    /** @see IXMLAttributesHook#getXSDAttributes */
    @Override
    public Map<String, String> getXSDAttributes(final INode node,
                                                final String value,
                                                final AbstractWriterOptions options,
                                                final OperationStatus status) {
        // A fresh map is built on each call, sized for its three entries, so a caller that changes
        // it affects no other call.
        final Map<String, String> xmlns = new HashMap<String, String>(3);

        xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
        xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_00049.xsd");

        return xmlns;
    }
}
