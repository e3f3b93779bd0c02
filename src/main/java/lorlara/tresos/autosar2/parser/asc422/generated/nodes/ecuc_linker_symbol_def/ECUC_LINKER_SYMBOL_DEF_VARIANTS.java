package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {
	/**
	* @generated
	*/
	public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();
	
	/**
	* @generated
	*/
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";
	
	/**
	* @generated
	*/
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	static {
		s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
	}
	
	/**
	* @generated
	*/
	protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {}
	
	/**
	* @generated
	*/
	public static Content write(INode parent,
			WriterOptions options,
			OperationStatus status) {
		Content result = null;
		
		// get all children that are in the scope of this reader
		List<INode> data = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		Content entry;
		Iterator<INode> iter = data.iterator();

		while (iter.hasNext()) {
			entry = doWrite(iter.next(), options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if(entry != null && !entry.isEmpty()) {
				if(result == null) {
					result = new Content();
				}
				result.add(entry);
			}
		}
		
		if((result != null) && (result.length() > 1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return result;
	}

	/**
	* @generated
	*/
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		INode candidates[] = {parent};
		for(INode node : candidates) {
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		
		return children;
	}
	
	/**
	* @generated
	*/
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	/**
	* @generated
	*/
	public static Content doWrite(INode node,
			WriterOptions options,
			OperationStatus status) {
		Content result = new Content(TAG, -1);
		
		result.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		return (result.isEmpty()) ? null : result;
	}

	/**
	* @generated
	*/
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	* @generated
	*/
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		return null;
	}

	/**
	* @generated
	*/
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
