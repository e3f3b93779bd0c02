/*
 * Reads and writes ECUC-STRING-PARAM-DEF-CONDITIONAL, whose children are DEFAULT-VALUE,
 * MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. write takes the parent node as the only
 * candidate, and doWrite emits the four child writers in that fixed order under one tag whose
 * index comes from Helper.getDesiredIndex. Unlike the wrapper class above, write places no upper
 * bound on the number of results. Reading maps the four child tags to their readers, sends
 * VARIATION-POINT to the not-supported reader and looks up S and T in a second static map, while
 * endElement creates nothing.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Single shared instance; the reader tables are static, so no per-instance state exists.
	 */
	public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
	public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
	
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static
	{
		// Only S and T have readers; startAttribute returns null for every other attribute name.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	private static final Map<String, IGenericReader> s_children;
	static
	{
		// Five entries in a map sized 8. VARIATION-POINT is listed so that it reaches the
		// not-supported reader instead of the null returned for unknown names.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected ECUC_STRING_PARAM_DEF_CONDITIONAL()
	{
	}
	
	/*
	 * Writing functions for ECUC_STRING_PARAM_DEF_CONDITIONAL.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content writeResult = null;
		Content result;
		// shallWrite always accepts, so the parent is the single node written.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}
		for(INode node: nodes)
		{
			result = doWrite(node, options, status);
			if(!status.isOk())
			{
				return null;
			}
			// Results that are null or empty are left out, so writeResult is null when no child
			// produced output.
			if(result != null && !result.isEmpty())
			{
				if(writeResult == null)
				{
					writeResult = new Content();
				}
				writeResult.add(result);
			}
		}
		
		// No occurrence limit is checked here, unlike ECUC_STRING_PARAM_DEF_VARIANTS.write, which
		// rejects more than one result.
		return writeResult;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		final List<INode> nodes = new ArrayList<INode>();
		// The loop covers just the parent; a status failure returns whatever was collected so far.
		for(INode node: new INode[]{parent})
		{
			if(shallWrite(node, options, status))
			{
				nodes.add(node);
			}
			if(!status.isOk())
			{
				return nodes;
			}
		}
		return nodes;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
	
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content result;
		// The element index comes from the node through Helper.getDesiredIndex, not the fixed -1
		// used by the wrapper element.
		final Content content = new Content(ECUC_STRING_PARAM_DEF_CONDITIONAL.TAG, Helper.getDesiredIndex(node));
		// Children are written in this fixed order from the same node: DEFAULT-VALUE, MAX-LENGTH,
		// MIN-LENGTH, then REGULAR-EXPRESSION.
		result = DEFAULT_VALUE.write(node, options, status);
		// Any child failure returns null right away, so the later children are not attempted.
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		result = MAX_LENGTH.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		result = MIN_LENGTH.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		result = REGULAR_EXPRESSION.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		// If none of the four children produced content, null is returned and write skips this
		// element.
		if(content.isEmpty())
		{
			return null;
		}
		return content;
	}
	
	/*
	 * IGenericReader implementation.
	 * 
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// Looks up the reader by local name; names not in s_children, for example an unexpected
		// tag, give null.
		return s_children.get(node.getLocalName());
	}
	
	/**
	 * Resolves S and T through s_attributes; any other attribute name yields null.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode element, AbstractReaderOptions options, OperationStatus status)
	{
		// Search the IXSDAttributeReader for the attribute with the given name. 
		return s_attributes.get(name);
	}
	
	/**
	 * Builds no object; the values are handled by the child readers returned from startElement.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		/**
		 * No action needed here. Does not create any Object.
		 */
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so the static child table stays unchanged for every other parse.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
