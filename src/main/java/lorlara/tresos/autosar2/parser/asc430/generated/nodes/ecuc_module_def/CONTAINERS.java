package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Class representing element {@value #TAG}.
 * The element content model is the following:
 * <ul>
 * 	<li>NodeType: <i>None</i></li>
 * 	<li>Value restrictions: <i>None</i></li>
 *  <li>Attributes: <i>None</i></li>
 * 	<li>Child elements:<ul><li>{@link ECUC_CHOICE_CONTAINER_DEF}</li><li>{@link ECUC_PARAM_CONF_CONTAINER_DEF}</li></ul></li>
 * </ul>
 */
@SuppressWarnings("javadoc")
public class CONTAINERS 
	implements IGenericReader
{

	/** The (constant) instance of this class. */
	public static final CONTAINERS INSTANCE            = new CONTAINERS();

	/** the tag of this instance. */
	public static final String     TAG                 = "CONTAINERS";

	/**
	 * Map child tags to generated child instances.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// list all available child nodes in alphabetical order.
		s_children = new HashMap<String, IGenericReader>(2);
		// The map is keyed by the local XML tag name, and startElement looks children up by that
		// name, so the keys must match the schema tags exactly.
		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/** Hidden constructor. */
	protected CONTAINERS() {/* Hidden */}


	
	
	/**
	 * Writes elements from a given {@link INode} instance.
	 *
	 * @param parent the parent element node.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return an XML {@link Content} object representing the node, may be null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// apply specification: 
		//  1) lookup nodes from current one
		//  2) check min / max occurence
		Content       content = null;
		Content       entry;
		List<INode>   nodes   = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes)
		{
			entry = doWrite(node, options, status);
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
		// check the min / max occurence attribute
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG,1,parent));
			return null;
		}
		return content;		
	}
	
	/**
	 * Creates the {@link List} of {@link INode}s for further processing.
	 *
	 * @param parent the parent element node.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return a {@link List} of {@link INode} nodes to process, may be empty.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The only candidate is the parent itself, and shallWrite always accepts it, so the list
		// always holds just that node.
		for (INode child : new INode[] { parent }) {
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
	 * Matches the {@link INode} to write an element for.
	 *
	 * @param node the current {@link INode} instance.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return true if the element shall be written, false otherwise.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Every node is accepted; whether anything is written is decided by doWrite, which drops
		// the wrapper when neither child writer produces content.
		return true;
	}

	/**
	 * Writes an {@link Content} element from a given {@link INode} instance.
	 *
	 * @param node the current {@link INode}.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return an XML {@link Content} object representing the node, may be null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content        content = new Content(TAG, desiredIndex);
		Content        temp;

		// The child writers run in this fixed order: choice containers, then param-conf
		// containers. This order is the element order in the output.
		temp = lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.containers
											.ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
		// The result is added before the status check; if the status fails, the whole wrapper is
		// dropped by the null return anyway.
		content.add(temp);
		if (!status.isOk()) { return null; }

		temp = lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.containers
											.ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
		content.add(temp);
		if (!status.isOk()) { return null; }

		// ommit empty elements
		return (content.isEmpty() ? null : content);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options,
									   OperationStatus status) 
	{ 
		// the call order is: startElement, startAttribute AND endAttribute(s), endElement.
		
		// there is no value to set for that node
		// return the child node.
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser,
							 XMLNode xmlNode,
							 AbstractReaderOptions options,
							 OperationStatus status) 
	{ 
		// CONTAINERS builds no node of its own; it returns null, and only its child readers
		// produce nodes.
		Object ret;
		ret                   = null;
		// the container does not set any value
		
		return ret;
	}
	
	/**
	 * A copy is returned so callers cannot change the static map that every reader shares.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy of the map.
		return new HashMap<String, IGenericReader>(s_children);		
	}

}
