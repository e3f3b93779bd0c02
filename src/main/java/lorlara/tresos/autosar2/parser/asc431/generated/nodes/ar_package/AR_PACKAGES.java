/*
 * Converts between AR-PACKAGES XML elements and list data nodes of type "TOP-LEVEL-PACKAGES" in
 * both directions. To write, write gathers the matching children of a parent through
 * getNodesFromParent and shallWrite, and wraps each one with doWrite, which passes the nested
 * packages to AR_PACKAGE.write. To read, the parser calls startElement to find the reader for a
 * child tag and endElement to build the node from its NAME, TYPE and VALUE attributes. All steps
 * share one OperationStatus and return early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class AR_PACKAGES implements IGenericReader {

	/** Stores the reader instance singleton. */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
	/** Stores the TAG name to switch / case on. */	
	public static final String TAG = "AR-PACKAGES";
	/** Stores the default node class to be created. */
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	/** Stores the default node type to be created. */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";
	
	/** Stores child readers indexed by TAG name. */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// This is the only registered child tag, so startElement returns null for any other tag.
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	} 
	
	/**
	 * Class can not be instantiated! (Singleton)
	 */
	protected AR_PACKAGES() {
	}

/*************        WRITER NODE PART         **********/				
	/** in ASC this is known to be a list data node with node type "TOP-LEVEL-PACKAGES" */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are skipped, so content stays null when no matching node
			// produced output, and the caller then gets null.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one AR-PACKAGES element may come from one parent: two matching list nodes that
		// both produce output give two entries, which records a max-occurrence violation and
		// discards the whole result.
		if (content != null && content.length() > 1) { 
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(AR_PACKAGES.TAG, 1, parent));
			return null;
		}
		return content;
	}

	/** search for node's of known type */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Status is checked at the start of each iteration so a failure inside getChildren stops
		// the loop before the first child is tested.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// A node must match both the list class and the node type; options and status are not
		// consulted.
		return ((node instanceof ListDataNode) && (TYPE.equals(node.getNodeType())));
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// A fixed index of -1 is used here, while AR_PACKAGE derives its index from the node
		// through Helper.
		final int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.add(AR_PACKAGE.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		// The wrapper is empty when AR_PACKAGE.write produced no packages, and returning null lets
		// write skip it.
		return (content.isEmpty() ? null : content);
	}

/*************        READER NODE PART         **********/	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any tag not in s_children.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		final Object ret;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute overrides the default node type; without one, TYPE is used.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The node is always created as a ListDataNode; name stays null when the element has
			// no NAME attribute.
			final INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A VALUE attribute is applied only if the created node is a value node, and 1024 is
			// passed along with it.
			if (node instanceof IValueNode) {
				String value = null;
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
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
