/*
 * Supplies the fixed XML namespace and schema-location attributes for the root AUTOSAR element of
 * a written file. All arguments are ignored, and each call builds a new map holding the same three
 * entries.
 */
package lorlara.tresos.autosar2.parser.asc431.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook {
	
	public static final AUTOSAR INSTANCE = new AUTOSAR();
	
	private AUTOSAR() {
	}
	
	/**
     * Writes xml namespace attributes to autosar node.<br>
     * {@inheritDoc}
     * @see lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook#getXSDAttributes(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Map<String, String> getXSDAttributes(INode p_node, String p_name, AbstractWriterOptions p_options, OperationStatus p_status) {
        // A new map is built on every call, so a caller may change it without affecting later
        // calls.
        Map<String, String> xmlns = new HashMap<String, String>(3);
        xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
        xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        // The schema location value pairs the namespace with the schema file name, separated by a
        // space, as XML Schema instance expects.
        xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_00044.xsd");
        return xmlns;
    }

}
