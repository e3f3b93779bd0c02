/*
 * Flattens list nodes in a parsed XML element. Each ListSchemaNode child is removed from the
 * XMLNode, and its own children are moved up into the XMLNode directly. Subclasses inherit this as
 * their endElement, and the result object is returned unchanged.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Replace ListSchemaNode nodes by their direct children. 
 */
public abstract class AbstractNoListChild {

	public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		for (INode list : xmlNode.getChilds(ListSchemaNode.class)) {
			xmlNode.removeChild(list);
			for (INode listChild : list.getChilds()) {
				// Each child is detached from the list before being added to the XML node. A
				// detach failure returns null, and children moved before it stay moved.
				list.removeChild(listChild, status);
				if (!status.isOk()) {
					return null;
				}
				xmlNode.addChild(listChild);
			}
		}
		return result;
	}
}
