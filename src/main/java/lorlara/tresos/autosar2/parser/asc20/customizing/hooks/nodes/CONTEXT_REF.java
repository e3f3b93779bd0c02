/*
 * Writer hook for reference nodes whose values come from the inherited getNodeValue. It writes
 * nodes of the expected class and type except the one named as the target reference, which
 * DESTINATION_TYPE_INSTANCE selects by that name instead.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class CONTEXT_REF extends AbstractReferenceValue implements IShallWriteHook, IValueHook {

	public static final CONTEXT_REF INSTANCE = new CONTEXT_REF();
	
	protected CONTEXT_REF() {
		super();
	}
	
	/**
	 * Returns true only when the class matches, the node type matches and the name is not the
	 * target-reference name.
	 */
	public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType, AbstractWriterOptions options, OperationStatus status) {
    if (!expectedClass.isAssignableFrom(node.getClass())) {
    	return false;
    }
    if (!expectedType.equals(node.getNodeType())) {
    	return false;
    }
    if (IAutosarConstants.NAME_TARGET_REF.equals(node.getName())) {
    	return false;
    }
    return true;
  }
	
  public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status) {
  	return getNodeValue(node, options, status);
  }

  
}
