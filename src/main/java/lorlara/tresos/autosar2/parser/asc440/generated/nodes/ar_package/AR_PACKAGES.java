/*
 * Converts the AR-PACKAGES XML element to and from the data model. On the writing side, write
 * calls getNodesFromParent to pick the parent's direct children that are ListDataNodes of node
 * type "TOP-LEVEL-PACKAGES". It then calls doWrite for each one, which wraps AR_PACKAGE's output
 * in an AR-PACKAGES Content. On the reading side, the shared INSTANCE routes AR-PACKAGE child
 * elements to AR_PACKAGE's reader through the static child map, and endElement builds the list
 * node for the element. The two classes call each other: AR_PACKAGE writes and reads nested
 * AR-PACKAGES through this class.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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

/**
 * This class contains code to round trip the XML element:<br>
 * <br>
 * <b>AR-PACKAGES</b>
 * <br>
 */
public  class AR_PACKAGES implements IGenericReader {
	// ############################################
	// static class members/methods
	// ############################################
	public static final AR_PACKAGES      INSTANCE    =  new AR_PACKAGES();
	// the name of the XML element
	public static final String           TAG         = "AR-PACKAGES";
	/**
	 * endElement asks the factory for a node of this class, and shallWrite only accepts nodes of
	 * this class when writing.
	 */
	public static final Class<? extends INode> CLASS       = ListDataNode.class;
	/**
	 * This is the fallback node type when the XML carries no TYPE attribute, and also the only
	 * node type that shallWrite accepts.
	 */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";
	// ############################################
	// /static class members/methods
	// ############################################

	// ############################################
	// member variables
	// ############################################
	private static final Map<String, IGenericReader> s_children        = new HashMap<String, IGenericReader>(2);
	// ############################################
	// /member variables
	// ############################################
	static {
		// This is the only registered child, so startElement returns null for any other child
		// element name.
		s_children.put(AR_PACKAGE               .TAG,               AR_PACKAGE              .INSTANCE);
	}

	// ############################################
	// Methods
	// ############################################
	/**
	 * A <b>protected</b> constructor to prevent the creation of additional instances of this class
	 * because after it got instantiated by Java lazy class loading; the one and only instance 
	 * available via the static class member 'INSTANCE'
	 */
	protected AR_PACKAGES() {
		// nothing to do
	}

	// ############################################
	// static methods 
	// ############################################
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// content stays null until a non-empty entry arrives, so a parent with no matching nodes
		// produces null rather than an empty element.
		Content content = null;
		// Stop here if selecting the children already failed, because the list may be incomplete.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
		
		// Nodes are written in the order getNodesFromParent returned them, and a failure in any
		// doWrite discards everything collected so far.
		for(final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if(!status.isOk())
				return null;
			if(entry == null || entry.isEmpty())
				continue;
			if(content == null)
				content = new Content();
			content.add(entry);
		}
		// At most one AR-PACKAGES element is allowed under a parent. If the collected content has
		// a length above 1, a max-occurrence violation for TAG with limit 1 is recorded and the
		// whole result is dropped.
		if(content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Only direct children are examined, through Helper.getChildren, with the writer's "write all
	 * variants" setting. When status turns bad, the list collected so far is returned, so callers
	 * must check status before using it.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		for(final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk())
				return children;
			if(shallWrite(child, options, status))
				children.add(child);
			if(!status.isOk())
				return children;
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// options and status are not consulted, so the result depends only on the node's class and
		// its node type.
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());		
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Unlike AR_PACKAGE, which asks Helper.getDesiredIndex, this element is always built with
		// a fixed index of -1.
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// The list node itself is passed as the parent, and AR_PACKAGE.write looks for the package
		// containers underneath it.
		content.add(AR_PACKAGE               .write(node, options, status));
		if(!status.isOk())
			return null;
		// An empty wrapper becomes null, which write treats the same as no entry.
		return content.isEmpty() ? null : content;
	}
	// ############################################
	// / static methods 
	// ############################################

	// ############################################
	// IGenericReader 
	// ############################################
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Child element names not in s_children give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		
		// NAME is optional, so the node may be created with a null name.
		String name = null;
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			// When the XML has no TYPE attribute, the node type falls back to TYPE.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;
			// The factory may throw InvalidOperationException; its status is copied into status
			// and null is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A VALUE attribute is applied only when the created node is an IValueNode; a failure
			// reported by setValue discards the node.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk())
						return null;
				}
			}
		} catch (final InvalidOperationException iox) {
			status.addStatus(iox.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a copy, so changes they make cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}	
	// ############################################
	// / IGenericReader 
	// ############################################
}
