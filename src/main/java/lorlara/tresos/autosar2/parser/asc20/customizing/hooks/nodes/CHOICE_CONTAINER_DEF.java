/*
 * Combines list flattening from AbstractNoListChild on reading with a write check. A node of the
 * expected class is written when its type equals the expected type or when it is
 * TYPE_IDENTIFIABLE.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;

public class CHOICE_CONTAINER_DEF extends AbstractNoListChild implements IShallWriteHook, IParsedHook {
	
	public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();
	
	protected CHOICE_CONTAINER_DEF() {}

	@Override
	public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType, AbstractWriterOptions options, OperationStatus status) {
		if (!expectedClass.isAssignableFrom(node.getClass())) {
			return false;
		}
		String type = node.getNodeType();
		// An identifiable node is still written, but INCOMPATIBLE_CHOICE_AND_CONTENTTYPE is
		// recorded with the writer's content type. This branch applies even when expectedType
		// differs.
		if (IAutosarConstants.TYPE_IDENTIFIABLE.equals(type)) {
			status.addStatus(NodeOperationStatus.INCOMPATIBLE_CHOICE_AND_CONTENTTYPE(node, options.getContentType().toString()));
			return true;
		}
		return expectedType.equals(type);
	}
}
