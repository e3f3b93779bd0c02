/*
 * Reads and writes the AR-PACKAGES container element, which may occur at most once under a parent.
 * On writing, write keeps only those children of the parent that are ListDataNode instances typed
 * TOP-LEVEL-PACKAGES, renders each through doWrite (which hands the nested packages to
 * AR_PACKAGE.write) and rejects more than one result. On reading, startElement routes nested
 * AR-PACKAGE tags to the AR_PACKAGE reader, and endElement creates the data-model node for the
 * closed element. Every step reports problems through the shared OperationStatus and returns null
 * once it is no longer ok, so callers must check the status and not just the returned value.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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

public class AR_PACKAGES implements IGenericReader  {
	
	public final static AR_PACKAGES INSTANCE = new AR_PACKAGES();
	
	public final static String TAG = "AR-PACKAGES";
	/**
	 * CLASS and TYPE drive both directions: shallWrite filters on them when writing, and
	 * endElement creates nodes with them when reading.
	 */
	public final static Class<? extends INode> CLASS = ListDataNode.class;
	public final static String TYPE = "TOP-LEVEL-PACKAGES";
	
	protected AR_PACKAGES() {
		
	}
	
	//================================================================================
	//== WRITE
	//================================================================================
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		Content entry = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are skipped, so content stays null when no child produced
			// anything, and null then means there is nothing to write.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// Two matching children that both render non-empty content give a length of 2, which
		// breaks the limit of 1 passed here and discards the whole result.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The status is checked both before and after each shallWrite call. A failure mid-loop
		// stops collection and returns the partial list, so the caller must test the status before
		// using it.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) break;
			if (shallWrite(child, options, status)) children.add(child);
			if (!status.isOk()) break;
		}
		return children;
	}
	public static boolean shallWrite(INode node,
			WriterOptions options, OperationStatus status) {
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
	}
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		final int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// Children
		content.add(AR_PACKAGE.write(node, options, status));
		// Content is built only from the nested AR_PACKAGE output; a failing status aborts before
		// the empty check.
		if (!status.isOk()) return null;
		
		return content.isEmpty() ? null : content;
	}
	
	//================================================================================
	//== READ
	//================================================================================
	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode result = null;
		
		String name = null;
		// NAME is optional; without it a null name goes to the factory.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute in the XML overrides the default node type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			result = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			if (result instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) result).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		
		return result;
	}

	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Any local name other than AR-PACKAGE yields null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the returned map without altering the shared
		// table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
