/*
 * Writes a node's data as at most one LONG-NAME XML element and supplies the parser's read
 * callbacks for it. write asks getNodesFromParent for candidates, which is only the parent. It
 * builds each with doWrite, whose content is what L_4.write returns, and drops everything with a
 * status entry if the combined length exceeds one. All methods share one OperationStatus and stop
 * with null once it reports failure. Reading maps child and attribute names through static tables,
 * and endElement yields no object of its own.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.ml_data_model_4.L_4;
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
 * Generated write routine for node LONG_NAME.
 * ATTENTION! This is generated source, DO NOT MODIFY MANUALLY!
 */
@SuppressWarnings("unchecked")
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Created before the static block runs, so the protected constructor cannot rely on the lookup
	 * maps being filled.
	 */
	public static final LONG_NAME INSTANCE = new LONG_NAME();
	public static final String TAG                    = "LONG-NAME";
	
	// ----------------------------------------------------------------------------------------------------------
	// write body
	// ----------------------------------------------------------------------------------------------------------
	protected LONG_NAME() {
		// prevent production of instances
	}

	/**
	 * Returns null when the parent produced no non-empty content and also when any step failed;
	 * check p_status to distinguish.
	 */
	public static Content write(INode p_parent, WriterOptions p_options, OperationStatus p_status) {
		Content result = null;
		List<INode> nodes = getNodesFromParent(p_parent, p_options, p_status);
		if (!p_status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content res = doWrite(node, p_options, p_status);
			if (!p_status.isOk()) {
				return null;
			} else if (res != null && !res.isEmpty()) {
				// No Content is allocated until some node yields non-empty output.
				if (result == null) {
					result = new Content();
				}
				result.add(res);
			}
		}
		// LONG-NAME is limited to one occurrence; longer output is reported against p_parent and
		// nothing is returned.
		if (result != null && result.length() > 1) {
			p_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(LONG_NAME.TAG, 1, p_parent));
			return null;
		}
		return result;
	}


	public static List<INode> getNodesFromParent(INode p_parent, WriterOptions p_options, OperationStatus p_status) {
		List<INode> toWrite = new ArrayList<INode>();
		INode     children[];
	
		// The parent node is the only candidate, and shallWrite always returns true, so exactly
		// one node reaches write.
		children = new INode[] { p_parent };
	
		for (INode node : children) {
			if (shallWrite(node, p_options, p_status)) {
				toWrite.add(node);
			}
			if (!p_status.isOk()) {
				return toWrite;
			}
		}
		return toWrite;
	}

	public static boolean shallWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {
		return true;
	}

	public static Content doWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {
		int            beforeIndex = -1;
		Content      result    = new Content(TAG, beforeIndex);
		
		
		// ccm attr child LONG_NAME.L_4
		result.add(L_4.write(p_node, p_options, p_status));
		if (!p_status.isOk()) {
			return null;
		}
		
		
		// An element left empty after the L_4 call becomes null, so write adds nothing for it.
		return result.isEmpty() ? null : result;
	}





	// ----------------------------------------------------------------------------------------------------------
	// reader body
	// ----------------------------------------------------------------------------------------------------------
	
	public IGenericReader startElement(XMLNode p_node, AbstractReaderOptions p_options, OperationStatus p_status) {
		// complexElement
		return s_children.get(p_node.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String p_name, XMLNode p_node, AbstractReaderOptions p_options, OperationStatus p_status) {
		// Looks up S and T, both bound to ASParserFactory.IGNORE_ELEMENT; names outside the map
		// return null.
		return s_attributes.get(p_name);
	}

	public Object endElement(IXMLParser p_parser, XMLNode p_node, AbstractReaderOptions p_options, OperationStatus p_status) {
		// The element yields no value of its own.
		return null;
	}

	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader>      s_children;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(2);
		// Only the L-4 child is read, through L_4.INSTANCE; startElement gives null for any other
		// element.
		s_children.put("L-4", L_4.INSTANCE);
	}


	/**
	 * Callers get a fresh HashMap, so edits to it leave the shared s_children unchanged.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy as it may be modified
		return new HashMap<String, IGenericReader>(s_children);
	}	
}
