/*
 * Writes and reads DESTINATION-TYPE elements holding a reference value, delegating most decisions
 * to the DESTINATION_TYPE_INSTANCE customizing hook. When writing, getNodesFromParent collects the
 * parent's children, flattening list nodes and keeping what the options and the hook's shallWrite
 * accept; doWrite makes each kept node into an element carrying the hook's value as text, and
 * write rejects more than one element. When reading, endElement builds a ReferenceSchemaNode from
 * the hook-supplied name, the TYPE attribute and the element's value, and the hook's endElement
 * gets the last word on the result. The parent-parsed callbacks simply forward to the hook, and
 * every failure is reported through the shared OperationStatus.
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
public class DESTINATION_TYPE implements IGenericReader, IParentParsedHook {
	
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	protected DESTINATION_TYPE() {	}
	
	public static final String TAG = "DESTINATION-TYPE";
	
	/**
	 * Class and default type shared by both directions: the shallWrite hook receives them, and
	 * endElement creates nodes with them.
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
				
		// More than one gathered element breaks the limit of one DESTINATION-TYPE for the node;
		// the violation is recorded and null replaces all output.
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
		
		// Helper.getChildren supplies the children, honouring the write-all-variants flag from the
		// ASC writer options.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);		
		for (INode child : children) {
			// Testing at the start of each pass catches a failure left by the previous shallWrite
			// or recursive call; the nodes gathered up to then are returned.
			if (!status.isOk())
				return nodes;

			// Exclusion by the options is tested first, so an excluded list node is never
			// descended into.
			if (!options.shouldBeWritten(child))
				continue;				
			
			// A list node contributes its accepted descendants instead of itself: a list of three
			// references, two of which the hook accepts, adds those two to the result.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				nodes.addAll(getNodesFromParent(child, options, status));				
				if (!status.isOk()) return nodes;
			}
			else if (shallWrite(child, options, status)) {
				// Only nodes the hook's shallWrite accepts for this CLASS and TYPE reach the
				// result.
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
    	return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    	// end of code for hook
		
	}

	/**
	 * Writes DESTINATION-TYPE in current node.
	 */
	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content ret = new Content(TAG, desiredIndex);
	    
		// start of code for hook
		CommentedValue value = getValue(node, options, status);
		// getValue asks the hook for the value; if status is not ok the write stops, and a value
		// that Helper.isValidstring rejects is reported as CANNOT_WRITE_INVALID_VALUE for the node
		// with null returned.
		if (!status.isOk())
			return null;
		if (!Helper.isValidstring(value.getValue())) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return null;
		}
		if (value != null) {
			// The accepted value is set as the element's text.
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
		// The value is whatever the hook returns, unless the hook records a failure, in which case
		// null is returned.
		CommentedValue ret = null;
	
		// start of code for hook
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
			return null;
		// end of code for hook
		
		return ret;
	}
	
	/////////////////////////////////////////////////////////////
	// Reading

	@SuppressWarnings({ "cast", "unchecked" })
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// DESTINATION-TYPE has no child readers; its value is taken in endElement from the VALUE
		// attribute or the element text.
		return null;
	}

	@SuppressWarnings("unchecked")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The hook's getNodeName supplies the node name and a failing status ends reading at once;
		// once the node exists, the hook's endElement may still replace it, and its return value
		// is the result.
		Object ret = null;
		
		// start of code for hook
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) return null;
		
		try {
			// Without a TYPE attribute the node is created with the default REFERENCE type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// Node creation can throw InvalidOperationException, which the catch below turns into
			// a status entry.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (ret instanceof IValueNode) {
				String value = null;
				// The VALUE attribute is preferred; the element's text is used only when that
				// attribute is absent.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				else {
					value = xmlNode.getContent();
				}
				if (value != null) {
					IValueNode valueNode = (IValueNode)ret;
					// If setValue records a failure, the created node is dropped and null is
					// returned.
					valueNode.setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
				
			}
		} catch (InvalidOperationException e) {
			// Exceptions from creation or setValue are recorded in status instead of propagating,
			// and the element yields no node.
			status.addStatus(e.getStatus());
			return null;
		}
			
		// end of code for hook
		
		// start of code for hook
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
		// end of code for hook
		
		return ret;
	}


	/**
	 * Hands the parsed node to the hook and returns whatever object the hook gives back, which may
	 * differ from the one passed in.
	 */
	@SuppressWarnings("unchecked")
    public Object parentParsedPre(Object parsedNode, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	

		// start of code for hook
		parsedNode = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(parsedNode, xmlNode, options, status);
		// end of code for hook
		
		return parsedNode;
	}	

	/**
	 * Same forwarding as parentParsedPre, through the hook's parentParsedPost.
	 */
	@SuppressWarnings("unchecked")
    public Object parentParsedPost(Object parsedNode, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	

		// start of code for hook
		parsedNode = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(parsedNode, xmlNode, options, status);
		// end of code for hook
		
		return parsedNode;		
	}	
}
