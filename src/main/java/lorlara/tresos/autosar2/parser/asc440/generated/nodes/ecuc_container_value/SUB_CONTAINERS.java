package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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
 * Reader and writer for the SUB-CONTAINERS element, whose only child type is ECUC-CONTAINER-VALUE.
 */
@Customized
public class SUB_CONTAINERS implements IGenericReader {

	public static final SUB_CONTAINERS	INSTANCE			= new SUB_CONTAINERS();

	public static final String				TAG					= "SUB-CONTAINERS";

	/**
	 * Initial capacity 2 although only one entry is stored; the map is read-only after the static
	 * block.
	 */
	private static final Map<String, IGenericReader>	s_children				= new HashMap<String, IGenericReader>(2);

	static {
		// SUPPRESS CHECKSTYLE NextLine MethodLength
		{
			s_children.put("ECUC-CONTAINER-VALUE",ECUC_CONTAINER_VALUE.INSTANCE);
		}
	}

	protected SUB_CONTAINERS() {
	}

	/**
	 * Writes the XMLFromDB node "SUB-CONTAINERS".
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Stays null unless the sub-container writer produced output, so a container without
		// children writes no SUB-CONTAINERS tag.
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// Max. Occurence: 1
		if (content != null && content.length() > 1) {
			// Reports the occurrence limit of 1 for this tag against the parent node.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// Sorting uses the asc413 hook for SUB-CONTAINERS.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(content, options, status);
	}

	/**
	 * Collects the nodes to be written as SUB-CONTAINERS; this is the parent itself.
	 * 
	 * @param parent
	 *            parent node from which SUB-CONTAINERS is written
	 * @return the list of nodes to write
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// Wraps the parent in a single-element array, so the resulting list holds the parent or
		// nothing.
		for (final INode child : new INode[] { parent }) {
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
	 * @param node
	 *            the db node to check
	 * 
	 * @return - <code>true</code> if an xml-node with the name <code>SUB-CONTAINERS</code>
	 *         should be written
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Write optional and single elements:
		return true;
	}

	/**
	 * Creates the Node 'SUB-CONTAINERS' here.
	 * 
	 * @param node
	 *            - the db-node that is used to create the XML-node
	 * @param options
	 *            - WriterOptions
	 * 
	 * @return the result content
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		
		// Child containers are written through ECUC_CONTAINER_VALUE, which can lead back here for
		// nested containers.
		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// A null result means no sub-containers were written for this node.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Only ECUC-CONTAINER-VALUE resolves to a reader; any other name gives null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a copy, so the static map cannot be changed through it.
		return new HashMap<String, IGenericReader>(s_children);
	}


}
