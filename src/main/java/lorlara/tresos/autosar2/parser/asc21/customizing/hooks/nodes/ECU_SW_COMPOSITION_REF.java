/*
 * Supplies the value written for an ECU-SW-COMPOSITION-REF node by handing the node to the
 * reference-value helper of its base class.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractReferenceValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Returns the reference value of the node when writing.
 */
public class ECU_SW_COMPOSITION_REF extends AbstractReferenceValue implements IValueHook {

	public static final ECU_SW_COMPOSITION_REF INSTANCE = new ECU_SW_COMPOSITION_REF();

	private ECU_SW_COMPOSITION_REF() {
	}

	public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status)
	{
		// The node, options and status are passed through unchanged, and the helper's result is
		// returned as it is.
		return AbstractReferenceValue.getNodeValue(node, options, status);
	}

}
