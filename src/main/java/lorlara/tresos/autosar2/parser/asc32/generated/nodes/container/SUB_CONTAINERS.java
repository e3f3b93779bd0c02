/*
 * Writes the SUB-CONTAINERS element for a node and, when parsing, hands each CONTAINER child to
 * its reader. write takes the parent, which shallWrite always accepts, as its only candidate. It
 * has doWrite wrap the CONTAINER writer's output in a TAG element. Any failed status makes write
 * return null with the error kept in status. startElement resolves child elements through the
 * static s_children map by local name.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.sub_containers.CONTAINER;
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

public class SUB_CONTAINERS implements IGenericReader {

	// ----------------------------------------
	// instance of this reader

	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	public static final String TAG = "SUB-CONTAINERS";
	
	// ----------------------------------------
	// constructor
	
	protected SUB_CONTAINERS() {
	}
	
	// --------------------------------------------------

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Left null until a non-empty entry exists, so a node without sub-containers gives null.
		Content content = null;
		
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// Stop on the first error; status keeps the reason.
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
			// The limit for TAG is one. With the parent as the single candidate, at most one entry
			// is added above.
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
		// The only candidate is the parent itself.
		parentNodes.add(parent);

		for (final INode node : parentNodes) {	
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			// Checked after shallWrite, so a failure there returns the partial list.
			if(!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	// --------------------------------------------------

	public static boolean shallWrite(final INode node, final WriterOptions options,	final OperationStatus status) {
		// Always true, so the parent is never filtered out.
		return true;
	}
	
	// --------------------------------------------------
	
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = -1;
		// The CONTAINER writer gets this same node, and all of its output is nested inside this
		// TAG element.
		final Content content = new Content(TAG, desiredIndex);

		// ---------- use children readers to do their stuff
		content.add(CONTAINER.write(node, options, status));
		// A failure in the CONTAINER writer drops the whole element.
		if(!status.isOk())return null;

		// An element with no container output becomes null, which write skips.
		return (content.isEmpty() ? null : content);
	}

	// ----------------------------------------
	// implementation of IGenericReader
	
	private static final Map<String,IGenericReader> s_children;

	static {
		s_children = new HashMap<String,IGenericReader>(2);
		// CONTAINER is the only child element name this reader resolves.
		s_children.put("CONTAINER", CONTAINER.INSTANCE);
	}

	@Override
	public IGenericReader startElement(final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {

		// Names other than CONTAINER give null.
		return s_children.get(tagnode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode tagnode, final AbstractReaderOptions options,
			final OperationStatus status) {

		// No value is produced when this element closes.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
