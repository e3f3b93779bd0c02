package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
public class PARAMETERS implements IGenericReader {

	/** The one and only static instance. Use always INSTANCE to call it. */
	public static final PARAMETERS INSTANCE = new PARAMETERS();

	/** The name of the XML tag that is handled by this class. */
	public static final String TAG = "PARAMETERS";

	/** The map that hold all readers for child nodes of the current tag. */
	private static final Map<String, IGenericReader> s_children;

	static {
		// create the child reader map
		s_children = new HashMap<String, IGenericReader>(16);

		// add all children readers
		s_children.put("ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
		// Keys must equal each child reader's TAG, because startElement looks readers up by the
		// element's local name.
		s_children.put("ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE);
		s_children.put("ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE);
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE);
	}

	/**
	 * Protected default constructor. Use INSTANCE to get an instance of this
	 * class.
	 */
	protected PARAMETERS() {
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
		// Stays null until a non-empty child is written, so a container with no parameters
		// produces no PARAMETERS tag.
		Content ret = null;
		// get valid node list from parent
		List<INode> list = getNodesFromParent(parent, options, status);
		// Selection errors reported through status stop the write before any output is built.
		if (!status.isOk()) {
			return null;
		}

		// write single nodes
		for (INode node : list) {
			// On any error the whole PARAMETERS content is discarded, not just the failing node.
			Content tmp = doWrite(node, options, status);
			
			if (!status.isOk()) {
				return null;
			}
			// Empty results are excluded so they do not count toward the single-occurrence limit.
			if ((tmp != null) && !tmp.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(tmp);
			}
		}

		// At most one PARAMETERS tag may be written per parent; more records a violation and
		// yields null.
		if ((ret != null) && (ret.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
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
	public static boolean shallWrite(INode source, WriterOptions options, OperationStatus status) {
		// Every node is accepted; filtering by options would go here.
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
		// -1 requests the general index, since this tag has no specific registration.
		int desiredIndex = -1;
		// First write tag name.
		// Tag name and parent node relationship for this class has no special
		// registrations that allows more specific handling.
		// Just use default registration for tag name and parent node: general index
		Content content = new Content(TAG, desiredIndex);
		// *NODES WILL BE DONE NOW*
		content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
		// The parameter kinds are written in this fixed order, so output is grouped by kind in
		// this sequence. Status is checked after each call, so a failure stops the remaining
		// kinds.
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If no parameter kind produced content, null is returned and no empty PARAMETERS tag is
		// written.
		return ((content.isEmpty())) ? null : content;
	}

	// ******************************************************
	// Content read code
	// ******************************************************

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
		// Returning null means nothing is read from this element directly.
		return null;
	}
	
	/**
	 * Get a map of allowed child readers.
	 * 
	 * @return A map of child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy; it includes only the nine parameter readers registered above.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
