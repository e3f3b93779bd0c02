/*
 * Supplies the XML namespace and schema-location attributes for the root element when writing.
 * Node and value are not consulted, so every call returns the same three entries.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook {

	public static final AUTOSAR INSTANCE = new AUTOSAR();
	
	
	private AUTOSAR() {}
	

	@Override
	public Map<String, String> getXSDAttributes(INode node, String value, AbstractWriterOptions options, OperationStatus status) {
		// A fresh mutable map is built on each call, so a caller that adds entries does not affect
		// later calls.
		Map<String, String> xmlns = new HashMap<String, String>();
		xmlns.put("xmlns", "http://autosar.org");
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlns.put("xsi:schemaLocation", "http://autosar.org autosar.xsd");
		return xmlns;
	}
}
