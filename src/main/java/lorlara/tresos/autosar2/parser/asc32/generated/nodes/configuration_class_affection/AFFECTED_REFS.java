/*
 * Writes the AFFECTED-REFS element for a node and names the reader used for its children when
 * parsing. On the write side, write asks getNodesFromParent for candidates, which is only the
 * parent that shallWrite accepts. It passes each candidate to doWrite, which wraps the
 * AFFECTED_REF writer's output in a TAG element. A failed status stops every step at once, and
 * write then returns null. On the read side, startElement looks up the child element's local name
 * in the static s_children map and hands parsing to that reader.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.configuration_class_affection.affected_refs.AFFECTED_REF;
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

// -----------------------------------------------------------------------------

public class AFFECTED_REFS implements IGenericReader {

	// ----------------------------------------
	// instance of this reader

	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	public static final String TAG = "AFFECTED-REFS";
	
	// ----------------------------------------
	// constructor
	
	protected AFFECTED_REFS() {
	}
	
	// --------------------------------------------------

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with nothing to write gives null
		// rather than an empty wrapper.
		Content content = null;
		
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// Stop at the first failed status; the error stays recorded in status and the caller gets
		// null.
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
			// The limit for TAG is one occurrence. getNodesFromParent hands back only the parent,
			// so at most one entry is added above.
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
		// The list always holds exactly the parent; shallWrite decides whether it is kept.
		parentNodes.add(parent);

		for (final INode node : parentNodes) {	
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			// Checked after shallWrite, so a failure it reports ends the loop with what was
			// collected so far.
			if(!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	// --------------------------------------------------

	public static boolean shallWrite(final INode node, final WriterOptions options,	final OperationStatus status) {
		// Accepts every node, so the parent is always a candidate.
		return true;
	}
	
	// --------------------------------------------------
	
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = -1;
		// The child writer below gets this same node, not one of its children, and its output goes
		// inside this TAG element.
		final Content content = new Content(TAG, desiredIndex);

		// ---------- use children readers to do their stuff
		content.add(AFFECTED_REF.write(node, options, status));
		if(!status.isOk())return null;

		// An element with no child output becomes null, which write then skips.
		return (content.isEmpty() ? null : content);
	}

	// ----------------------------------------
	// implementation of IGenericReader
	
	private static final Map<String,IGenericReader> s_children;

	static  {
		s_children = new HashMap<String,IGenericReader>(2);
		// Child element local names map to the shared singleton readers that parse them.
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}

	@Override
	public IGenericReader startElement(final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {

		// An unrecognised local name gives null.
		return s_children.get(tagnode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {

		// No value is produced when the element closes.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

// -----------------------------------------------------------------------------
