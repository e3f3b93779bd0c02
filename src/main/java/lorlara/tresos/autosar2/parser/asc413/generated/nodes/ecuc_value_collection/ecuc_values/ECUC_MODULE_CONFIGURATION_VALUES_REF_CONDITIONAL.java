/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL element of an AUTOSAR
 * 4.1.3 file. For writing, write asks getNodesFromParent for the candidate nodes, which flattens
 * list nodes recursively. It then wraps each remaining node in its own element through doWrite,
 * which delegates the inner content to ECUC_MODULE_CONFIGURATION_VALUES_REF.write. For reading,
 * the shared INSTANCE answers parser callbacks by looking up child element and attribute names in
 * two static tables, and endElement yields no value. The OperationStatus passed along is the error
 * channel: once it is not ok, write and doWrite return null and getNodesFromParent returns the
 * nodes gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auto generated AUTOSAR 4.1.3 parser class for node
 * ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL
		implements IGenericReader, IXSDAttributeContainer {

	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

	/**
	 * The single reader instance handed to parsers; the constructor is protected, so other code
	 * reuses this object instead of creating its own.
	 */
	public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();

	protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() {
		super();
	}

	/**
	 * Attribute readers by name: S and T map to the ignore reader, and any other name makes
	 * startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child readers by local element name; VARIATION-POINT maps to the VARIATION_NOT_SUPPORTED
	 * reader rather than being parsed.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);

	static {
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF",
				ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
		s_children.put("VARIATION-POINT",
				ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	// ---------------------------------------------------------------- write

	public static Content write(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		// ret stays null until some node yields non-empty content, so the caller gets null instead
		// of an empty Content; no limit on occurrences is checked, and each node becomes its own
		// element.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			Content entryRet = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entryRet != null) && !entryRet.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(entryRet);
			}
		}
		return ret;
	}

	// --------------------------------------------- getNodesFromParent

	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		final List<INode> nodes = new ArrayList<INode>();
		for (final INode node : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked at the top of each pass, so an error from getChildren or from the previous
			// pass stops the walk with a partial list.
			if (!status.isOk()) {
				return nodes;
			}
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are never emitted themselves; their children are gathered recursively.
			// For example, a list holding two references contributes those two nodes, and a list
			// rejected by shouldBeWritten drops its whole subtree.
			if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
				final List<INode> list = getNodesFromParent(node, options,
						status);
				nodes.addAll(list);
				if (!status.isOk()) {
					return nodes;
				}
			} else {
				// shallWrite always returns true here, so every non-list node that passes
				// shouldBeWritten is kept.
				boolean writeNode = shallWrite(node, options, status);
				if (writeNode) {
					nodes.add(node);
				}
				if (!status.isOk()) {
					return nodes;
				}
			}
		}
		return nodes;
	}

	// --------------------------------------------- shallWrite

	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {

		return true;
	}

	// --------------------------------------------- doWrite

	public static Content doWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// The desired index reported by Helper for this node is stored in the element's Content.
		final int index = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, index);

		ret.add(ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options,
				status));
		if (!status.isOk()) {
			return null;
		}
		// When the inner reference writes nothing, the wrapper is dropped rather than emitted as
		// an empty element.
		if (ret.isEmpty()) {
			return null;
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos
	 * .datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(final XMLNode node,
			final AbstractReaderOptions abstractOptions,
			final OperationStatus status) {
		// Unknown child names give null.
		return s_children.get(node.getLocalName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java
	 * .lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode node, final AbstractReaderOptions abstractOptions,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos
	 * .datamodel2.parser.impl.xml.IXMLParser,
	 * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement(final IXMLParser parser, final XMLNode node,
			final AbstractReaderOptions abstractOptions,
			final OperationStatus status) {

		return null;
	}

	@SuppressWarnings("unchecked")
	public Map<String, IGenericReader> getChildReaders() {
		// HashMap.clone makes a shallow copy, so callers can change the returned map without
		// touching the static table.
		return (Map<String, IGenericReader>) ((HashMap) s_children).clone();
	}

}
