/*
 * Supplies the fixed attributes of the AUTOSAR root element: the default namespace, the XML Schema
 * instance namespace and the schema location that pairs that namespace with its XSD file.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook {

	/**
	 * Single shared instance; the private constructor keeps other code from making more.
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR();
	
	private AUTOSAR() {}

	@Override
	public Map<String, String> getXSDAttributes(INode node, String text, AbstractWriterOptions options, OperationStatus status) {
		Map<String,String> result = new HashMap<>(3);
		result.put("xmlns", "http://autosar.org/schema/r4.0");
		result.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		result.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_00046.xsd");
		return result;
	}
}
