/*
 * Maps an XML CONTAINER element to and from a ContainerDataNode. On writing, write asks the
 * CONTAINER_DATA_CHOICE hook which nodes of the parent belong to this element. For each of them,
 * doWrite builds one element from its child elements and its UUID attribute, stopping with null as
 * soon as the shared OperationStatus is not ok. On reading, the parser gets a reader for each
 * child element or attribute from the static maps through startElement and startAttribute, and
 * endElement creates the node. The shared INSTANCE keeps no per-call state; the static initializer
 * fills both lookup maps once.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_configuration.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer {

	public static final CONTAINER INSTANCE = new CONTAINER();

	public static final String TAG = "CONTAINER";

	/**
	 * Node class requested from the factory in endElement and handed to the hook to select nodes
	 * when writing.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * Default node type used when the XML has no TYPE attribute; also handed to the hook when
	 * collecting nodes to write.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * Attribute readers keyed by XML attribute name; S and T map to the ignore reader, and any
	 * name not in the map makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Child element readers keyed by local name; ADMIN-DATA maps to the ignore reader so it is
	 * accepted and skipped.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	protected CONTAINER() {
		super();
	}

	/**
	 * Returns null when no node yields non-empty content or when any step fails; otherwise one
	 * Content holding one entry per written node, in the order the hook listed them.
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
			// Nodes that produce nothing are dropped, so they add no empty element.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Returns the set of nodes from the parent node, which source from this element.
	 * So this method covers the different cases of node sets, like repetitions, choices, references, etc.
	 *
	 * @param parent the node to which this element can be added as child
	 * @param options the writer options
	 * @param status for error propagation
	 * @return the set of nodes to write out.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Node selection is left entirely to the customizing hook, keyed by this element's node
		// class and type.
		return CONTAINER_DATA_CHOICE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// Position hint taken from the node, stored with the element.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Children are added in this fixed sequence, which sets their order inside the element;
		// each status check returns null, so one failing child stops all later ones.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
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
		// Attributes are set after the children; the value argument is null because this element
		// has no text value of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		return (content.isEmpty() ? null : content);
	}

	/**
	 * Only UUID is emitted, into an insertion-ordered map. If reading the values fails, the empty
	 * map is returned. One value gives {"UUID": value}. Two or more values record
	 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return the empty map.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// A TYPE attribute in the XML overrides the default type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take a value, and only when a VALUE attribute is present.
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
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		return (ret = node);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change it without touching the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
