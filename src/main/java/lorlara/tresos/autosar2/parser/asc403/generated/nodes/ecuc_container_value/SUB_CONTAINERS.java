/*
 * Reads and writes the SUB-CONTAINERS wrapper holding nested ECUC-CONTAINER-VALUE elements. write
 * uses the parent node as its single candidate, and doWrite places the output of
 * ECUC_CONTAINER_VALUE.write inside a SUB-CONTAINERS element. The customizing SUB_CONTAINERS hook
 * then sorts the result. Reading maps ECUC-CONTAINER-VALUE children to their reader, and
 * endElement returns null. Because ECUC-CONTAINER-VALUE can hold this wrapper in turn, write and
 * read may recurse through nested containers.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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
public class SUB_CONTAINERS implements IGenericReader {
	
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	public static final String TAG = "SUB-CONTAINERS";
	/**
	 * A single registered child, ECUC-CONTAINER-VALUE; startElement returns null for any other
	 * tag.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
	}
	
	protected SUB_CONTAINERS() {  }
	
	// (c): generic write-function
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Left null when the parent has no sub-containers, and that null is what sort receives.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null; }
		
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			
			if(entry != null && !entry.isEmpty()) {
				if(content == null) { content = new Content(); }
				content.add(entry);
			}
		}
		
		// More than one SUB-CONTAINERS entry per parent is rejected with a max-occurrence status
		// of 1, and the method returns null.
		if(content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// The final ordering of nested containers is decided by the customizing hook.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(content, options, status);
	}

	// (c): generic getNodesFromParent-function
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		{
			// The parent node is the candidate, so nested containers are looked up beneath it by
			// ECUC_CONTAINER_VALUE.write.
			INode node = parent;
			if(shallWrite(node, options, status)) {
				children.add(node);
			}
			if(!status.isOk()) { return children; }
		}
		
		return children;
	}

	// (c): check for shallWrite-function
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Always true, so exactly one candidate is produced.
		return true;
	}
	
	// (c): generic doWrite-function
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		
		// No index is computed for the wrapper; -1 is used.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		// If no nested container was written, null is returned so the parent gets no empty
		// SUB-CONTAINERS element.
		return content.isEmpty() ? null : content;
	}

	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		
		// Returns null; the wrapper produces no parse value.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy, so callers cannot change the shared static child map.
		return new HashMap<>(s_children);
	}

}
