/*
 * Reads and writes the ECUC-IMPLEMENTATION-CONFIGURATION-CLASS element through one shared
 * instance. When reading, startElement and startAttribute look up their handlers by name in two
 * static tables. The element's end and the two parent-parsed callbacks are handed to the
 * IMPLEMENTATION_CONFIG_CLASS customizing hook. When writing, write asks the same hook which nodes
 * to emit and calls doWrite for each one. doWrite builds a tagged element from the CONFIG-CLASS
 * writer and then the CONFIG-VARIANT writer. The results that are not empty are gathered into one
 * container, and any status that is not ok stops writing with a null result.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_implementation_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_implementation_configuration_class.CONFIG_VARIANT;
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
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer,
		IParentParsedHook {

	/**
	 * The constructor is protected, so code outside this package and its subclasses reach the
	 * reader through this shared instance.
	 */
	public final static ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();
	/**
	 * doWrite uses this as the tag of the Content it builds.
	 */
	public final static String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";

	/**
	 * the direct children in the xml tree might be sequence or choices that
	 * contain child elements. To get the right class, we always need to ask the
	 * corresponding child hook for the valid child in the xml tree
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Maps a child element's local name to its reader. Any name not in this table makes
	 * startElement return null.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// Only the S and T attributes have a handler, the factory's ignore reader. startAttribute
		// returns null for every other attribute name.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	/**
	 * Constructor with no state; all lookup tables are static.
	 */
	protected ECUC_IMPLEMENTATION_CONFIGURATION_CLASS() {
	}

	/**
	 * if added as element of type list, one does not add this to content
	 * directly, but to the given content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// content stays null until some node gives non-empty output. With no nodes, or only empty
		// results, write returns null rather than an empty container.
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// The status is checked after each step, so the first failure drops any output gathered so
		// far.
		if( !status.isOk() ) return null;
		for(final INode node : nodes) {
			final Content toAdd = doWrite(node, options, status);
			if( !status.isOk() ) return null;
			// A node that gives nothing is skipped and does not create the container.
			if( toAdd == null || toAdd.isEmpty() ) continue;
			if( content == null ) content = new Content();
			content.add(toAdd);
		}
		// Unlike the wrapper writers in this package, this method does not check how many entries
		// it returns.
		return content;
	}

	/**
	 * This is necessary for special implementations where a parent node shall
	 * have another parent for writing. For ordinary classes, just return a
	 * object array containing the given node.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Which nodes are written is decided entirely by the customizing hook; the two middle
		// arguments are passed as null.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The position index comes from Helper and goes into the Content, so this element carries
		// a per-node index.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// write attributes and content
		content.add(CONFIG_CLASS.write(node, options, status));
		if( !status.isOk() ) return null;
		content.add(CONFIG_VARIANT.write(node, options, status));
		if( !status.isOk() ) return null;

		// If neither child writer added anything, no empty tag is emitted.
		if( content.isEmpty() ) return null;
		return content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options,final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status) {
		// The attribute name alone chooses the reader; the XML node is not consulted.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,final AbstractReaderOptions options,
			final OperationStatus status) {
		Object ret = null;
		// ret is always null here, so the result comes wholly from the hook's endElement.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPre(Object childUO, XMLNode parentXMLNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Delegates the pre-callback to the customizing hook, with the child object and the parent
		// XML node passed through unchanged.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPre(childUO, parentXMLNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object childUO, XMLNode parentXMLNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Delegates the post-callback in the same way as parentParsedPre.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPost(childUO, parentXMLNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a new map, so a caller that edits it leaves the static table untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
