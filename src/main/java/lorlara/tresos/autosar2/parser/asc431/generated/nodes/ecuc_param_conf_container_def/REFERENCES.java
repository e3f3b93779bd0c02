package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
@Customized
public class REFERENCES implements IGenericReader {

	/** The one and only static instance. Use always INSTANCE to call it. */
	public static final REFERENCES INSTANCE = new REFERENCES();

	/** The name of the XML tag that is handled by this class. */
	public static final String TAG = "REFERENCES";

	/** The map that hold all readers for child nodes of the current tag. */
	private static final Map<String, IGenericReader> s_children;

	static {
		// create the child reader map
		s_children = new HashMap<String, IGenericReader>(8);

		// add all children readers
		s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
		// Keys must equal each reader's TAG, because lookup in startElement uses the element's
		// local name.
		s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);
		
		// add the children readers supported by the customized REFERENCES hook
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * Protected default constructor. Use INSTANCE to get an instance of this
	 * class.
	 */
	protected REFERENCES() {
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
		// Stays null until a non-empty child is written, so a container with no references
		// produces no REFERENCES tag.
		Content ret = null;
		// get valid node list from parent
		List<INode> list = getNodesFromParent(parent, options, status);
		// Stop before writing anything if node selection failed.
		if (!status.isOk()) {
			return null;
		}

		// write single nodes
		for (INode node : list) {
			// The first failing node aborts the write and discards what was collected.
			Content tmp = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Empty results are left out so they do not trigger the occurrence check.
			if ((tmp != null) && !tmp.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(tmp);
			}
		}

		// Only one REFERENCES tag is allowed per parent; extra content records a violation and
		// returns null.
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
		// Every node is written; this is the hook for filtering.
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
		// -1 selects the general index, since this tag has no specific registration.
		int desiredIndex = -1;
		// First write tag name.
		// Tag name and parent node relationship for this class has no special
		// registrations that allows more specific handling.
		// Just use default registration for tag name and parent node: general index
		Content content = new Content(TAG, desiredIndex);
		// *NODES WILL BE DONE NOW*
		content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
		// Reference kinds are written in this fixed order, and status is checked after each. The
		// readers added by the hook are not written here.
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If no reference kind produced content, null is returned and no empty tag is written.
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
		// The lookup also finds readers added by the hook, since they share the same map. Unknown
		// names give null.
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
		// Returning null means no direct value is read for this element.
		return null;
	}
	
	/**
	 * Get a map of allowed child readers.
	 * 
	 * @return A map of child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy, including any readers added by the hook.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
