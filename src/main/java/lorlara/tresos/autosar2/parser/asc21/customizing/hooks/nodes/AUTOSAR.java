/*
 * Supplies the XML namespace and schema-location attributes that the writer puts on the AUTOSAR
 * root element. A single shared instance is used, and each call to getXSDAttributes builds and
 * returns a new map holding three fixed entries.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link IXMLAttributesHook} for element AUTOSAR.
 * <br>You must add xsd information</br>
 * <pre>xmlns="http://autosar.org/2.1.2" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" 
 * xsi:schemaLocation="http://autosar.org/2.1.2 autosar.xsd"</pre>
 */
public class AUTOSAR implements IXMLAttributesHook {
	/**
	 * Shared singleton; the private constructor below keeps it the only instance.
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR(); 

	private AUTOSAR() {
	}

	@Override
	public Map<String, String> getXSDAttributes(
			INode autosar, String nodePath, AbstractWriterOptions options, OperationStatus status)
	{
		// A new map is built on every call, so changing one result does not affect later writes;
		// the order of the entries is not fixed.
		Map<String, String> xmlns = new HashMap<String, String>();

		//TODO find better place for constants
		xmlns.put("xmlns", "http://autosar.org/2.1.2");
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		// The value pairs the namespace with the schema file name, separated by a single space.
		xmlns.put("xsi:schemaLocation", "http://autosar.org/2.1.2 autosar.xsd");

		return xmlns;
	}
}
