/*
 * Converts between ECUC-REFERENCE-VALUE XML elements and ReferenceDataNode nodes of type
 * "REFERENCE". On writing, write gathers the matching nodes through getNodesFromParent, which
 * recurses through list nodes and keeps those that shallWrite accepts. doWrite then emits each
 * node's INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT and VALUE-REF parts in that order. On
 * reading, startElement and startAttribute pick delegate readers, and endElement builds the node
 * and passes it through a customization hook before returning it. A failed OperationStatus stops
 * each method immediately.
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
import lorlara.tresos.autosar2.parser.asc422.generated.values.ecuc_reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The single shared reader; the constructor is protected, so callers use this instance.
	 */
	public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();

	public static final String TAG = "ECUC-REFERENCE-VALUE";

	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	public static final String TYPE = "REFERENCE";

	/**
	 * The S and T attributes are accepted and ignored; any other attribute name gets null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Maps a child element's local name to its reader; unlisted names make startElement return
	 * null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static {
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
	}

	protected ECUC_REFERENCE_VALUE() {}

	/**
	 * Entries that are null or empty are dropped, so the result is null when nothing is written or
	 * when the status fails.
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
	 * Example: children [list L of [R1, X], R2], where R1 and R2 are REFERENCE nodes and X is not,
	 * give [R1, R2]. If the status fails partway, the list built so far is returned.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Options are checked before recursion, so an excluded list suppresses every element
			// inside it.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// Lists contribute only their matching descendants, kept in their original order.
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
		// A ReferenceDataNode whose node type differs from "REFERENCE" is not written.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index is stored in the element Content together with the tag.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The part order is fixed, and any failure returns null, discarding the parts built so
		// far.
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
		content.add(VALUE_REF.write(node, options, status));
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
		// ret holds the created node until the customization hook may replace it.
		Object ret = null;

		final INode node;
		try {
			String name = null;
			// Without a NAME attribute, a null name is passed to the factory.
			if (xmlNode.hasAttribute("NAME")) {
				name = xmlNode.getAttribute("NAME");
			}

			// An absent TYPE attribute defaults to "REFERENCE", matching what shallWrite selects
			// when writing.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// A VALUE attribute is applied only when the created node is a value node; otherwise
			// it is ignored.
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
			// Exceptions from node creation or setValue are folded into the status, and null is
			// returned instead of throwing.
			status.addStatus(ex.getStatus());
			return null;
		}

		// The node is handed to the customization hook, and whatever the hook returns becomes the
		// result; the early null returns above never reach the hook.
		ret = node;

		// Custom handling
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, xmlNode, options,
				status);
		// End custom handling


		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy of the child reader table, so callers cannot modify the shared map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
