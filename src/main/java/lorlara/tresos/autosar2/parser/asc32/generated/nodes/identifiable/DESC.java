/*
 * Translates between a data-model node and a DESC XML element in both directions. For writing,
 * write takes the given node as its only candidate, doWrite wraps what L_2.write produces for that
 * node in a DESC element, and more than one result is reported as a max-occurrence violation
 * instead of being returned. For reading, a parser asks startElement and startAttribute for the
 * readers of nested L-2 elements and of the S and T attributes, and endElement leaves the
 * resulting object to a customizing hook. The write methods are static and keep no state, and any
 * failure recorded in the shared OperationStatus turns their result into null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.ml_data_model_2.L_2;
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
@SuppressWarnings("rawtypes")
public class DESC implements IGenericReader, IXSDAttributeContainer {
	
	public static final DESC INSTANCE = new DESC();
	protected DESC() {	}
	
	public static final String TAG = "DESC";
	

	/**
	 * S and T are accepted but mapped to the ignore reader, so their values are dropped; any other
	 * attribute name makes startAttribute return null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	private final static Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("L-2", L_2.INSTANCE);
	}
	
	@SuppressWarnings("unchecked")
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		Content ret = null;
		
		List<INode> nodes = getNodesFromParent(node, options, status);
		if (!status.isOk()) return null;
				
		for (INode n : nodes) {
			Content child = doWrite(n, options, status);
			if (!status.isOk()) return null;
			if (child != null && !child.isEmpty()) {
				if (ret == null) ret = new Content();

				ret.add(child);
			}
		}
				
		// A gathered Content longer than 1 is reported as exceeding the limit of 1 for TAG, and
		// null is returned instead of partial output.
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}		
		
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
			OperationStatus status) {
	
		List<INode> nodes = new ArrayList<INode>();
		
		// The only candidate is the parent itself, and shallWrite accepts every node, so the
		// returned list always holds exactly that node.
		INode[] children = new INode[] {  parent };		
		for (INode child : children) {
			if (shallWrite(child, options, status)) {
				nodes.add(child);
			}
			if (!status.isOk())
				return nodes;
		}
		
		return nodes;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		
		return true;
	}

	/**
	 * Writes DESC in current node.
	 */
	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content ret = new Content(TAG, desiredIndex);
		
		Content subContent = null;
		// The element's inner content comes from L_2.write for the same node; a failure it records
		// in status discards the whole DESC element.
		subContent =  L_2.write(node, options, status);
		ret.add(subContent);
		if (!status.isOk())
			return null;
		
		// An element left empty becomes null, so write skips it rather than emitting an empty
		// DESC.
		if (ret.isEmpty())
			ret = null;
		
		return ret;
	}

	
	/////////////////////////////////////////////////////////////
	// Reading

	@SuppressWarnings({ "cast", "unchecked" })
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(name);
	}
	
	@SuppressWarnings("unchecked")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Nothing is built here: the result starts as null and is handed to the DESC hook from the
		// customizing package, which decides what reading this element returns.
		Object ret = null;

		// start of code for hook
		ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode, options, status);
		// end of code for hook
			
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A new HashMap is returned, so a caller that changes it does not alter the shared
		// s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
