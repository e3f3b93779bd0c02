package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Map;

/**
* This interface can be implemented when the standard method AbstractDefaultWriter.getXSDAttributes shall
* be overwritten. This is needed in case corresponding details on xsd types 
* 
*
*/
public interface IXMLAttributesHook extends INodeHook, IAttributeHook {
	
	/**
	 * retrieves the XSD Attributes same as  <code>getXSDAttributes</code>
	 * but the synthax is prefix, local name
	 * 
	 * this is not supported by method getXSDAttributes
	 * @param n Node to be asked for
	 * @param name Name of the Node for which this hook is addressed
	 * @param options options
	 * @param status OOperation Status
	 * @return Map<String, String>
	 */
	public Map<String, String> getXSDAttributes(INode n, String name, AbstractWriterOptions options, OperationStatus status);
}
