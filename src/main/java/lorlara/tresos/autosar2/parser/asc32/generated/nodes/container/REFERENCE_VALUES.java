/*
 * Writes the REFERENCE-VALUES element for a node and names the readers for its two kinds of
 * reference child when parsing. write takes the parent as its only candidate via
 * getNodesFromParent and shallWrite, and lets doWrite build a TAG element. doWrite fills that
 * element from the instance-reference writer and then the plain reference writer. A failed status
 * at any step makes the caller receive null. startElement dispatches each child element to its
 * reader by local name.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.reference_values.INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.reference_values.REFERENCE_VALUE;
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

public class REFERENCE_VALUES implements IGenericReader {

	// ----------------------------------------
	// instance of this reader

	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();
	public static final String TAG = "REFERENCE-VALUES";
	
	// ----------------------------------------
	// constructor
	
	protected REFERENCE_VALUES() {
	}

	// --------------------------------------------------

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Null until a non-empty entry is added, so a parent with no references gives null.
		Content content = null;
		
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// Leave at once on failure; status already carries the error.
		if(!status.isOk())return null;
 
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if(!status.isOk())return null;

			if (null != entry && !entry.isEmpty()) {
				if(null == content) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// check for content violating max occurence
		if((null != content) && (content.length()>1)) {
			// The limit for TAG is one. As getNodesFromParent returns only the parent, at most one
			// entry is added, so this branch needs more candidates to be reached.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	
	// --------------------------------------------------
	
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		// ---------- only the parent itself is a candidate
		final List<INode> parentNodes = new ArrayList<INode>();
		// The parent is the only candidate; its children are not walked here.
		parentNodes.add(parent);

		for (final INode node : parentNodes) {	
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			// A failure from shallWrite stops collection and returns the list as it stands.
			if(!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	// --------------------------------------------------

	public static boolean shallWrite(final INode node, final WriterOptions options,	final OperationStatus status) {
		// No filtering: every node passes.
		return true;
	}
	
	// --------------------------------------------------
	
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = -1;
		// Both child writers get this same node, and whatever they produce is nested under one TAG
		// element.
		final Content content = new Content(TAG, desiredIndex);

		// ---------- use children readers to do their stuff
		content.add(INSTANCE_REFERENCE_VALUE.write(node, options, status));
		if(!status.isOk())return null;
		// Runs after the instance-reference writer and only if it left status ok, so instance
		// references are added before plain references.
		content.add(REFERENCE_VALUE.write(node, options, status));
		if(!status.isOk())return null;

		// An empty element is reported as null, which write ignores.
		return (content.isEmpty() ? null : content);
	}

	// ----------------------------------------
	// implementation of IGenericReader
	
	private static final Map<String,IGenericReader> s_children;

	static  {
		// Maps the two reference element names to their singleton readers.
		s_children = new HashMap<String,IGenericReader>(2);
		
		s_children.put("INSTANCE-REFERENCE-VALUE", INSTANCE_REFERENCE_VALUE.INSTANCE);
		s_children.put("REFERENCE-VALUE", REFERENCE_VALUE.INSTANCE);
		
	}
	
	@Override
	public IGenericReader startElement(final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Unknown local names give null.
		return s_children.get(tagnode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Closing this element yields no value.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is handed out, so callers never change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
