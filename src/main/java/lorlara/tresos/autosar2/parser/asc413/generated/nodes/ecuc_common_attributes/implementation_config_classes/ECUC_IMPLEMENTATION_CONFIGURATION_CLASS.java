/*
 * Turns data-model nodes into ECUC-IMPLEMENTATION-CONFIGURATION-CLASS XML content, and as a shared
 * singleton reader it also handles that element while parsing. On write, the static write asks the
 * IMPLEMENTATION_CONFIG_CLASS hook which nodes to emit. It builds one element per node through
 * doWrite and gathers the non-empty results into one container. On read, the parser asks
 * startElement and startAttribute for readers by name. endElement and both parentParsed callbacks
 * pass their work to the same hook. The static maps are filled once at class load and are only
 * read afterwards.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_implementation_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_implementation_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS //
		implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();

	public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";

	/**
	 * Maps attribute names to readers. S and T both resolve to the ignore reader, so they are
	 * accepted and dropped. Any other name gets null from the lookup.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Maps child element local names to their readers. startElement reads this table directly, and
	 * getChildReaders hands out a copy of it.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<>(2);
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	protected ECUC_IMPLEMENTATION_CONFIGURATION_CLASS() {
	}

	// return List(@) | @
	public static Content write( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with no nodes, or with only
		// empty ones, yields null rather than an empty container. For example, if the hook returns
		// two nodes, the first writes nothing and the second writes an element, the result holds
		// one entry.
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failed node lookup ends the write with null, and the failure is left in status for the
		// caller.
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			// The first failing node aborts the whole list, and entries gathered before it are
			// discarded.
			if (!status.isOk()) {
				return null;
			}
			if ((entry == null) || entry.isEmpty()) {
				continue;
			}

			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}

	// return List(@)
	public static List<INode> getNodesFromParent( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		// Node selection is left entirely to the hook, with null passed for its two extra
		// parameters.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.getNodesFromParent( //
				parent, null, null, options, status);
	}

	// return Content
	public static Content doWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {

		// ---- Skeleton -------------------------------------------------
		final int desiredIndex = Helper.getDesiredIndex(node);
		// The index comes from the node through Helper, whereas the wrapper elements in this
		// package pass a fixed -1.
		final Content content = new Content(TAG, desiredIndex);
		// Elements
		content.add(CONFIG_CLASS.write(node, options, status));
		// Each child is checked right after it is written. A failure stops before the next child,
		// and the half-built element is dropped.
		if (!status.isOk()) {
			return null;
		}
		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element whose children all wrote nothing comes back as null, and write skips it.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An unknown child name gets null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// No value is built here. The hook receives null and decides the result.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy, so callers cannot alter the shared table.
		return new HashMap<>(s_children);
	}

}
