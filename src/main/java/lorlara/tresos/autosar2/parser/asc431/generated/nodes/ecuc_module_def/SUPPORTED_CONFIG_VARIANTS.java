/*
 * Converts between a SUPPORTED-CONFIG-VARIANTS XML element and an enumeration-typed variable
 * schema node, in both directions. For writing, a shared hook singleton picks the matching nodes
 * under a parent, doWrite wraps each node's SUPPORTED-CONFIG-VARIANT output under this tag, and
 * write gathers the non-empty results and rejects more than one. For reading, startElement hands
 * child elements to readers from a static name table, the first endElement builds the node, and
 * the post-hook endElement passes it to the same hook singleton. Every step reports through the
 * shared OperationStatus and returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {

	// based on AS-version: 4.3.1
	public final static SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

	public final static String TAG = "SUPPORTED-CONFIG-VARIANTS";

	/**
	 * CLASS and TYPE go to the hook when selecting nodes to write and to the factory when creating
	 * nodes on read, so both directions use the same node kind.
	 */
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	public final static String TYPE = "ENUMERATION";

	// ------------------
	// child readers
	// ------------------
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {

		// <SUPPORTED-CONFIG-VARIANT>
		s_children.put("SUPPORTED-CONFIG-VARIANT",
				SUPPORTED_CONFIG_VARIANT.INSTANCE);

	}

	protected SUPPORTED_CONFIG_VARIANTS() {

	}

	// ------------------
	// writer
	// ------------------
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content content = null;
		// If the status fails while nodes are being selected, write returns null before any node
		// is written.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (status.isOk() == false) {
				return null;
			}
			// Null or empty entries are dropped, so a node with no SUPPORTED-CONFIG-VARIANT output
			// adds nothing.
			if (entry != null && entry.isEmpty() == false) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one entry is allowed; for example, two nodes that each produce content give
		// length 2, which adds a max-occurrence violation with limit 1 and returns null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE
				.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		Content content;
		int desiredIndex = -1;

		content = new Content(TAG, desiredIndex);

		// <SUPPORTED-CONFIG-VARIANT>
		content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// Returning null when no child content was added lets write skip this node.
		return (content.isEmpty()) ? null : content;
	}

	// ------------------
	// reader
	// ------------------
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// An unknown local name yields null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node name comes from the hook, not from a NAME attribute on the element.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE
				.getNodeName(xmlNode, options, status);
		if (status.isOk() == false) {
			return null;
		}
		try {
			INode node;
			// A TYPE attribute on the element overrides the default ENUMERATION type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take the VALUE attribute, and a failed setValue aborts with null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (status.isOk() == false) {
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

	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options,
			OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE
				.endElement(createdObject, options, status);
	}

	// ------------------
	// getter
	// ------------------
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
