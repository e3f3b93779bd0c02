/*
 * Writes and reads DESTINATION-CONTEXT elements for reference nodes; most decisions are passed to
 * the asc20 DESTINATION_CONTEXT customizing hook. On write, getNodesFromParent collects matching
 * children of the parent, flattening list nodes recursively. doWrite turns each into an element
 * whose text is the hook's value, and write permits at most one such element. On read, endElement
 * builds a node of class ReferenceSchemaNode, fills its value from the VALUE attribute or the
 * element text, and lets the hook post-process it. The hook also receives the parentParsedPre and
 * parentParsedPost callbacks. Every step checks the shared OperationStatus and returns null on
 * failure.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Generated write routine for node DESTINATION_CONTEXT.
 * ATTENTION! This is generated source, DO NOT MODIFY MANUALLY!
 */
@Customized
@SuppressWarnings("unchecked")
public class DESTINATION_CONTEXT implements IGenericReader, IParentParsedHook {

	/**
	 * Initialized before CLASS and TYPE further down; the constructor must not read those fields.
	 */
	public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();
	public static final String TAG                    = "DESTINATION-CONTEXT";
	
	// ----------------------------------------------------------------------------------------------------------
	// write body
	// ----------------------------------------------------------------------------------------------------------
	protected DESTINATION_CONTEXT() {
		// prevent production of instances
	}

	/**
	 * A null result means either nothing non-empty to write or a failure recorded in p_status.
	 */
	public static Content write(INode p_parent, WriterOptions p_options, OperationStatus p_status) {
		Content result = null;
		List<INode> nodes = getNodesFromParent(p_parent, p_options, p_status);
		if (!p_status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content res = doWrite(node, p_options, p_status);
			if (!p_status.isOk()) {
				return null;
			} else if (res != null && !res.isEmpty()) {
				if (result == null) {
					result = new Content();
				}
				result.add(res);
			}
		}
		// More than one element is a max-occurrence violation. For example, two accepted reference
		// nodes, each with a value, give a combined length of two, so status is added and null
		// returned.
		if (result != null && result.length() > 1) {
			p_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_CONTEXT.TAG, 1, p_parent));
			return null;
		}
		return result;
	}


	/**
	 * Walks the parent's children depth-first and returns them in order.
	 */
	public static List<INode> getNodesFromParent(INode p_parent, WriterOptions p_options, OperationStatus p_status) {
		List<INode> toWrite = new ArrayList<INode>();
		INode     children[];
	
		// The writer's isWriteAllVariants option is forwarded to Helper.getChildren, which decides
		// which children are listed.
		children = Helper.getChildren(p_parent, p_options.getAscWriterOptions().isWriteAllVariants(), p_status).toArray(new INode[0]);
	
		for (INode node : children) {
			// Checked before each child, so a failure from the previous child or from getChildren
			// stops the walk with the nodes gathered so far.
			if (!p_status.isOk()) {
				return toWrite;
			}
			// Nodes rejected by the writer options are skipped before any list or shallWrite test,
			// so a rejected list hides all its members.
			if (!p_options.shouldBeWritten(node)) {
				continue;
			}
			// Lists are flattened, not written: with children A and list L holding B and C, the
			// result is A, B, C when all pass, and L itself never reaches shallWrite.
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				toWrite.addAll(getNodesFromParent(node, p_options, p_status));
				if (!p_status.isOk()) {
					return toWrite;
				}
			} else if (shallWrite(node, p_options, p_status)) {
				toWrite.add(node);
			}
			if (!p_status.isOk()) {
				return toWrite;
			}
		}
		return toWrite;
	}

	/**
	 * The hook gets CLASS and TYPE as well as the node, so the accept decision lives entirely in
	 * the asc20 hook.
	 */
	public static boolean shallWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {
		// customized DESTINATION_CONTEXT.shallWrite
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(p_node, CLASS, TYPE, p_options, p_status);
	}

	/**
	 * Writes the hook's value as the element text; an invalid string is reported as
	 * CANNOT_WRITE_INVALID_VALUE and yields null.
	 */
	public static Content doWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {
		int            beforeIndex = -1;
		Content      result    = new Content(TAG, beforeIndex);
		
		CommentedValue value = getValue(p_node, p_options, p_status);
		if (!p_status.isOk()) {
			return null;
		}
		
		if (!Helper.isValidstring(value.getValue())) {
			p_status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(p_node));
			return null;
		}
		if (value != null) {
			result.setValue(value.getValue());
		}
		
		// Null for an empty element, which write then leaves out.
		return result.isEmpty() ? null : result;
	}

	public static CommentedValue getValue(INode p_node, WriterOptions p_options, OperationStatus p_status) {
		// Returns the hook's value unchanged unless the status went bad, in which case null is
		// returned.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(p_node, p_options, p_status);
		
		if (!p_status.isOk()) {
			return null;
		}
		return value;
	}





	// ----------------------------------------------------------------------------------------------------------
	// reader body
	// ----------------------------------------------------------------------------------------------------------
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Default node type used by endElement when the element carries no TYPE attribute.
	 */
	public static final String     TYPE  = "REFERENCE";
	
	public IGenericReader startElement(XMLNode p_node, AbstractReaderOptions p_options, OperationStatus p_status) {
		// simpleType has no children
		return null;
	}

	// simpleType has no attributes -> default implementation

	public Object endElement(IXMLParser p_parser, XMLNode p_node, AbstractReaderOptions p_options, OperationStatus p_status) {
		Object returnValue = null;
		// The node's name comes from the hook, not from the tag, and a failure here aborts before
		// any node is created.
		String nodeName = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(p_node, p_options, p_status);
		if (!p_status.isOk()) {
			return  null;
		}
		INode               node;
		try {
			// A TYPE attribute on the element overrides the default REFERENCE type.
			String nodeType = p_node.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = this.TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode (nodeName, CLASS, nodeType);
			if (node instanceof IValueNode) {
				String  sValue = null;
				// A VALUE attribute takes precedence over the element's text content; with neither
				// present, no value is set.
				if (p_node.hasAttribute("VALUE")) {
					sValue = p_node.getAttribute("VALUE");
				} else {
					sValue = p_node.getContent();
				}
				if (sValue != null) {
					((IValueNode)node).setValue(sValue, 1024, p_status);
					if (!p_status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// Failures from node creation or setValue come as InvalidOperationException; its
			// status is copied into p_status and null returned.
			p_status.addStatus(e.getStatus());
			return null;
		}
		returnValue = node;
		
		
		// The hook may replace or adjust the created node, and its return value is what the parser
		// receives.
		returnValue = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(returnValue, p_node, p_options, p_status);
	
		return returnValue;
	}




	/**
	 * Passes the result unchanged in meaning to the asc20 hook, which decides what to do before
	 * the parent is parsed.
	 */
	public Object parentParsedPre(Object res, XMLNode node, AbstractReaderOptions options, OperationStatus p_status) {
		// custom hooks
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(res, node, options, p_status);
	}

	/**
	 * Post-parse counterpart, also left entirely to the hook.
	 */
	public Object parentParsedPost(Object res, XMLNode node, AbstractReaderOptions options, OperationStatus p_status) {
		// custom hooks
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(res, node, options, p_status);
	}


}
