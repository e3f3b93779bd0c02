/*
 * Decides during writing whether a CHOICE-CONTAINER-DEF node is written, by checking its class
 * first and then its node type against the expected type. One type is written anyway but also
 * reported as not matching the content type.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractNoListChild;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Implements {@link IShallWriteHook} for node CHOICE-CONTAINER-DEF according to attribute 
 * content-type given by executing parser. 
 */
public class CHOICE_CONTAINER_DEF extends AbstractNoListChild implements IShallWriteHook, IParsedHook {
	public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();

	private CHOICE_CONTAINER_DEF() {
	}

	public boolean shallWrite(INode node,
			Class<? extends INode> expectedClass, String expectedType,
			AbstractWriterOptions options, OperationStatus status) {
		// Nodes that are not of the expected class are skipped before their type is looked at.
		if (!expectedClass.isAssignableFrom(node.getClass()))
			return false;

		String type = node.getNodeType();

		if (IAutosarConstants.TYPE_IDENTIFIABLE.equals(type))
		{
			// The node is reported as incompatible with the content type taken from the options,
			// yet true is still returned, so it is written.
			status.addStatus(NodeOperationStatus.INCOMPATIBLE_CHOICE_AND_CONTENTTYPE(
					node, options.getContentType().toString()));
			return true;
		}

		// A null node type yields false here, because equals is called on the non-null side.
		return expectedType.equals(type) || IAutosarConstants.TYPE_MULTI_CONFIG.equals(type); 
	}
}
