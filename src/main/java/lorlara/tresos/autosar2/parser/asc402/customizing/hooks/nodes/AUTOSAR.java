package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Hook to add the <code>xmlns</code> and <code>xsi</code> related attributes to the root tag.
 * </p>
 * 
 */
public class AUTOSAR implements IXMLAttributesHook 
{

	/**
	 * Shared stateless instance; each call returns a new map, so callers may change it.
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR();
	/**
	 * <p>
	 * Creates a new object.
	 * </p>
	 * 
	 */
	private AUTOSAR() {}

	/**
	 * <p>
	 * Add the <code>xmlns</code> and <code>xsi</code> attributes for the current tag.
	 * </p>
	 * 
	 * @param aNode
	 *            Node the tag is written for
	 * @param aDefaultValue
	 *            Value of the current element
	 * @param aOptions
	 *            Options object
	 * @param aStatus
	 *            Return status
	 * @return Map with all the added attributes
	 */
	@Override
	public Map<String,String> getXSDAttributes(INode aNode,
			String aDefaultValue, AbstractWriterOptions aOptions,
			OperationStatus aStatus) {
		// Same three attributes every time, whatever the node, default value or options.
		Map<String,String > xmlns =new HashMap<String,String>(); 
		xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
		xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		xmlns.put("xsi:schemaLocation","http://autosar.org/schema/r4.0 AUTOSAR_4-0-2.xsd");
		return xmlns;
	}
}
