package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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
 * The META Class representing the element <code>ECUC-MULTIPLICITY-CONFIGURATION-CLASS</code>,
 * including 2 sub-elements
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer,
		IParentParsedHook {

	/*********************************** static parser implementation ********************************/

	// we have a static instance here

	/**
	 * Singleton instance
	 */
	public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

	/**
	 * Name of the Tag "ECUC-MULTIPLICITY-CONFIGURATION-CLASS"
	 */
	public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

	/**
	 * map of all attribute readers, initialized in a static initializer
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// The attributes S and T are read with the ignore reader, so their values are not kept.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

	}

	/**
	 * map of all children, initialized in a static initializer
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Child readers are keyed by XML local name; any other tag gives null from startElement.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);

		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);

	}

	/**
	 * Constructor
	 */
	protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {
	}

	/**
	 * write data from Node to ECUC
	 * 
	 * @param parent
	 *            the node
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return the created {@link Content} or null on failure
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content resultContent = null;
		// Node selection is delegated to the customized hook; two null arguments are passed to it
		// here.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		// write data from Node to ECUC
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Nodes that produce no content are skipped; this class sets no upper bound on how
			// many entries are collected.
			if (content == null || content.isEmpty())
				continue;
			if (resultContent == null)
				resultContent = new Content();
			resultContent.add(content);
		}

		// Unlike the wrappers above, any number of entries is returned, and the result is null
		// when none produced content.
		return resultContent;
	}

	/**
	 * give an input node get all nodes from it (i.e. for optimization for nodes = 1)
	 * 
	 * @param parent
	 *            the node to extract childnodes from (i.e. for optimization, otherwise it will be
	 *            $parent/
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return a List of nodes, never null
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}

	/***
	 * write data from Node to ECUC
	 * 
	 * @param node
	 *            the node to read from
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return the content or null on failure
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The element index comes from the node, so the written order follows each node's desired
		// index.
		Content content = new Content(TAG, Helper.getDesiredIndex(node));

		// CONFIG-CLASS is written before CONFIG-VARIANT, which sets their order inside the
		// element.
		content.add(CONFIG_CLASS.write(node, options, status));
		if (!status.isOk())
			return null;

		// A failure in CONFIG-CLASS returns before this step, so no partial element is returned.
		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk())
			return null;

		// An element with neither child is dropped instead of being written empty.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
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
		// The reader's own result is null, and the hook decides what the element produces.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Pre and post parent-parsed handling is passed straight on to the customized hook.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// return a copy to avoid changes on map
		return new HashMap<String, IGenericReader>(s_children);
	}

}
