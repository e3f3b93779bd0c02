/*
 * Reads and writes the ECUC-DEFINITION-COLLECTION XML element as a ContainerDataNode of type
 * AR-ELEMENT. On write, write() gets the matching nodes from getNodesFromParent, which flattens
 * list nodes and filters with shallWrite. doWrite then builds one Content per node from the child
 * element writers and the UUID attribute. On read, the parser looks up readers for child tags and
 * attributes in the two static maps through startElement and startAttribute, and endElement
 * creates the node and passes it to a customizing hook. Every step checks the shared
 * OperationStatus and stops with null, or a partial result, once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Single shared reader instance; the protected constructor keeps other code from creating its
	 * own.
	 */
	public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

	public static final String TAG = "ECUC-DEFINITION-COLLECTION";

	/**
	 * CLASS and TYPE give the node kind that endElement creates and that shallWrite passes on for
	 * matching during write.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AR-ELEMENT";

	// attributes
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Attribute readers keyed by XML attribute name: S and T are consumed by the ignoring
		// reader, and only UUID has a real reader. Any other name gives null from startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	// child elements
	private static final Map<String,IGenericReader> s_children;
	static {
		// Child readers keyed by local tag name; a tag not listed here gives null from
		// startElement.
		s_children = new HashMap<String,IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

		// VARIATION-POINT gets its own reader constant instead of IGNORE_ELEMENT, unlike the other
		// unused tags.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_DEFINITION_COLLECTION() {
		// do not instantiate directly
	}

	/**
	 * Returns null if the status fails at any point or if no node produced non-empty content.
	 * Otherwise it returns one Content holding an entry per written node, in the order
	 * getNodesFromParent returned them.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(status.isOk() == false) {
			return null;
		}

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(status.isOk() == false) {
				return null;
			}

			if (entry != null && !entry.isEmpty()) {
				// Created lazily, so a parent with no written nodes yields null rather than an
				// empty wrapper.
				if (content == null) {
					content = new Content();
				}

				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Depth-first walk in which list nodes are never collected themselves; their children are
	 * gathered recursively instead. For example, children [A, L[B, C], D] that all pass shallWrite
	 * give [A, B, C, D]. On a failing status it returns the nodes gathered so far.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(status.isOk() == false) {
				return children;
			}

			// The options filter runs before the list check, so a list it rejects is not descended
			// into.
			if (options.shouldBeWritten(child) == false) {
				continue;
			}
			
			if (!((child instanceof ListDataNode) || (child instanceof ListSchemaNode))) {
				if (shallWrite(child, options, status) == true) {
					children.add(child);
				}
				if(status.isOk() == false) {
					return children;
				}
			} else {
				children.addAll(getNodesFromParent(child, options, status));
				if(status.isOk() == false) {
					return children;
				}
			}
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, OperationStatus status) {
		// The decision is made by the customizing hook, which receives CLASS and TYPE so it can
		// match this element's node kind.
		return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Calls each child writer in a fixed sequence and adds its result to one Content tagged with
	 * the node's desired index. Any failing status returns null, and the partial content is
	 * dropped.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, OperationStatus status) {
		// write nodes
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		content.add(LONG_NAME.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		content.add(DESC.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		content.add(CATEGORY.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		content.add(ADMIN_DATA.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		content.add(ANNOTATIONS.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		content.add(MODULE_REFS.write(node, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		// Passes null as the value because this element carries no text value of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(status.isOk() == false) {
			return null;
		}
		
		// Returning null for empty content lets write() skip the node.
		return content.isEmpty() ? null : content;
	}

	/**
	 * With no UUID values, no attribute is written; with one value, it is put into the map. With
	 * more than one, a max-occurrence violation is added to status and an empty map is returned.
	 */
	public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		Map<String,String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = UUID.getValues(node, options, status);
		if(status.isOk() == false) {
			return attributes;
		}
		
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}

	/**
	 * Returns null for tags that are not in s_children.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * The node name comes from the optional NAME attribute and the type from TYPE, which defaults
	 * to AR-ELEMENT when the attribute is absent.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;

		// creating node
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				// use default type as defined in data model
				type = TYPE;
			}
			// If createNode throws InvalidOperationException, its status is added to the caller's
			// status and null is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// The VALUE attribute is applied only to value nodes and only when present; a failed
			// setValue returns null.
			if (node instanceof IValueNode) {
				// value can be set
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
	
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(status.isOk() == false) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// check for customized endElement
		ret = ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
		
		// Returns whatever the customizing hook returned, which need not be the node created
		// above.
		return ret;
	}

	/**
	 * Returns a new map, so changes made by the caller never reach s_children.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
