package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc402.generated.values.ecuc_reference_value.VALUE_REF;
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

/**
 * ECUC_REFERENCE_VALUE (class contains static nodes)
 * parent container node
 * is skipped: false
 */
@Customized
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {

	/** constant instance */
	public final static ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();

	/* tag */
	public static final String TAG = "ECUC-REFERENCE-VALUE";

	/** class the node belongs to */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	/** the node type */
	public static final String TYPE = "REFERENCE";

	/**
	 * Attributes "S" and "T" are accepted and discarded; any other attribute name gets a null
	 * reader.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Only these three child elements get a reader; VALUE-REF takes the place the instance variant
	 * gives to VALUE-IREF.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
	static {
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
	}

	/**
	 * Callers use the shared INSTANCE; the constructor is protected so the class can still be
	 * extended.
	 */
	protected ECUC_REFERENCE_VALUE() {
	}

	/**
	 * writer method
	 * @param parent
	 * @param options
	 * @param status
	 * @return a xml element with the content of the current and following nodes with same name
	 */
	public static Content write(final INode parent, final WriterOptions options,
		final OperationStatus status) {
		Content ret = null;
		// Collects every matching node first, so a failed status stops the write before any
		// element is built.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			final Content c = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Nodes whose doWrite produced nothing are skipped, so the result is null when no node
			// wrote content.
			if (c != null && !c.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(c);
			}
		}
		return ret;
	}

	/**
	 * scan child of parent container for this node (skip variant members, alias, ...)
	 * @param parent
	 * @param options
	 * @param status
	 * @return a List of all nodes to write in tis xml element
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
		final OperationStatus status) {
		final List<INode> ret = new ArrayList<INode>();
		// Variant members are included only when the writer options ask for all variants.
		for (final INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return ret;
			}
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are flattened: their children are searched recursively rather than the
			// list being written.
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) {
					return ret;
				}
			} else if (shallWrite(node, options, status)) {
				ret.add(node);
			}
			// shallWrite may report through status, so the status is checked again after each
			// child.
			if (!status.isOk()) {
				return ret;
			}
		}
		return ret;
	}

	/**
	 * check method
	 * @param node
	 * @param options
	 * @param status
	 * @return true if this xml element should be written for this node, false if not
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Requires a ReferenceDataNode of type "REFERENCE"; other reference node types are left to
		// other writers.
		return node instanceof ReferenceDataNode
			&& TYPE.equals(node.getNodeType());

	}

	/**
	 * write method
	 * @param node
	 * @param options
	 * @param status
	 * @return the content (xml) for the node node
	 */
	public static Content doWrite(final INode node,
		final WriterOptions options, final OperationStatus status) {
		// The desired index keeps this element at its recorded position among its siblings.
		final int index = Helper.getDesiredIndex(node);
		final Content ret = new Content(ECUC_REFERENCE_VALUE.TAG, index);
		// no attributes to write
		ret.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(VALUE_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with no children yields null, so write() leaves it out entirely.
		return ret.isEmpty() ? null : ret;
	}

	/** @return the reader for the given child element, or null if unknown */
	public IGenericReader startElement(final XMLNode node,
		final AbstractReaderOptions options,
		final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	/** startAttribute for nodes with multiple
	 * possible values per Attribute.
	 * @return the reader for given attribute.
	 * The Map &lt; String, IGenericReader&gt; may not be edited while parsing
	 * Use only if INode contains specific XSDAttributes.
	 */
	public IXSDAttributeReader startAttribute(final String attribute,
		final XMLNode node,
		final AbstractReaderOptions options,
		final OperationStatus status) {
		return s_attributes.get(attribute);
	}

	/**
	 * @param parser the IXMLParser
	 * @param node the XMLNode
	 * @param options the ReaderOptions
	 * @param status the OperationStatus
	 * @return if this objects reads a node then return this node
	 * if not return null.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode node,
		final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// create a new instance of the class
		// set the name attribute if available
		String name = null;
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		INode n;
		try {
			// Without a TYPE attribute the node is created as "REFERENCE", the type shallWrite
			// checks for when writing.
			String type = node.getAttribute("TYPE");
			if (type == null) {
				// default type
				type = TYPE;
			}
			n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// if value and not a composite
			if (n instanceof IValueNode) {
				// set the value attribute if available
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}
				// VALUE is applied only to value nodes; a failed setValue returns null without
				// running the hook.
				if (value != null) {
					((IValueNode) n).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (final InvalidOperationException ex) {
			// Factory failures are recorded in status and no node is returned; the customizing
			// hook is skipped in that case.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = n;

		// let the customizing hook post-process the created node
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, node, options, status);
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
