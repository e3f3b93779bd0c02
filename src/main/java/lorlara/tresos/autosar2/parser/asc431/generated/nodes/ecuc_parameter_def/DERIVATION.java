/*
 * Reads and writes the DERIVATION element. Writing runs write, then getNodesFromParent, then
 * doWrite. The parent node is the only candidate, and doWrite wraps the ECUC-QUERYS output and
 * then the INFORMAL-FORMULA output under a DERIVATION tag. write keeps the non-empty results and
 * rejects more than one. Reading is driven by two static maps filled once at class load:
 * startElement looks up child readers and startAttribute looks up attribute readers, while
 * endElement creates nothing. Every write step checks the shared OperationStatus after each call
 * and returns null as soon as it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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

public class DERIVATION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Single shared instance; all lookup state is static, so this object only serves as the handle
	 * for the reader interfaces.
	 */
	public static final DERIVATION INSTANCE = new DERIVATION();
	/**
	 * Used as the element name in doWrite and as the element reported in the max-occurrence error
	 * in write.
	 */
	public static final String TAG = "DERIVATION";
	
	/**
	 * Attribute readers keyed by attribute name; any name not listed here makes startAttribute
	 * return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	/**
	 * Child element readers keyed by local name. CALCULATION-FORMULA is mapped to the
	 * not-supported reader instead of being left out, so it gets that reader rather than the null
	 * returned for unknown names.
	 */
	private static final Map<String, IGenericReader> s_children;
	static
	{
		s_children = new HashMap<String, IGenericReader>(4);
		s_children.put("ECUC-QUERYS", ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE);
		s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected DERIVATION()
	{
	}
	
	/*
	 * Writing functions for DERIVATION.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content writeResult = null;
		Content result;
		// shallWrite always returns true, so this list holds just the parent and the loop below
		// runs once.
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
			// Null or empty results are skipped, so writeResult stays null when nothing was
			// produced and callers can drop the element.
			if(result != null && !result.isEmpty())
			{
				if(writeResult == null)
				{
					writeResult = new Content();
				}
				writeResult.add(result);
			}
		}
		// Guards the limit of one DERIVATION per parent: a second entry adds a max-occurrence
		// violation with limit 1 to status and discards the whole result.
		if(writeResult != null && writeResult.length() > 1)
		{
			/*
			 * Error: More than one occurence of attribute DERIVATION in node parent.
			 */
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DERIVATION.TAG, 1, parent));
			return null;
		}
		
		return writeResult;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		final List<INode> nodes = new ArrayList<INode>();
		// Iterates over a one-element array holding only the parent. If shallWrite leaves status
		// not OK, the list built so far is returned at once.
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
	
	/**
	 * No filtering is applied: every candidate node is written and status is left untouched.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
	
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content result;
		final Content content = new Content(DERIVATION.TAG, -1);
		// Children are added in this fixed order, ECUC-QUERYS before INFORMAL-FORMULA, and each
		// write reads from the same node. A failure in the first returns null before the second is
		// attempted.
		result = ECUC_QUERYS.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		result = INFORMAL_FORMULA.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		// An element with no child content is not emitted; returning null lets write skip it.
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
		// HashMap lookup on the local name; element names missing from s_children yield null.
		return s_children.get(node.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode element, AbstractReaderOptions options, OperationStatus status)
	{
		// Search the IXSDAttributeReader for the attribute with the given name. 
		return s_attributes.get(name);
	}
	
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
		// Returns a copy, so callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
