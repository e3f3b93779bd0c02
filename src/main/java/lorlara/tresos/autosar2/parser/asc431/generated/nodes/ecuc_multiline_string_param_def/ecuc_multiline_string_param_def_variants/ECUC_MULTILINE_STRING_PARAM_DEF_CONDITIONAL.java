package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * parser generator template for writing xml content. The content is redundant to
 * the metamodel.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

	/** The one and only static instance. Use always INSTANCE to call it. */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

	/** The name of the XML tag that is handled by this class. */
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

	/** The map that hold all readers for attributes of the current tag. */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/** The map that hold all readers for child nodes of the current tag. */
	private static final Map<String, IGenericReader> s_children;

	static {
		// create the attribute reader map
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);

		// add all multi property attribute readers
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are accepted on read but ignored; keys not in this map get a null reader from
		// startAttribute.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// create the child reader map
		s_children = new HashMap<String, IGenericReader>(8);

		// add all children readers
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// VARIATION-POINT is mapped to a reader marking variation as unsupported, instead of being
		// an unknown child.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Protected default constructor. Use INSTANCE to get an instance of this
	 * class.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {
	}

	// ******************************************************
	// Content write code
	// ******************************************************

	/**
	 * This method writes the tag content.
	 * 
	 * @param parent
	 *          The source node to write the content for.
	 * @param options
	 *          The writer options to customize the write process.
	 * @param status
	 *          A status object to hold write errors and return values that are
	 *          not null.
	 * @return The content of this xml tag.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty child is written, so an empty CONDITIONAL is left out of
		// the output.
		Content ret = null;
		// get valid node list from parent
		List<INode> list = getNodesFromParent(parent, options, status);
		// Stop at once if node selection reported an error through status.
		if (!status.isOk()) {
			return null;
		}

		// write single nodes
		for (INode node : list) {
			// The status check follows each doWrite, so the first error stops the loop and any
			// content collected so far is dropped.
			Content tmp = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty results are not added, so an empty node leaves no tag behind.
			if ((tmp != null) && !tmp.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(tmp);
			}
		}

		// Unlike the wrapper classes, there is no max-occurrence check here, so more than one
		// CONDITIONAL is allowed.
		return ret;
	}

	/**
	 * This method implements the multiplicities of the specified attribute.
	 * 
	 * @param parent
	 *          The source parent node to get the list.
	 * @param options
	 *          The writer options.
	 * @param status
	 *          A status object to hold write errors and return values that are
	 *          not null.
	 * @return A List of INodes representing valid nodes that shall be written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// create the list of valid nodes
		List<INode> ret = new ArrayList<INode>();

		// create local array of nodes
		INode[] nodes = new INode[] { parent };

		// detect valid nodes
		for (INode node : nodes) {
			if (shallWrite(node, options, status)) {
				ret.add(node);
			}
			if (!status.isOk()) {
				return ret;
			}
		}
		return ret;
	}

	/**
	 * @param source
	 *          The source node to write.
	 * @param options
	 *          The writer options.
	 * @param status
	 *          The operation status.
	 * @return True if the source node shall be written.
	 */
	@SuppressWarnings("unused")
	public static boolean shallWrite(INode source, WriterOptions options, OperationStatus status) {
		// Every node is written; this is the hook for excluding nodes.
		return true;
	}

	/**
	 * This method writes the whole tag content for the given node.
	 * 
	 * @param node
	 *          The source node to write the content for.
	 * @param options
	 *          The writer options to customize the write process.
	 * @param status
	 *          A status object to hold write errors and return values that are
	 *          not null.
	 * @return The content of this xml tag.
	 */
	@SuppressWarnings("unused")
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The tag is placed at the node's own desired index rather than -1, so its position
		// follows the node.
		int desiredIndex = Helper.getDesiredIndex(node);
		// First write tag name at the desired index of the node.
		Content content = new Content(TAG, desiredIndex);
        // *NODES WILL BE DONE NOW*
        content.add(DEFAULT_VALUE.write(node, options, status));
		// Children are written in a fixed order: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
		// REGULAR-EXPRESSION. Reordering these calls changes the element order in the output.
		if (!status.isOk()) {
			return null;
		}
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A tag with none of the four children is returned as null so callers skip it.
		return ((content.isEmpty())) ? null : content;
	}

	// ******************************************************
	// Content read code
	// ******************************************************

	/**
	 * Get the attribute reader of an attribute element.
	 * 
	 * @param attributeName
	 *          The name of the attribute to get reader for.
	 * @param parent
	 *          The xmlNode of the parent.
	 * @param options
	 *          The reader options.
	 * @param status
	 *          The operation status.
	 * @return The attribute reader of an attribute element.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attributeName, XMLNode parent, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for any attribute other than S or T.
		return s_attributes.get(attributeName);
	}

	/**
	 * The start element is called if a xml element xmlNode is found. if the
	 * returned ChildReader is not null all other methods are called until the
	 * end element is found.
	 * 
	 * @param xmlNode
	 *          The XMLNode read from parser.
	 * @param options
	 *          The reader options.
	 * @param status
	 *          The operation status.
	 * @return null if no further parsing is needed. Else the matching
	 *         ChildReader.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// get the reader from the child map. 
		// The xmlNode tag equals the Tag of the child reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Called when the end of the element is reached.
	 * 
	 * @param parser
	 *          The xml parser holding the current content.
	 * @param xmlNode
	 *          The xmlNode of the current attribute.
	 * @param options
	 *          The reader options.
	 * @param status
	 *          The operation status.
	 * @return always null
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// this class does not support direct value read. So return null and let
		// the parser continue on same level.
		// Returning null means no value is read for this element itself.
		return null;
	}
	
	/**
	 * Get a map of allowed child readers.
	 * 
	 * @return A map of child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A defensive copy; the static map stays unchanged by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
