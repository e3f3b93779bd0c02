/*
 * Reads and writes the AFFECTED-REFS wrapper element, whose only registered child is AFFECTED-REF.
 * Writing uses the parent node itself as the single candidate, wraps whatever AFFECTED_REF.write
 * produces in an AFFECTED-REFS element, and drops the wrapper when that output is empty. Reading
 * only routes AFFECTED-REF children to their reader, and endElement returns null, so the wrapper
 * adds no value of its own.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS implements IGenericReader {
	
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	public static final String TAG = "AFFECTED-REFS";
	/**
	 * Child readers by local name; any other name makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}
	
	protected AFFECTED_REFS() {  }
	
	// (c): generic write-function
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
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
		
		// getNodesFromParent yields at most one node, so this holds for one entry; more than one
		// entry is reported as exceeding the maximum of 1, and nothing is returned.
		if(content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}

	// (c): generic getNodesFromParent-function
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		{
			// The parent node is the candidate, so the wrapper and its AFFECTED-REF children are
			// written from the same node.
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
		// Always true, so getNodesFromParent returns exactly the one parent node.
		return true;
	}
	
	// (c): generic doWrite-function
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		
		// A fixed -1 is used instead of Helper.getDesiredIndex.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// A failed status discards the wrapper, so a partly built element is never returned.
		content.add(AFFECTED_REF.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		return content.isEmpty() ? null : content;
	}

	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		
		// The wrapper itself yields no parse result.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy, so the shared static map stays unchanged.
		return new HashMap<>(s_children);
	}

}
