/*
 * Writes and reads the root AUTOSAR element. write walks the parent's children through
 * getNodesFromParent, which descends into list nodes and keeps ContainerDataNodes of type AUTOSAR,
 * then builds each one with doWrite and requires exactly one non-empty result. doWrite emits
 * ADMIN-DATA and TOP-LEVEL-PACKAGES children in that order and takes XSD attributes from the asc32
 * hook. Reading uses the static maps: startElement picks the reader for a child tag,
 * startAttribute ignores S and T, and endElement creates the container node. The OperationStatus
 * is shared throughout, and each step returns null or the partial list once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.autosar.TOP_LEVEL_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class AUTOSAR
implements IGenericReader, IXSDAttributeContainer {

	public static final AUTOSAR INSTANCE = new AUTOSAR();

	public static final String TAG = "AUTOSAR";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AUTOSAR";

	/**
	 * Filled once in the static block and never changed afterwards; getChildReaders hands out a
	 * copy of the child map.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// Both attributes get the ignore reader, so their values are not stored on the node.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("TOP-LEVEL-PACKAGES", TOP_LEVEL_PACKAGES.INSTANCE);
	}

	protected AUTOSAR() {
		super();
	}

	public static Content write(
			final INode parent,
			final WriterOptions options,
			final OperationStatus status) {

		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Null or empty results from doWrite are skipped and do not count toward the
			// occurrence check.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// No writable AUTOSAR container under the parent is an error, because the element is
		// mandatory.
		if (content == null || content.length() < 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// More than one entry is also an error, since the root may occur only once.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	public static List<INode> getNodesFromParent(
			final INode parent,
			final WriterOptions options,
			final OperationStatus status) {

		List<INode> children = new ArrayList<INode>();
		// Whether all variants of the children are listed depends on the writer option.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			if (!options.shouldBeWritten(child)) continue;

			// List nodes are not written themselves; they are searched so that AUTOSAR containers
			// nested inside lists are still found.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				//recursive search for nodes
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;

			}
			else if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// Catches failures from the recursive call or from shallWrite before moving to the
			// next child.
			if (!status.isOk()) return children;
		}
		return children;
	}

	public static boolean shallWrite(
			INode node,
			WriterOptions options,
			OperationStatus status)
	{
		// Options and status are not consulted; only the node class and its node type decide.
		return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(
			final INode node,
			final WriterOptions options,
			final OperationStatus status) {

		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Children are added in this order, which fixes their order in the output.
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		content.add(TOP_LEVEL_PACKAGES.write(node, options, status));
		if (!status.isOk())
			return null;

		// No value is passed, so the hook receives null for it.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;

		// An empty result becomes null, which write treats as nothing to write.
		if (content.isEmpty()) {
			return null;
		}
		return content;
	}

	public static Map<String, String> getXSDAttributes(
			final INode node,
			final String value,
			final WriterOptions options,
			final OperationStatus status) {

		return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
	}

	@Override
	public IGenericReader startElement(
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// A child tag missing from the map yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(
			String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	        return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(
			IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		INode node;

		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {

			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node gets the default type AUTOSAR.
			if (type == null) type = TYPE;

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// VALUE is applied only when the created node can hold a value and the attribute is
			// present.
			if ((node instanceof IValueNode)) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}

		} catch (InvalidOperationException ex) {
			// A factory failure is reported through the status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
