/*
 * Value hook whose written value is whatever the inherited AbstractReferenceValue.getNodeValue
 * produces for the node. It adds no write filtering of its own and is exposed through INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ECU_EXTRACT_REF extends AbstractReferenceValue implements IValueHook {

	public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
	
	protected ECU_EXTRACT_REF() {
		super();
	}
	
  public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status) {
  	return getNodeValue(node, options, status);
  }

}
