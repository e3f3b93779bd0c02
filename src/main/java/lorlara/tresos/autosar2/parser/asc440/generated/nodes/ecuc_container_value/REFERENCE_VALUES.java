package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
 * Reader and writer for the REFERENCE-VALUES element, following the same pattern as the other
 * container value children.
 */
@Customized
public class REFERENCE_VALUES implements IGenericReader {

	public static final REFERENCE_VALUES	INSTANCE			= new REFERENCE_VALUES();

	public static final String				TAG					= "REFERENCE-VALUES";

	/**
	 * Holds the two child readers keyed by local element name; filled once at class load.
	 */
	private static final Map<String, IGenericReader>	s_children				= new HashMap<String, IGenericReader>(2);

	static {
		// SUPPRESS CHECKSTYLE NextLine MethodLength
		{
			s_children.put("ECUC-INSTANCE-REFERENCE-VALUE",ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
			s_children.put("ECUC-REFERENCE-VALUE",ECUC_REFERENCE_VALUE.INSTANCE);
		}
	}

	protected REFERENCE_VALUES() {
	}

	/**
	 * Writes the XMLFromDB node "REFERENCE-VALUES".
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Remains null when no entry is produced, so no REFERENCE-VALUES element is emitted.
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
			// Since the node list holds at most the parent, a length above 1 is not expected from
			// this path.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// Sorting is delegated to the asc403 hook for REFERENCE-VALUES.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(content, options, status);
	}

	/**
	 * Collects the nodes to be written as REFERENCE-VALUES; this is the parent itself.
	 * 
	 * @param parent
	 *            parent node from which REFERENCE-VALUES is written
	 * @return the list of nodes to write
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// Only the parent itself is a candidate here.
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
	 * @return - <code>true</code> if an xml-node with the name <code>REFERENCE-VALUES</code>
	 *         should be written
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Write optional and single elements:
		return true;
	}

	/**
	 * Creates the Node 'REFERENCE-VALUES' here.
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
		
		// Instance references are added before plain references; the status check after each call
		// aborts on the first error.
		content.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(ECUC_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Empty content becomes null, which the emptiness check in write then skips.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Yields null for any element name that is not one of the two reference value tags.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A defensive copy of the reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}


}
