/*
 * Serializes a node's container values as one CONTAINERS element and tells the XML reader which
 * child element it accepts. When writing, the parent itself is the only candidate node. doWrite
 * wraps the output of ECUC_CONTAINER_VALUE.write for that node in the CONTAINERS tag. write then
 * rejects more than one resulting element and passes the result to the asc413 CONTAINERS hook's
 * sort. After every call the shared OperationStatus is checked, and null is returned as soon as it
 * is not ok. When reading, ECUC-CONTAINER-VALUE is the only recognised child, and the element
 * itself produces no object.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
	 * Maps a child element's local name to its reader. Only ECUC-CONTAINER-VALUE is registered, so
	 * any other child name yields null from startElement.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
	}
	
	protected CONTAINERS() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		// The returned list holds at most the parent itself, because getNodesFromParent wraps it
		// in a one-element array.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) {
				return null;
			}
		
			if(entry != null && !entry.isEmpty()) {
				if(content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		
		
		if(null != content) {
			// A length above 1 means more than one CONTAINERS element was produced. This is
			// reported as a max-occurrence violation against the parent, and nothing is written.
			if(content.length() > 1) {
				
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
				return null;
				
			}
		}
		
		
		// content may still be null here, for example when doWrite found nothing to write. It is
		// passed to sort unchanged.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(content, options, status);

	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
	
		// The loop runs exactly once, over the parent, so the parent node is the one whose
		// containers are written.
		for(INode child : new INode[]{parent}) {
			if(CONTAINERS.shallWrite(child, options, status)) {
				children.add(child);
			}
			
			if(!status.isOk()) {
				break;
			}
		}

		return children;
	}
	
	
	/**
	 * Accepts every node, so the parent is always kept.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		
		Content content = new Content(TAG, desiredIndex);
			
		{
			// The container values are read from the same node that this element represents. A
			// failure in them aborts this element with null.
			Content child = ECUC_CONTAINER_VALUE.write(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			content.add(child);
		}
		
		
		if(content.isEmpty()) {
			return null;
		}
		return content;
	}
			
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * Returns no object, so this element contributes nothing of its own to the built model.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}


}
