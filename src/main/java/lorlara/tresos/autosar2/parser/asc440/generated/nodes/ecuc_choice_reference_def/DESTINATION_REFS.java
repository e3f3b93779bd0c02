/*
 * Writes a data-model node out as a DESTINATION-REFS XML element and, when reading, routes
 * DESTINATION-REF child elements to their reader. write gets its nodes from getNodesFromParent,
 * which yields the parent itself because shallWrite accepts every node. doWrite then wraps
 * whatever DESTINATION_REF.write produces in a DESTINATION-REFS element. A failure recorded in the
 * shared OperationStatus stops the chain, and the caller gets null. startElement and
 * getChildReaders both draw on one static map from element name to reader.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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

public class DESTINATION_REFS implements IGenericReader {
	 
	// --- Singleton instance
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();
	// --- Names
	public static final String TAG = "DESTINATION-REFS";
	
	
	protected DESTINATION_REFS() {
	}
	
	/**
	 * Returns null when the status has failed or nothing was produced, and otherwise a Content
	 * holding the wrapped entry. For example, if DESTINATION_REF.write yields nothing, doWrite
	 * returns null, the loop adds nothing and content stays null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// A collected content longer than 1 breaks the limit of one occurrence for TAG. This is
		// reported on the status against the parent, and null is returned instead of partial
		// output.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
					 parent));
			return null;
		}
		return content;
	}
	
	
	
	public static List < INode > getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		
		List<INode> children = new ArrayList<INode>();
		
		
		INode child = parent;
		if (shallWrite(child, options, status)) {
			children.add(child);
		}
		if (!status.isOk()) {
			return children;
		}
		
		
		
		return children;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	
	
	/**
	 * An element that ends up empty is returned as null so that write skips it rather than
	 * emitting a bare DESTINATION-REFS tag.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		
		
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		
		return content.isEmpty() ? null : content;
	}
	
	// --- Children
	private static final Map<String, IGenericReader>  s_children = new HashMap<>(2);
	
	static {
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Chooses the reader for a child element by its local name; a name missing from the map
		// gets null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}
	
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Hands out a copy, so a caller that edits the result leaves the shared static map
		// unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
	
}
