/*
 * Gives the root element its default XML namespace, the XML Schema instance namespace and a schema
 * location that names the AUTOSAR 4.0.3 XSD. The node, value and options are ignored.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes;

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

	@Override
	public Map<String, String> getXSDAttributes(INode node, String value, AbstractWriterOptions options, OperationStatus status) {

		// A new map is built on each call, so callers of the shared INSTANCE never share one map.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("xmlns", "http://autosar.org/schema/r4.0");
		attributes.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		attributes.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_4-0-3.xsd");
		return attributes;
	}

}
