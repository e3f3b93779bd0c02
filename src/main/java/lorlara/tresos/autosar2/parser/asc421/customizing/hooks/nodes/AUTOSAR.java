/*
 * Supplies the XML namespace attributes for the root element when writing. getXSDAttributes
 * ignores its arguments and returns the default namespace, the xsi prefix and the schema location.
 * The private constructor leaves INSTANCE as the only object.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook{

	public static final AUTOSAR INSTANCE=new AUTOSAR();
	
	private AUTOSAR(){
	}
	
	@Override
	public Map<String, String> getXSDAttributes(INode node, String ref,
			AbstractWriterOptions options, OperationStatus status) {	
		// A new map is built on each call, so a caller that changes it does not affect later
		// writes.
		Map<String,String> xmlns=new HashMap<String, String>(3);
		xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_4-2-1.xsd");
		return xmlns;
	}
}
