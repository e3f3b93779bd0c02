package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the ECUC-ENUMERATION-LITERAL-DEF element; node selection and
 * post-processing of read nodes are delegated to the ENUMERATION_LITERAL_DEF hook.
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();

	public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

	public static final Class<? extends INode> CLASS = SimpleNode.class;

	public static final String TYPE = "ENUM-LITERAL-DEF";

	private static final Map<String, IXSDAttributeReader> s_attributes;

	// ---------------------------------------------------------
	// Attribute constants
	// ---------------------------------------------------------
	
	static
	{
		// Only attributes listed here get a reader; any other attribute name yields null from
		// startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	// ---------------------------------------------------------
	// Sub node constants
	// ---------------------------------------------------------
	
	private static final Map<String, IGenericReader> s_children;

	static
	{
		// Child element names map to their readers; an element not listed here makes startElement
		// return null.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT); // not used 
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); // not used 
		// A conditional literal is mapped to the variation-not-supported reader.
		s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected ECUC_ENUMERATION_LITERAL_DEF()
	{
		
	}
	
	/**
	 * Returns all nodes which shall be written from the given parent node and build the content.
	 * 
	 * @param parent the parent node
	 * @param options the operation options as used by the invoking operation
	 * @param status the operation status
	 * @return the nodes which shall be written as content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failed node selection aborts the whole write with null, even if some nodes were
		// selected.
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
			
			// Empty or null entries are dropped, so a parent with no writable literals yields null
			// rather than an empty container.
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					// The container is created lazily, which keeps null as the "nothing to write"
					// result.
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}
	
	/**
	 * Returns all nodes which shall be written from a parent node.
	 * Delegates the selection to the ENUMERATION_LITERAL_DEF hook.
	 * 
	 * @param parent the parent node
	 * @param options the operation options as used by the invoking operation
	 * @param status the operation status
	 * @return the nodes from parent which shall be written 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) 
	{
		return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	/**
	 * Writes the given node as an ECUC-ENUMERATION-LITERAL-DEF element with its sub elements
	 * and attributes.
	 * 
	 * @param node the node to be written
	 * @param options the operation options as used by the invoking operation
	 * @param status the operation status
	 * @return the written content, or null if it is empty or an error occurred
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The desired index is passed to the Content so the element keeps its position among
		// siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Sub elements are added in the sequence the schema expects; reordering these calls
		// changes the element order in the output.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) return null;
		
		// Attributes are set after the children, and a failure here also discards the children
		// already built.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
		
		// An element with neither children nor attributes is not emitted.
		return content.isEmpty() ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value,
		WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		// UUID may occur at most once; two or more values report a max-occurrence violation and
		// return the map without any UUID.
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		// The local name is used, so a namespace prefix on the element does not affect the lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}

		INode node; 
		try
		{
			// Without a TYPE attribute the node falls back to the literal type ENUM-LITERAL-DEF.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				// no TYPE attribute given, fall back to the default type
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node can hold a value; otherwise it is
			// ignored.
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			
		}
		catch (InvalidOperationException ex)
		{
			// A failed node creation is copied into status and the element yields no node.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		// The created node, not yet attached anywhere, is handed to the hook, which decides the
		// final result.
		return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
