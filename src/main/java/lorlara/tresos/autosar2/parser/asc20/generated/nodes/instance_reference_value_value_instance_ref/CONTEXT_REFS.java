package lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value_value_instance_ref;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value_value_instance_ref.context_refs.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List node containing the CONTEXT-REF children.
 */
@Customized
public class CONTEXT_REFS implements IGenericReader {
	/** CONTEXT_REFS singleton.  */
	public static final CONTEXT_REFS INSTANCE = new CONTEXT_REFS();
	
	/** XML TAG. */
	public static final String TAG = "CONTEXT-REFS";
	/** Node class the CONTEXT-REFS corresponds to. */
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	/** Node type the CONTEXT-REFS corresponds to. */
	public static final String TYPE = "";
	
	/**
	 * Hidden empty constructor.
	 */
	protected CONTEXT_REFS() {}

	
	//***********************************************
	//************* Writer Part *********************
	//***********************************************


	/** 
	 * Writer method for CONTEXT_REFS.
	 * Checks the cardinality restriction (at most 1) and returns the (list of) Content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Writes at most one CONTEXT-REFS element per parent; more than one matching list child
		// makes the write fail with a max-occurrence status.
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			// add each node content to parent content
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entry != null) && !(entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}			
		}
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/** 
	 * Collect nodes of type CONTEXT_REFS below the parent and return them as a list. 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Unlike the value writers, this does not descend into list children or filter by variant,
		// because the list node is itself the match.
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}

			// check if node should be written
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	/** 
	 * Check if the node shall be written: it must be a list node of the expected class and type. 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Matches only ListDataNode instances whose node type equals the empty TYPE; a list with
		// any other type is skipped.
		return ((node instanceof ListDataNode) && (CLASS == null || CLASS.isInstance(node))) && (TYPE == null || TYPE.equals(node.getNodeType()));
	}

	/** 
	 * Return a Content object with given node's data. 
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// All CONTEXT-REF entries are written from the children of this list node.
		content.add(CONTEXT_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// A list with no written entries yields null, so an empty CONTEXT-REFS element is never
		// emitted.
		return content.isEmpty() ? null : content;
	}
	

	//***********************************************
	//************* Reader Part *********************
	//***********************************************
	
	/** Readers for children. */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// CONTEXT-REF is the only child element this list reads.
		s_children.put("CONTEXT-REF", CONTEXT_REF.INSTANCE);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		Object ret = null;
		//get name from XML node, provided by the hook
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTEXT_REFS.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) {
			return null;
		}

		try {
			// An explicit TYPE attribute overrides the default empty list type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			final INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// if node is a value node remember the value
			if (node instanceof IValueNode) {
				String value = null;
				// Unlike the value readers, only a VALUE attribute is used; text content is
				// ignored.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		// The node is returned directly, without passing through an endElement hook.
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}


	
}
