/*
 * Writer hook that supplies the namespace attributes of the root element: the default namespace,
 * the XML Schema instance prefix, and a schema location that pairs that namespace with its XSD
 * file.
 */
package lorlara.tresos.autosar2.parser.asc470.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook{

	/**
	 * Singleton instance of this class
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR();
	
	/**
	 * Private constructor enforces singleton pattern!
	 */
	private AUTOSAR(){
		//nothing to do
	}
	
	/**
	 * The node, value, options and status are never consulted. Each call builds a new map with the
	 * same three entries, so a caller may change the result without affecting later calls.
	 */
	@Override
	public Map<String, String> getXSDAttributes(final INode node, final String value, final AbstractWriterOptions options, final OperationStatus status){
		
		final Map<String,String> xmlns = new HashMap<String, String>(3);
		
		xmlns.put("xmlns", "http://autosar.org/schema/r4.0" );
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_00050.xsd");
		
		return xmlns;
	}
}
