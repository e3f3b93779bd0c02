/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element. When reading, the parser asks
 * startAttribute and startElement for a reader by name, and both answer from two static lookup
 * tables that are filled once in the static initializer. When writing, write treats the given node
 * itself as the only candidate, and doWrite builds the tag from the DEFAULT-VALUE, MAX-LENGTH,
 * MIN-LENGTH and REGULAR-EXPRESSION writers in that fixed order. A failure recorded in the shared
 * OperationStatus makes every step return null at once.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared stateless singleton; the constructor is protected, so callers use this instance.
	 */
	public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
	
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
	
	/**
	 * Both tables are static and shared by all readers; startAttribute and startElement return
	 * null for any name not put here.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// Attributes S and T are both handed to ASParserFactory.IGNORE_ELEMENT.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// A VARIATION-POINT child does not fall through to null; it is given the
		// VARIATION_NOT_SUPPORTED reader.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {
	}

	/**
	 * Returns null when the status fails or when no entry has content; otherwise returns a wrapper
	 * Content holding the non-empty entries.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		Content result = null;
		List<INode> children = ECUC_FUNCTION_NAME_DEF_CONDITIONAL.getNodesFromParent(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		
		for (INode child : children)
		{
			Content entry = ECUC_FUNCTION_NAME_DEF_CONDITIONAL.doWrite(child, options, status);
			if(status.isOk() == false)
			{
				return null;
			}
			if(entry != null && entry.isEmpty() == false)
			{
				//if at least one element, generate result
				if (result == null)
				{
					result = new Content();
				}
				result.add(entry);
			}
		}
		return result;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		
		// The only candidate is the parent itself, so no children are searched and the node passed
		// in is the element that gets written.
		INode[] candidates = new INode[]{parent};
		for(INode child : candidates)
		{
			if(shallWrite(child, options, status))
			{
				children.add(child);
			}			
			if(status.isOk() == false)
			{
				return children;
			}
		}
		return children;
	}
	
	/**
	 * Always true and ignores its arguments, so getNodesFromParent always returns a list holding
	 * just the parent.
	 */
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content subCont = null;
		Content result = null;

		int initialIndex;
		// The tag is placed at the index Helper gives for this node.
		initialIndex = Helper.getDesiredIndex(node);

		result = new Content(TAG, initialIndex);
		
		// The call order fixes the order of the child elements in the output, and a failed status
		// after any call drops everything built so far.
		subCont = DEFAULT_VALUE.write(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		else 
		{
			result.add(subCont); 
		}
		subCont = MAX_LENGTH.write(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		else 
		{
			result.add(subCont); 
		}
		subCont = MIN_LENGTH.write(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		else 
		{
			result.add(subCont); 
		}
		subCont = REGULAR_EXPRESSION.write(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		else 
		{
			result.add(subCont); 
		}
		
		// If none of the four writers added anything, null is returned and write skips this node.
		return result.isEmpty() ? null : result;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * Returns a new HashMap, so changes made by a caller do not touch the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
