/*
 * Writes and reads the CONTAINER element: a configuration container with names, description,
 * definition reference, parameter and reference values, and sub-containers. On writing, write
 * collects candidate children of the parent, flattening list nodes. The CONTAINER_DATA_CHOICE hook
 * decides which of them qualify. doWrite then emits each chosen node by calling the child element
 * writers one after another and adding a UUID attribute. Unlike CONTAINERS and
 * IMPLEMENTATION-CONFIG-VARIANT, write has no single-occurrence check, so any number of containers
 * can be written. On reading, element and attribute names are dispatched through static maps, and
 * endElement creates a ContainerDataNode from the NAME, TYPE and VALUE attributes.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_configuration.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Single reader object for this element; the constructor is protected.
	 */
	public static final CONTAINER INSTANCE = new CONTAINER();

	public static final String TAG = "CONTAINER";

	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	public static final String TYPE = "IDENTIFIABLE";

	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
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
		// Returns null when no container produced output; otherwise it returns every non-empty
		// container element, with no upper count.
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Nodes excluded by the writer options are skipped, together with the members of an
			// excluded list node.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are not candidates themselves; their members are gathered recursively at
			// the list's position.
			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {
				// it's possible that the children after a list node should be
				// written, too...
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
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

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Selection is left to the CONTAINER_DATA_CHOICE hook, which is given the
		// ContainerDataNode class and the IDENTIFIABLE type to match against.
		return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The element's index comes from Helper.getDesiredIndex for node and is passed to Content
		// together with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content("CONTAINER", desiredIndex);
		// Child writers run in the order SHORT-NAME, LONG-NAME, DESC, CATEGORY, ADMIN-DATA,
		// DEFINITION-REF, PARAMETER-VALUES, REFERENCE-VALUES, SUB-CONTAINERS. The first one that
		// leaves status not ok stops the whole container with null.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(PARAMETER_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REFERENCE_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set after all child elements; null is passed as the value because the
		// container has no value of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Empty content yields null, so write skips this container.
		return content.isEmpty() ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order; only UUID is added here.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// Zero UUID values add no attribute. Two or more report a max-occurrence violation and
		// return the map without UUID. Exactly one becomes the attribute, read from
		// values.getValues()[0].
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	protected CONTAINER() {
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// An unknown child tag gets null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String localName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// S and T map to IGNORE_ELEMENT, UUID maps to its own reader, and any other attribute name
		// gets null.
		return s_attributes.get(localName);
	}

	public Object endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// Without a NAME attribute, name stays null and is passed to createNode as null.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				// A missing TYPE attribute falls back to IDENTIFIABLE, the same as TYPE.
				type = "IDENTIFIABLE";
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				// Only a VALUE attribute is read; unlike IMPLEMENTATION-CONFIG-VARIANT there is no
				// fallback to element text and no hook.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value,
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Failures from node creation are recorded in status and answered with null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
	}
}
