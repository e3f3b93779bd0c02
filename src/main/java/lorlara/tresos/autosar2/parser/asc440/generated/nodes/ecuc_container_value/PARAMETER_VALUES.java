/*
 * Reads and writes the PARAMETER-VALUES XML element. On reading, startElement maps a child
 * element's local name to the reader for the additional-info, numerical or textual parameter
 * value, and gives null for any other name. On writing, write gets its node list from
 * getNodesFromParent, which holds only the parent because shallWrite always returns true. It
 * builds one element per node through doWrite, rejects more than one, and hands the result to a
 * sort hook. Each step returns null as soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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

@Customized
public class PARAMETER_VALUES implements IGenericReader {

	public static final PARAMETER_VALUES	INSTANCE			= new PARAMETER_VALUES();

	public static final String				TAG					= "PARAMETER-VALUES";

	/**
	 * Child readers keyed by XML local name, filled once in the static block; startElement reads
	 * it and getChildReaders copies it.
	 */
	private static final Map<String, IGenericReader>	s_children				= new HashMap<String, IGenericReader>(4);

	static {
		// SUPPRESS CHECKSTYLE NextLine MethodLength
		{
			s_children.put("ECUC-ADD-INFO-PARAM-VALUE",ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
			s_children.put("ECUC-NUMERICAL-PARAM-VALUE",ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
			s_children.put("ECUC-TEXTUAL-PARAM-VALUE",ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
		}
	}

	/**
	 * Callers use the shared INSTANCE rather than constructing new readers.
	 */
	protected PARAMETER_VALUES() {
	}

	/**
	 * Writes the XMLFromDB node "PARAMETER-VALUES".
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with no parameter values passes
		// null to the sort hook.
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
			// Content longer than 1 breaks the one-occurrence limit; the violation is recorded
			// against the parent and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// Sorting is delegated to the hook in the asc403 package, although this class lives in
		// asc440.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(content, options, status);
	}

	/**
	 * Collects the nodes to be written as PARAMETER-VALUES; this is the parent itself.
	 * 
	 * @param parent
	 *            parent node from which PARAMETER-VALUES is written
	 * @return the list of nodes to write
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// A one-element array makes the parent the only candidate; an early return keeps what was
		// added before the status failed.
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
	 * @return - <code>true</code> if an xml-node with the name <code>PARAMETER-VALUES</code>
	 *         should be written
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Write optional and single elements:
		return true;
	}

	/**
	 * Creates the Node 'PARAMETER-VALUES' here.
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
		// Children are added in the order additional-info, numerical, then textual, and any
		// failure discards the partly built element.
		final Content content = new Content(TAG, desiredIndex);
		
		content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
	    if (!status.isOk()) {
	          return null;
	    }
	    
		content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with no children becomes null, so write skips it instead of emitting an empty
		// tag.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Unknown child names get null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// The wrapper builds no object of its own when its end tag is reached.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}


}
