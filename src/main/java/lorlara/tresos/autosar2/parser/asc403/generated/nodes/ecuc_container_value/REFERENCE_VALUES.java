/*
 * Reads and writes the REFERENCE-VALUES wrapper, which holds instance-reference and plain
 * reference values. write treats the parent node as the single candidate, and doWrite collects
 * ECUC-INSTANCE-REFERENCE-VALUE output and then ECUC-REFERENCE-VALUE output under one element. The
 * customizing REFERENCE_VALUES hook then sorts the collected content. For reading, startElement
 * routes the two child tags to their readers, and endElement returns null.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
public class REFERENCE_VALUES implements IGenericReader {
	
	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();
	public static final String TAG = "REFERENCE-VALUES";
	/**
	 * Maps the two child tag names to their readers; lookups for other names return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
		s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
	}
	
	protected REFERENCE_VALUES() {  }
	
	// (c): generic write-function
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// null until something non-empty is produced, so a container without references passes
		// null on to sort.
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
		
		// A maximum of one wrapper is enforced; more than one entry adds a
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE status naming the parent, and the method returns null.
		if(content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// The hook's sort output, which may reorder the reference entries, is the final result.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(content, options, status);
	}

	// (c): generic getNodesFromParent-function
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		{
			// The parent is the one candidate node, and doWrite reads its reference values
			// directly from it.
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
		// Unconditionally true, so the list always holds the parent.
		return true;
	}
	
	// (c): generic doWrite-function
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		
		// The wrapper is created with index -1.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// Instance references are added before plain references; sort may still change this order.
		// Any failure returns null at once.
		content.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		content.add(ECUC_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		// An empty wrapper becomes null, and write then skips it.
		return content.isEmpty() ? null : content;
	}

	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		
		// The wrapper contributes no object to the parse.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<>(s_children);
	}

}
