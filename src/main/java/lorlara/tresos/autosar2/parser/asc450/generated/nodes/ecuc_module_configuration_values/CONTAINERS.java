package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
 * Handles the CONTAINERS element of an ECU module configuration value as per AutosarXML meta model.
 */
@Customized
public class CONTAINERS implements IGenericReader {
	/**
	 * The singleton object
	 */
	public static final CONTAINERS INSTANCE = new CONTAINERS();
	
	/*
	 * Constants
	 */
	/** The Autosar XML tag
	 */
	public static final String TAG = "CONTAINERS";
	
	/**
	 * The child objects
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	/*
	 * Construction
	 */
	static {
		// Child tags not in this map get a null reader from startElement; ECUC-CONTAINER-VALUE is
		// the only element recognised under CONTAINERS.
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
	}
	
	/**
	 * The singleton constructor
	 */
	protected CONTAINERS() {
		// does nothing
	}
	
	/*
	 * Operations
	 */
	/**
	 * Creates a XML fragment.
	 * 
	 * @param parent the parent node
	 * @param options options
	 * @param status available status information
	 * @return result
	 */
	public static Content write(final INode parent, final WriterOptions options, 
			final OperationStatus status) {		
		// pre-checks
		Content content = null;
		
		// iterate over all children of the parent
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while collecting nodes aborts the whole write; partial content is never
		// returned.
		if (!status.isOk()) {
			return null;
		}
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// Null or empty fragments are skipped, so content stays null when no node produced
			// output.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				
				content.add(entry);
			}
		}
		
		// post-checks
		if ((content != null) && (content.length() > 1)) {
			// At most one CONTAINERS fragment may be emitted per parent; a second one is reported
			// and nothing is written.
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// apply customizing
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(
				content, options, status);
	}
	
	/*
	 * Read operations
	 */
	
	/**
	 * Gets the nodes which corresponds to the parent.
	 * <p/>
	 * The parent itself is returned as child if it shall be written.
	 * 
	 * @param parent the parent
	 * @param options options
	 * @param status status information
	 * @return result
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<>();
		
		// The parent alone is the candidate here, so the result has at most one node, and
		// shallWrite always accepts it.
		for (INode child : new INode[]{parent}) {
		
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		
		return children;
	}
	
	/**
	 * Checks whether the node shall be written into the file.
	 * <p/>
	 * This methods checks only for the node's type,
	 * e.g. whether a InverseLinkSchemaNode shall not be written.
	 * It does not check for more complex condition,
	 * e.g. whether restrictions are violated or so.
	 * 
	 * @param node the node
	 * @param options options
	 * @param status status information
	 * @return <code>true</code> if the node shall be written,
	 *   <code>false</code> otherwise
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return true;
	}
	
	/**
	 * Creates a XML fragment belonging to this node.
	 * 
	 * @param node the AUTOSAR node
	 * @param options options
	 * @param status available status information
	 * @return result
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// set the correct place
		int desiredIndex = -1;
		
		// An index of -1 leaves the placement of this fragment to the surrounding content.
		Content content = new Content(TAG, desiredIndex);
		
		// All container values of the node are gathered under this single CONTAINERS tag.
		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// A CONTAINERS tag with no container values is dropped rather than written empty.
		return (content.isEmpty()) ? null : content;
	}
	
	
	/*
	 * IGenericReader.
	 */
	
	/**
	 * Notification about a new child-tag of this IGenericReader.
	 * @param xmlNode The node, describing the new child-tag.
	 * @param options The reader options describing the parsing settings.
	 * @param status The status.
	 * @return the reader for the child-tag.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Lookup is by local name, so a namespace prefix on the tag does not affect which reader
		// is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	@SuppressWarnings("javadoc")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	
		// CONTAINERS yields no node of its own when reading; the child containers are produced by
		// their own readers.
		return null;
	}
	
	/**
	 * @return A copy of the map, containing the reader for the child-tags.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot alter the shared static map.
		return new HashMap<>(s_children);
	}
}
