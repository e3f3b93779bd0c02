package lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.implementation_config_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.implementation_config_class.CONFIG_VARIANT;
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

/**
 * Reads and writes a single implementation config class; node selection and
 * reading are delegated to the customizing hook.
 *
 */
@Customized
public class IMPLEMENTATION_CONFIG_CLASS implements IGenericReader,
		IXSDAttributeContainer, IParentParsedHook {
	/**
	 * Shared stateless reader; state belongs to the customizing hook it delegates to.
	 */
	public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();

	public static final String TAG = "IMPLEMENTATION-CONFIG-CLASS";

	/**
	 * map XSDAttributeName -> AttributeReader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		// Both attributes are accepted but ignored; unknown names yield null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * map XSDElementName -> XSDElementReader (Model Reader).
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {
		// CONFIG-CLASS and CONFIG-VARIANT are the only recognised children.
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	protected IMPLEMENTATION_CONFIG_CLASS() {
		// nothing to do
	}

	/**
	 * Unlike the wrapper, there is no maximum-occurrence check: every node chosen by the hook
	 * writes its own element.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while selecting nodes aborts the write before any entry is built.
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Nodes producing no content are skipped; the result is null when none produce any.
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
	 * TagName: IMPLEMENTATION-CONFIG-CLASS
	 *
	 * (nodes are determined by the customizing hook).
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		// Node selection is left entirely to the asc30 customizing hook; both null arguments are
		// passed through unchanged.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
				.getNodesFromParent(parent, null, null, options, status);
	}

	/**
	 * @param node
	 *            the node within which the new tag shall be written.
	 * @param options
	 *            the writer options
	 * @param status
	 *            out parameter containing status of operation
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Unlike the wrapper, which passes -1, each entry takes its position from the node so
		// sibling order can be kept.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);

		// CONFIG-CLASS is written before CONFIG-VARIANT, and the output keeps that order.
		content.add(CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Null instead of an empty element lets write() skip the entry.
		return content.isEmpty() ? null : content;
	}

	/**
	 * called by the document reader upon start of a new sub-element.
	 *
	 * @param xmlNode
	 *            the XML node currently opened.
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return new IGenericReader or <code>null</code>.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * called by the document reader upon start of a new attribute.
	 *
	 *
	 * @param attrName
	 *            attribute name to start reading
	 * @param xmlNode
	 *            the XML node currently opened.
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return new IXSDAttributeReader or <code>null</code>.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * called by the document reader when closing an element. The result is
	 * produced by the customizing hook.
	 *
	 *
	 * @param parser
	 *            the parser reading the document.
	 * @param xmlNode
	 *            the XML node currently opened.
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return the result of the customizing hook.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The hook receives null as the prior result and builds the returned object itself.
		Object ret = null;
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
				.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Both parent-parsed callbacks forward unchanged to the same hook, so all post-processing
	 * lives there.
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
				.parentParsedPre(result, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
				.parentParsedPost(result, xmlNode, options, status);
	}

	/**
	 * gives access to the map of reader instance being able to read child
	 * nodes.
	 *
	 * @return map of child readers, the map is a copy.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Copy, so the shared static map cannot be modified by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
