/*
 * Converts the ECU-CONFIGURATION XML element to and from a container data node. Writing starts in
 * write, which uses getNodesFromParent to collect the matching nodes, flattening list nodes and
 * keeping those that pass the options filter and shallWrite; doWrite then renders each node with
 * its fixed child elements and an optional UUID attribute. Reading uses the two static lookup maps
 * through startElement and startAttribute, then endElement creates the node and passes it to the
 * customizing hook. The maps are built once, extended by the hook, and shared. Each step reports
 * failure through the shared OperationStatus, and callers stop when it is not ok.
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
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration.ECU_SW_COMPOSITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration.MODULE_REFS;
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
public class ECU_CONFIGURATION implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The protected constructor means other code works through this single shared instance.
	 */
	public final static ECU_CONFIGURATION INSTANCE = new ECU_CONFIGURATION();
	public final static String TAG = "ECU-CONFIGURATION";
	public final static Class<? extends INode> CLASS = ContainerDataNode.class;
	/**
	 * Used as the fallback type in endElement and passed to the hook's shallWrite, together with
	 * CLASS.
	 */
	public final static String TYPE = "AR-ELEMENT";

	/**
	 * S and T are consumed and discarded and UUID is read; unlisted attribute names produce a null
	 * reader.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private final static Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// ADMIN-DATA is listed only so that it is consumed silently by the ignore reader.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);

		//XML_SUPPORTED_CHILDREN

			s_children.put("CATEGORY", CATEGORY.INSTANCE);
			s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
			s_children.put("ECU-SW-COMPOSITION-REF", ECU_SW_COMPOSITION_REF.INSTANCE);
			s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
			s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

		// Called last, after every built-in child is registered, so the hook's additions sit
		// alongside them.
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
	}

	protected ECU_CONFIGURATION() {
	}

	/**
	 * Entries that are null or empty are skipped, and the wrapper Content exists only once a real
	 * entry appears, so no matching nodes gives null.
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
        	 * Recurses into ListDataNode and ListSchemaNode children, so nested lists of
        	 * configurations end up in one flat list in traversal order. The options filter comes
        	 * first, so a list it rejects is never entered. A failed status returns what was
        	 * gathered so far.
        	 */
        	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();

		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (status.isOk() == false) {
				return children;
			} else if (options.shouldBeWritten(child) == false) {
				continue;
			} else if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(ECU_CONFIGURATION.getNodesFromParent(child, options, status));
				if (status.isOk() == false) {
					return children;
				}
			} else {
				if (ECU_CONFIGURATION.shallWrite(child, options, status)) {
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
		 * Passes this element's CLASS and TYPE so the hook can test whether the node matches
		 * ECU-CONFIGURATION.
		 */
		public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.shallWrite(node, ECU_CONFIGURATION.CLASS,   ECU_CONFIGURATION.TYPE, options, status);
	}

	/**
	 * Children are emitted as SHORT-NAME, LONG-NAME, DESC, CATEGORY, ECU-EXTRACT-REF,
	 * ECU-SW-COMPOSITION-REF and MODULE-REFS, and the first failure returns null for the whole
	 * element.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = Helper.getDesiredIndex(node);

		final Content content = new Content(ECU_CONFIGURATION.TAG, desiredIndex);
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

			content.add(ECU_EXTRACT_REF.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}

			content.add(ECU_SW_COMPOSITION_REF.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}

			content.add(MODULE_REFS.write(node, options, status));
			if (status.isOk() == false) {
				return null;
			}


		// The null value argument reflects that the container carries no text of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// Returns null for an empty element, which tells write to leave it out.
		return content.isEmpty() ? null : content;
	}

		/**
		 * With exactly one UUID value the map holds it; with more than one, a
		 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is added and nothing is written.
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
		// Returns null when no reader is registered for the element name.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// Without a NAME attribute the node is created unnamed, and a missing TYPE is replaced by
		// AR-ELEMENT.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");

			if (type == null) {
				type = ECU_CONFIGURATION.TYPE;
			}

			// If creation throws InvalidOperationException, the catch block adds the exception's
			// status and returns null.
			node = ASDataModelFactory.INSTANCE.createNode(name, ECU_CONFIGURATION.CLASS, type);

			// A VALUE attribute matters only if the created node is a value node.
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

		// The hook's result, not the bare node, is what the parser receives.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}

		public Map<String, IGenericReader> getChildReaders() {
		// Callers get a fresh copy and cannot alter the shared map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
