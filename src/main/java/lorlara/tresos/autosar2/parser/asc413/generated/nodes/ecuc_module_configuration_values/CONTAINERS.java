/*
 * Writes the CONTAINERS wrapper element for a module configuration node, and tells the parser
 * which reader handles its children. On writing, write gets candidate nodes from
 * getNodesFromParent, which offers only the parent node itself. doWrite then wraps whatever
 * ECUC_CONTAINER_VALUE.write produces for that node in a CONTAINERS Content. The result goes
 * through the customizing hook's sort before it is returned. On reading, startElement hands
 * ECUC-CONTAINER-VALUE children to their reader, and endElement builds nothing for the wrapper
 * itself.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
public class CONTAINERS implements IGenericReader {
	public static final CONTAINERS INSTANCE = new CONTAINERS();
	public static final String TAG = "CONTAINERS";
	/**
	 * Maps a child element's local name to its reader; ECUC-CONTAINER-VALUE is the only key, so
	 * any other name makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("ECUC-CONTAINER-VALUE",	ECUC_CONTAINER_VALUE.INSTANCE);
	}

	protected CONTAINERS() {
	}

	/**
	 * Any failed status from a step makes this return null, discarding partial output.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = CONTAINERS.getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;

		for(INode node : nodes) {
			Content entry = CONTAINERS.doWrite(node, options, status);
			if(!status.isOk())
				return null;
			if(entry == null || entry.isEmpty())
				continue;
			if(content == null)
				content = new Content();
			content.add(entry);
		}

		// The element may occur once, so more than one collected entry is reported as a
		// max-occurrence violation against the parent.
		if((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONTAINERS.TAG, 1, parent));
			return null;
		}

		// The sort hook also receives null here when no entry was written.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(content, options, status);
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// The loop runs over an array holding only the parent, so the wrapper is written for the
		// parent node itself, not for its children.
		for(INode child : new INode[] { parent }) {
			if(CONTAINERS.shallWrite(child, options, status))
				children.add(child);

			if(!status.isOk())
				return children;
		}

		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// The index -1 is passed to the Content constructor as is.
		Content content = new Content(CONTAINERS.TAG, desiredIndex);

		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if(!status.isOk())
			return null;

		// Returning null instead of an empty element lets write skip it.
		return(content.isEmpty()) ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return CONTAINERS.s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(CONTAINERS.s_children);
	}
}
