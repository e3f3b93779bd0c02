/*
 * Translates between a data-model node and a LONG-NAME XML element. write treats the given node as
 * the single element to emit, doWrite fills that element from L_4.write, and any failure in the
 * shared OperationStatus makes the result null. Reading recognises nested L-4 elements and the S
 * and T attributes, but endElement builds no object for LONG-NAME itself.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.ml_data_model_4.L_4;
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

public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {
	
	public static final LONG_NAME INSTANCE = new LONG_NAME();
	protected LONG_NAME() {	}
	
	public static final String TAG = "LONG-NAME";
	

	/**
	 * Attribute readers by name: S and T go to the ignore reader so their values are not kept, and
	 * any other name gets null from startAttribute.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Child readers by local name; only L-4 is recognised, so startElement returns null for every
	 * other child.
	 */
	private final static Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("L-4", L_4.INSTANCE);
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
				
		// If the gathered Content is longer than 1, the limit of one LONG-NAME is reported for the
		// node and nothing is written.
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
		
		// The parent is wrapped as the sole candidate, and because shallWrite returns true
		// unconditionally, the list always contains exactly that node.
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
	 * Writes LONG-NAME in current node.
	 */
	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content ret = new Content(TAG, desiredIndex);
		
		Content subContent = null;
		// The element body is whatever L_4.write produces for the same node; a failure recorded by
		// that call makes doWrite return null.
		subContent =  L_4.write(node, options, status);
		ret.add(subContent);
		if (!status.isOk())
			return null;
		
		// Empty elements become null so that write leaves them out.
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
		// Reading LONG-NAME yields null: this reader creates no object for the element itself.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, keeping the shared s_children unchanged by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
