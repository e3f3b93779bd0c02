/*
 * Writes and reads DESTINATION-CONTEXT elements that carry a reference value. On the write side,
 * getNodesFromParent walks the parent's children, descends into list nodes, and keeps those the
 * options and the customizing hook's shallWrite accept; doWrite then turns each kept node into an
 * element whose text is the hook-supplied value, and write allows at most one such element. On the
 * read side, endElement creates a ReferenceSchemaNode from the element's name, TYPE and value,
 * then lets the hook adjust or replace it, and the two parent-parsed callbacks forward to the same
 * hook. No state is kept between calls; errors travel through the shared OperationStatus and make
 * results null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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

@Customized
@SuppressWarnings("rawtypes")
public class DESTINATION_CONTEXT implements IGenericReader, IParentParsedHook {
	
	public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();
	protected DESTINATION_CONTEXT() {	}
	
	public static final String TAG = "DESTINATION-CONTEXT";
	
	/**
	 * Node class and default type, passed to the shallWrite hook on writing and used by endElement
	 * to create nodes on reading.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "REFERENCE";

	@SuppressWarnings("unchecked")
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		Content ret = null;
		
		List<INode> nodes = getNodesFromParent(node, options, status);
		if (!status.isOk()) return null;
				
		for (INode n : nodes) {
			Content child = doWrite(n, options, status);
			if (!status.isOk()) return null;
			if (child != null && !child.isEmpty()) {
				if (ret == null) ret = new Content();

				ret.add(child);
			}
		}
				
		// A gathered Content longer than 1 is reported as exceeding the limit of one
		// DESTINATION-CONTEXT, and null is returned even though each element was written
		// successfully.
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}		
		
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
			OperationStatus status) {
	
		List<INode> nodes = new ArrayList<INode>();
		
		// The child list comes from Helper.getChildren, which is told whether all variants are to
		// be written according to the ASC writer options.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);		
		for (INode child : children) {
			// Checked at the top of each pass, so a failure recorded by the previous shallWrite or
			// recursive call stops the scan and the nodes gathered so far are returned.
			if (!status.isOk())
				return nodes;

			// Children the options exclude are skipped before the type test, so an excluded list
			// is not searched either.
			if (!options.shouldBeWritten(child))
				continue;				
			
			// List nodes are not written themselves; their children are searched recursively and
			// flattened into the result, so a list holding two accepted references contributes
			// both.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				nodes.addAll(getNodesFromParent(child, options, status));				
				if (!status.isOk()) return nodes;
			}
			else if (shallWrite(child, options, status)) {
				// Only non-list nodes that the hook's shallWrite accepts for this CLASS and TYPE
				// are kept.
				nodes.add(child);

				if (!status.isOk())
					return nodes;
			}
		}
		
		return nodes;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		
    	// start of code for hook
    	return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    	// end of code for hook
		
	}

	/**
	 * Writes DESTINATION-CONTEXT in current node.
	 */
	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content ret = new Content(TAG, desiredIndex);
	    
		// start of code for hook
		CommentedValue value = getValue(node, options, status);
		// The value comes from the hook through getValue; a failure there ends the write with
		// null, and a value that Helper.isValidstring rejects records CANNOT_WRITE_INVALID_VALUE
		// for the node and also returns null.
		if (!status.isOk())
			return null;
		if (!Helper.isValidstring(value.getValue())) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return null;
		}
		if (value != null) {
			// The accepted value becomes the element's text.
			ret.setValue(value.getValue());
		}		
		// end of code for hook
				
		if (ret.isEmpty())
			ret = null;
		
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static CommentedValue getValue(INode node, WriterOptions options,
			OperationStatus status) {
		// The hook computes the value; if it records a failure, null is returned even when it
		// produced a value.
		CommentedValue ret = null;
	
		// start of code for hook
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
			return null;
		// end of code for hook
		
		return ret;
	}
	
	/////////////////////////////////////////////////////////////
	// Reading

	@SuppressWarnings({ "cast", "unchecked" })
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No nested element has a reader, so DESTINATION-CONTEXT is read as a leaf whose value
		// comes from an attribute or its text.
		return null;
	}

	@SuppressWarnings("unchecked")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The node name comes from the hook's getNodeName, and a failing status stops before any
		// node is created; after creation the hook's endElement may replace the built node, and
		// its result is what the parser receives.
		Object ret = null;
		
		// start of code for hook
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) return null;
		
		try {
			// A TYPE attribute overrides the default REFERENCE type when present.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The factory creates the node from the name, ReferenceSchemaNode and the chosen type,
			// and may throw InvalidOperationException, which is handled below.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (ret instanceof IValueNode) {
				String value = null;
				// A VALUE attribute wins over the element's text: with a VALUE attribute of a and
				// text b, a is stored.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				else {
					value = xmlNode.getContent();
				}
				if (value != null) {
					IValueNode valueNode = (IValueNode)ret;
					// A failure that setValue records in status discards the node and the element
					// yields null.
					valueNode.setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
				
			}
		} catch (InvalidOperationException e) {
			// Errors thrown during creation or setValue are moved into status rather than
			// propagated, and nothing is returned.
			status.addStatus(e.getStatus());
			return null;
		}
			
		// end of code for hook
		
		// start of code for hook
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret, xmlNode, options, status);
		// end of code for hook
			
		return ret;
	}


	/**
	 * Forwards to the hook, whose return value is passed back in place of the parsed node, so the
	 * hook may substitute a different object.
	 */
	@SuppressWarnings("unchecked")
    public Object parentParsedPre(Object parsedNode, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	

		// start of code for hook
		parsedNode = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(parsedNode, xmlNode, options, status);
		// end of code for hook
		
		return parsedNode;
	}	

	/**
	 * Mirrors parentParsedPre, forwarding to the hook's parentParsedPost and returning its result.
	 */
	@SuppressWarnings("unchecked")
    public Object parentParsedPost(Object parsedNode, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	

		// start of code for hook
		parsedNode = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(parsedNode, xmlNode, options, status);
		// end of code for hook
		
		return parsedNode;		
	}	
}
