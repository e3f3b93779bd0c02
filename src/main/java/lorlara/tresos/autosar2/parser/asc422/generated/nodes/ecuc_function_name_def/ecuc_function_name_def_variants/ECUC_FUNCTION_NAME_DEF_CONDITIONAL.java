/*
 * Converts the conditional function-name definition element between the data model and XML. On the
 * write side, write builds one TAG element from the parent node itself, because getNodesFromParent
 * yields only the parent and shallWrite accepts every node. That element holds the four child
 * writers' output in a fixed order. On the read side, the static attribute and child tables map
 * XML names to readers, and endElement builds no object of its own. A shared OperationStatus is
 * checked after every step, and any failure makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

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
import java.util.List;
import java.util.Map;

public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance that the parser's reader tables use; the protected constructor limits
	 * creation to this class, its package and subclasses.
	 */
	public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
	
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
		
	protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL()
	{}

	/**
	 * Collects the non-empty entries doWrite makes for each node from getNodesFromParent into one
	 * Content that is created only when needed; returns null if the status fails at any step or if
	 * no entry has content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
		{
			return null;
		}
		
		for (INode node : nodes)
		{	
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		return content;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// parent itself
		for (INode child : new INode[]{parent})
		{
			if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			if (!status.isOk())
			{
				return children;
			}
		}
		
		return children;
	}
	
	/**
	 * Accepts every node, so nothing is filtered at this level.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
		
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The position comes from Helper for this node and is stored in the element so its place
		// among siblings can be kept.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);
		
		// write child elements and attributes
		// DEFAULT-VALUE
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		// MAX-LENGTH
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) { return null; }
		// MIN-LENGTH
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) { return null; }
		// REGULAR-EXPRESSION
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk()) { return null; }
		// An element with no child output becomes null, which write then skips instead of emitting
		// an empty tag.
		return (content.isEmpty()) ? null : content;
		
	}

	/**
	 * Attributes S and T are mapped to the ignoring reader; startAttribute returns null for any
	 * other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}	

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Maps a child's local name to its reader; VARIATION-POINT goes to a reader for the
	 * unsupported variation case, and unknown names give null from startElement.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	static 
	{
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) 
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, final XMLNode xmlNode, 	final AbstractReaderOptions options, final OperationStatus status) 
	{
		// Returns no result object; the child readers found through startElement do the reading.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers that change the map do not alter the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
