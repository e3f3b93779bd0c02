/*
 * Post-processes parsed elements. Once an element is read, its INode loses its name and is added
 * as a child of a new choice node of type TYPE_ARELEMENT that carries the old name. Subclasses can
 * call addDef first to stamp the definition attribute. Results that are not INodes pass through
 * untouched.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractARElement implements IParsedHook {

	@Override
	public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if (!(result instanceof INode)) {
			return result;
		}
		INode node = (INode) result;
		String name = node.getName();
		// The name moves to the wrapping choice, so the inner node is renamed to null first. A
		// failed rename returns null.
		node.rename(null, status);
		if (!status.isOk()) {
			return null;
		}
		// wrap it in AR-Element-choice
		try {
			// The choice is created under the name saved before the rename.
			INode choice = ASDataModelFactory.INSTANCE.createNode(name, ChoiceDataNode.class, IAutosarConstants.TYPE_ARELEMENT);
			choice.addChild(node, 1024, status);
			// The wrapped node itself is returned, not the choice.
			return result;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
		return null;
	}

	/**
	 * Sets ATTR_DEF to a one-element array holding def. Results that are not INodes are left
	 * alone, and creation failures go into status.
	 */
	protected void addDef(Object result, String def, OperationStatus status) {
		if (result instanceof INode) {
			 INode node = (INode) result;
			 try {
				IAttribute attr = ASDataModelFactory.INSTANCE.createAttribute(IAttributeConstants.ATTR_DEF, new String[]{def});
				node.setAttribute(attr, status);
			} catch (InvalidOperationException ioex) {
				status.addStatus(ioex.getStatus());
			}
		}
	}
}
