package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
	/**
	* @generated
	*/
	public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();
	
	/**
	* @generated
	*/
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	* @generated
	*/
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(8);
	static {
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/**
	* @generated
	*/
	protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {}
	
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
		Content result = new Content(TAG, Helper.getDesiredIndex(node));
		
		result.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(REGULAR_EXPRESSION.write(node, options, status));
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
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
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
