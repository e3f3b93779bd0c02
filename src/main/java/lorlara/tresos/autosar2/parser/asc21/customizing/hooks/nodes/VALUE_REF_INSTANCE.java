/*
 * Hook singleton that ties the VALUE-REF element to a child node named by
 * IAutosarConstants.NAME_TARGET_REF, in both directions. When writing, getNodesFromParent picks
 * that child and getValue turns its reference into a CommentedValue. When reading, getNodeName
 * gives the new node that same constant as its name, and the XML getValue supplies its text. Both
 * value paths turn a missing value into an empty string, so callers never receive null from them.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractReferenceValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IGetNodesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the VALUE-REF tag to the target reference node.
 */
public class VALUE_REF_INSTANCE extends AbstractReferenceValue implements IGetNodesHook, INodeNameHook, IValueHook, IReadValueHook
{
	/**
	 * Single shared hook object. The constructor is protected, so outside code and anything
	 * outside subclasses is expected to use this field.
	 */
	public static final VALUE_REF_INSTANCE INSTANCE = new VALUE_REF_INSTANCE();
	
	protected VALUE_REF_INSTANCE() {
		// hide constructor (only one instance)
	}
	
	@Override
	public List<INode> getNodesFromParent(
			INode parent, 
			Class<? extends INode> nodeClass,	// ignored
			String nodeType,// ignored
			AbstractWriterOptions options, 
			OperationStatus status) {
		
		// Only index 0 of the target-ref child is looked up, so the list holds zero or one node.
		// The result is an empty list, not null, when the parent lacks that child.
		List<INode> ret = new ArrayList<INode>();
		INode valueRef = MapAdapter.getChild(parent, IAutosarConstants.NAME_TARGET_REF, 0, status);
		if (valueRef != null) {
			ret.add(valueRef);
		}
		return ret;
	}
	
	@Override
	public CommentedValue getValue(INode node, AbstractWriterOptions options, OperationStatus status) {
		
		// A null result is replaced by a new CommentedValue holding "". A wrapper whose value is
		// null gets "" set in place, which keeps any comments it carries.
		CommentedValue value = AbstractReferenceValue.getNodeValue(node, options, status);
		if (value == null) {
			return new CommentedValue("");
		} else if (value.getValue() == null) {
			value.setValue("");
		}
		return value;
	}
	
	@Override
	public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
		// A null result from the inherited read is mapped to "". Any non-null text, including an
		// empty one, passes through unchanged.
		String value = super.getValue(xmlNode, defaultValue, options, status);
		if (value == null) {
			return "";
		}
		return value;
	}
	
	@Override
	public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Every VALUE-REF element is stored under the same node name whatever its content, and it
		// is the name getNodesFromParent looks up when writing.
		return IAutosarConstants.NAME_TARGET_REF;
	}
}
