/*
 * Reads and writes the ECUC-VALUE-COLLECTION XML element, mapping it to a container data node of
 * type AR-ELEMENT. On reading, the parser asks startElement and startAttribute for the reader of
 * each child tag or attribute through static lookup tables, and endElement then builds the node
 * and passes it through the ECU_CONFIGURATION hook. On writing, write gathers matching nodes below
 * a parent, descending through list nodes, and doWrite emits each one as an element with its
 * children in a fixed order plus a UUID attribute. Every step checks the shared OperationStatus
 * and returns null, or a partial result, once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Single shared reader; it keeps no per-parse state, since all its lookup tables are static.
	 */
	public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();
	public static final String TAG = "ECUC-VALUE-COLLECTION";

	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AR-ELEMENT";
	/**
	 * Attribute name to reader table used by startAttribute: S and T are skipped, UUID goes to the
	 * UUID reader, and any other name yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	/**
	 * Child tag to reader table used by startElement: INTRODUCTION is skipped, VARIATION-POINT is
	 * routed to the reader for unsupported variation, and the hook call at the end of this block
	 * may add more tags.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	static {
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
		s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		// Runs after the fixed entries, so a key the hook puts for an existing tag replaces that
		// entry.
		ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
	}

	protected ECUC_VALUE_COLLECTION() {
		// prevent instantiation
	}

	/**
	 * Returns null when the status fails or no node yields non-empty content; otherwise one
	 * Content holding each node's element in the order getNodesFromParent found them. For example,
	 * three matching nodes where one writes nothing give a Content with two entries.
	 */
	public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		// get the nodes to write
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// write the content of all these nodes
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// The wrapper is created lazily so that callers get null, not an empty Content, when
			// nothing was written.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Flattens lists: a ListDataNode or ListSchemaNode child is never collected itself, but its
	 * children are searched recursively, so collection nodes nested in lists still appear. A child
	 * the options exclude is skipped together with its whole subtree. On a failed status the
	 * partial list is returned, so callers must check the status rather than the list.
	 */
	public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			// shallWrite can itself fail the status, hence the check right after it.
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Leaves the type test to the ECU_CONFIGURATION hook, passing the node class and type this
	 * element maps to.
	 */
	public static boolean shallWrite(INode node, final WriterOptions options, final OperationStatus status) {
		return ECU_CONFIGURATION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
	}

	/**
	 * Children are written one after another in this fixed order, which is their order inside the
	 * element; the first failure drops the whole element and returns null.
	 */
	public static Content doWrite(INode node, final WriterOptions options, final OperationStatus status) {
		// get the node's desired index
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content("ECUC-VALUE-COLLECTION", desiredIndex);

		// write supported children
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
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECU_EXTRACT_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after the children; a node without a UUID gets an empty map.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		return content.isEmpty() ? null : content;
	}

	/**
	 * Only UUID is emitted, and the LinkedHashMap keeps attributes in insertion order. More than
	 * one UUID value adds an occurrence violation to the status and returns the map without any
	 * UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, final WriterOptions options, final OperationStatus status) {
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

	/**
	 * Tags missing from the table return null.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Creates the node from the NAME, TYPE and VALUE attributes, with TYPE defaulting to
	 * AR-ELEMENT when absent. A value is set only if the created node is a value node and VALUE is
	 * present. A factory failure is copied into the status and null returned; otherwise the parser
	 * receives whatever the hook returns for the new node.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		// create node
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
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
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Get a copy of the readers mapped to the tags they read.
	 * 
	 * @return map of Readers
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Changes to the returned map leave the shared table untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
