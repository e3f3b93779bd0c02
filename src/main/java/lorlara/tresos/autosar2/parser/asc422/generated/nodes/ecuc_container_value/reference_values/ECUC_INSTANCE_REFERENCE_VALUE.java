/*
 * Converts between ECUC-INSTANCE-REFERENCE-VALUE XML elements and ContainerDataNode nodes of type
 * "INSTANCE", in both directions. For writing, write asks getNodesFromParent for the matching
 * nodes, which flattens nested lists and filters with shallWrite; doWrite then renders each node's
 * INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT and VALUE-IREF parts in that order. For
 * reading, the parser calls startElement and startAttribute to find delegate readers, then
 * endElement to build the node. Every step reports failure through the shared OperationStatus and
 * stops as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared reader instance; the constructor is protected, so other code uses this object rather
	 * than creating new ones.
	 */
	public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();

	public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";

	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	public static final String TYPE = "INSTANCE";

	/**
	 * Only the S and T attributes are recognised, and both are routed to the ignoring reader;
	 * startAttribute returns null for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Maps a child element's local name to its reader; an element not listed here makes
	 * startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static {
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
	}

	protected ECUC_INSTANCE_REFERENCE_VALUE() {}

	/**
	 * Returns null, not an empty Content, when no node produces output, and also when any step
	 * leaves the status failed.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {

			final Content entry = doWrite(node, options, status);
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
		return content;
	}

	/**
	 * Example: if a parent holds a list L of [A, B] and a node C, where A and C are INSTANCE
	 * containers and B is not, the result is [A, C]. On a failed status the partial list gathered
	 * so far is returned.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// This filter runs before the list check, so a list excluded by the options hides all
			// of its elements.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are never written themselves; recursion replaces each one with its
			// matching descendants, in order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Both conditions must hold: a ContainerDataNode whose node type is anything other than
		// "INSTANCE" is skipped.
		return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index becomes part of the element Content, alongside the tag.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The parts are added in this fixed order, and each failure returns null, discarding any
		// parts already added.
		content.add(INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VALUE_IREF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {

		final INode node;
		try {
			String name = null;
			// A missing NAME leaves the name null, and it is passed to the factory as null.
			if (xmlNode.hasAttribute("NAME")) {
				name = xmlNode.getAttribute("NAME");
			}

			// If there is no TYPE attribute, the node type falls back to "INSTANCE", which is the
			// type shallWrite looks for when writing.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// Only value nodes take a VALUE attribute; for any other kind of node, VALUE is
			// ignored.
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
		} catch (final InvalidOperationException ex) {
			// A factory or setValue exception is merged into the status rather than propagated,
			// and the element yields no node.
			status.addStatus(ex.getStatus());
			return null;
		}

		return node;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// The caller gets a copy, so changes to it do not alter the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
