/*
 * Maps the ECU-level BSW-MODULE-DESCRIPTION XML element to and from a container data node in both
 * directions. On writing, write asks getNodesFromParent for the nodes to emit, which flattens list
 * nodes and filters through the writer options and shallWrite; doWrite then turns each node into
 * one Content with its child elements and UUID attribute. On reading, the parser looks up child
 * and attribute readers through startElement and startAttribute in two static maps, then calls
 * endElement to build the node and hand it to the customizing hook. Both maps are filled once in
 * the static initializer and shared by every caller. One OperationStatus is passed through every
 * step, and a failed status stops the work at once.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description.MODULE_ID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description.PRECONFIGURED_CONFIGURATION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description.RECOMMENDED_CONFIGURATION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description.VENDOR_SPECIFIC_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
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

//XML_TYPE=AR-ELEMENT
@Customized
public class BSW_MODULE_DESCRIPTION implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared reader instance; the constructor is protected, so other code uses this field rather
	 * than creating readers.
	 */
	public final static BSW_MODULE_DESCRIPTION INSTANCE = new BSW_MODULE_DESCRIPTION();
	public final static String TAG = "BSW-MODULE-DESCRIPTION";
	/**
	 * CLASS and TYPE go to the node factory when reading and to the hook's shallWrite when
	 * writing, so both directions use the same node kind.
	 */
	public final static Class<? extends INode> CLASS = ContainerDataNode.class;
	public final static String TYPE = "AR-ELEMENT";

	/**
	 * Attribute readers keyed by XML attribute name: S and T go to the ignore reader, and UUID is
	 * parsed; any other name makes startAttribute return null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private final static Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Child readers keyed by local element name; ADMIN-DATA is accepted but handed to the
		// ignore reader, so its content is dropped.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);

		//XML_SUPPORTED_CHILDREN

			s_children.put("CATEGORY", CATEGORY.INSTANCE);
			s_children.put("MODULE-ID", MODULE_ID.INSTANCE);
			s_children.put("PRECONFIGURED-CONFIGURATION-REF", PRECONFIGURED_CONFIGURATION_REF.INSTANCE);
			s_children.put("RECOMMENDED-CONFIGURATION-REF", RECOMMENDED_CONFIGURATION_REF.INSTANCE);
			s_children.put("VENDOR-SPECIFIC-MODULE-DEF-REF", VENDOR_SPECIFIC_MODULE_DEF_REF.INSTANCE);
			s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

		// Runs after all built-in entries are in place, so the hook sees the complete map when it
		// adds its own children.
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BSW_MODULE_DESCRIPTION.INSTANCE.addSupportedChildren(s_children);
	}

	protected BSW_MODULE_DESCRIPTION() {
	}

	/**
	 * The combined Content is created only for the first non-empty entry, so the result is null
	 * when nothing is written or a step fails; for three nodes where the second yields null, it
	 * holds two entries.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (status.isOk() == false) {
				return null;
			} else if ((entry == null) || entry.isEmpty()) {
				continue;
			} else {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}

        	/**
        	 * List nodes are not written themselves; their children are collected recursively, so
        	 * container A plus list L holding B and C gives [A, B, C] if all pass shallWrite.
        	 * shouldBeWritten is checked before the list test, so a rejected list drops its whole
        	 * subtree. On failure the partial list is returned and the caller must check status.
        	 */
        	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (status.isOk() == false) {
				return children;
			} else if (options.shouldBeWritten(child) == false) {
				continue;
			} else if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(BSW_MODULE_DESCRIPTION.getNodesFromParent(child, options, status));
				if (status.isOk() == false) {
					return children;
				}
			} else {
				if (BSW_MODULE_DESCRIPTION.shallWrite(child, options, status)) {
					children.add(child);
				}
				if (status.isOk() == false) {
					return children;
				}
			}
		}

		return children;
	}

		/**
		 * The write decision rests wholly with the hook, given this element's node class and type.
		 */
		public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BSW_MODULE_DESCRIPTION.INSTANCE.shallWrite(node, BSW_MODULE_DESCRIPTION.CLASS, BSW_MODULE_DESCRIPTION.TYPE, options, status);
	}

	/**
	 * The order of the add calls fixes the order of child elements in the output, and any failing
	 * child discards the whole element by returning null instead of a partial one.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = Helper.getDesiredIndex(node);

		final Content content = new Content(BSW_MODULE_DESCRIPTION.TAG, desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		content.add(LONG_NAME.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		content.add(DESC.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		} 

		//XML_CHILDREN
			content.add(CATEGORY.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}

			content.add(MODULE_ID.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}

			content.add(PRECONFIGURED_CONFIGURATION_REF.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}

			content.add(RECOMMENDED_CONFIGURATION_REF.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}

			content.add(VENDOR_SPECIFIC_MODULE_DEF_REF.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}


		// Attributes are set after the children; value is passed as null because this element is a
		// container with no text value.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// An empty element becomes null so that write skips it instead of emitting an empty tag.
		return content.isEmpty() ? null : content;
	}

		/**
		 * Only UUID is written, at most once: one value gives {UUID=v}, none gives an empty map,
		 * and two or more add a max-occurrence status and return the empty map.
		 */
		public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues commentedValues = UUID.getValues(node, options, status);
		if (status.isOk() == false) {
			return attributes;
		}

		if ((commentedValues != null) && (commentedValues.size() > 0)) {
			if (commentedValues.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}

			attributes.put("UUID", commentedValues.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown element names yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// NAME is optional and the node name stays null without it, while a missing TYPE falls
		// back to AR-ELEMENT.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");

			if (type == null) {
				type = BSW_MODULE_DESCRIPTION.TYPE;
			}

			// The factory may throw InvalidOperationException, and the catch below copies its
			// status and returns null, so the caller gets no node.
			node = ASDataModelFactory.INSTANCE.createNode(name, BSW_MODULE_DESCRIPTION.CLASS, type);

			// A VALUE attribute is applied only when the factory returned a value node; otherwise
			// it is ignored.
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
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// The hook receives the new node and decides what the parser gets back.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BSW_MODULE_DESCRIPTION.INSTANCE.endElement(ret, xmlNode, options, status);
	}

		public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so callers may change it without touching the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
