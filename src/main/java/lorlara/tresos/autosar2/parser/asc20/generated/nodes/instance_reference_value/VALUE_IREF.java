/*
 * Reads and writes the VALUE-IREF element of an instance reference value. Writing treats the
 * parent node itself as the VALUE-IREF node, and doWrite fills it with the output of
 * CONTEXT_REFS.write and then TARGET_REF.write, both called on that same node. Reading goes
 * through a static map from child element name to reader: startElement passes CONTEXT-REFS and
 * TARGET-REF elements to those classes' singletons, and endElement creates nothing of its own.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value_value_instance_ref.CONTEXT_REFS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value_value_instance_ref.TARGET_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VALUE_IREF implements IGenericReader {

	/** VALUE_IREF singleton.  */
	public static final VALUE_IREF INSTANCE = new VALUE_IREF();
	
	/** XML TAG. */
	public static final String TAG = "VALUE-IREF";
	
	/**
	 * Hidden empty constructor.
	 */
	protected VALUE_IREF() {}

	
	//***********************************************
	//************* Writer Part *********************
	//***********************************************


	/** 
	 * Writer method for VALUE_IREF.
	 * Checks the cardinality restriction (at most 1) and returns the (list of) Content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		// getNodesFromParent returns at most the parent itself, so this loop runs at most once.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			// add each node content to parent content
			final Content entry = doWrite(node, options, status);
			// Any failure reported in status from a child writer discards the whole element rather
			// than writing it partially.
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
		// This enforces the schema limit of at most one VALUE-IREF element; when it is exceeded,
		// the error is recorded and nothing is written.
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/** 
	 * Collect nodes of type VALUE_IREF (the parent itself) and return them as a list. 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The one-element array makes the parent itself the only candidate, unlike sibling writers
		// that walk the parent's children.
		for (final INode child : new INode[] {parent}) {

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
	 * Check if the node shall be written. 
	 * Always returns true.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// No filtering is done, so the parent is always collected.
		return true;
	}

	/** 
	 * Return a Content object with given node's data. 
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// The two calls run in this order because it fixes the order of CONTEXT-REFS and
		// TARGET-REF in the output.
		content.add(CONTEXT_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(TARGET_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// When neither child wrote anything, this returns null, so write adds no entry for this
		// node.
		return content.isEmpty() ? null : content;
	}
	

	//***********************************************
	//************* Reader Part *********************
	//***********************************************
	
	/** Readers for children. */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("CONTEXT-REFS", CONTEXT_REFS.INSTANCE);
		s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the element's local name, so only those two tags get a child reader.
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		// No node is built here, because the CONTEXT_REFS and TARGET_REF readers create the data
		// nodes.
		return null;
	}


	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

	
	
}
