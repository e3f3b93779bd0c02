/*
 * Hooks for module-description elements in both directions. On reading, endElement stamps
 * DEF_BSW_MODULE_DESCRIPTION via addDef and then lets AbstractARElement wrap the node in a choice,
 * and the reader also gains a MODULE-ID child. On writing, a node is accepted only if its class
 * and type match and its parent is a ChoiceDataNode whose value equals
 * NAME_DATA_BSW_MODULE_DESCRIPTION.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description.MODULE_ID;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Map;

public class BSW_MODULE_DESCRIPTION extends AbstractARElement implements IShallWriteHook, ISupportedChildHook {
	
	public static final BSW_MODULE_DESCRIPTION INSTANCE = new BSW_MODULE_DESCRIPTION();
	
	private BSW_MODULE_DESCRIPTION() {}

	
	@Override
	public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType, AbstractWriterOptions options, OperationStatus status) {
		if (!expectedClass.isAssignableFrom(node.getClass())) {
			return false;
		}
		if (!expectedType.equals(node.getNodeType())) {
			return false;
		}
		// Only nodes placed inside a choice qualify, matching the wrapping done after parsing.
		if (!(node.getParent() instanceof ChoiceDataNode)) {
			return false;
		}
		try {
			// The parent choice's value decides. A read failure is recorded in status and the node
			// is not written.
			String value = node.getParent().getValue();
			return IAutosarConstants.NAME_DATA_BSW_MODULE_DESCRIPTION.equals(value);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
		return false;
	}
	
	@Override
	public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The def is set before the superclass renames and wraps the node. If setting it fails,
		// wrapping is skipped and null is returned.
		addDef(result, IAutosarConstants.DEF_BSW_MODULE_DESCRIPTION, status);
		if (!status.isOk()) {
			return null;
		}
		return super.endElement(result, xmlNode, options, status);
	}

	@Override
	public void addSupportedChildren(Map<String, IGenericReader> children) {
		if (children == null) {
			return;
		}
		// An existing MODULE-ID entry is kept. Otherwise the generated MODULE_ID reader is
		// registered.
		if (children.containsKey("MODULE-ID")) {
			return;
		}
		children.put("MODULE-ID", MODULE_ID.INSTANCE);
	}
}
