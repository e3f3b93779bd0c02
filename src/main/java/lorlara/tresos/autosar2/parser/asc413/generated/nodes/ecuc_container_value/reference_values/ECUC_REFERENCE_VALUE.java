/*
 * Maps the ECUC-REFERENCE-VALUE element to and from a ReferenceDataNode whose node type is
 * "REFERENCE". The write path runs from write through getNodesFromParent, which collects matching
 * nodes and flattens lists, to doWrite, which builds one tagged Content per node from the INDEX,
 * DEFINITION-REF, ANNOTATIONS, VARIATION-POINT and VALUE-REF writers. The read path resolves child
 * and attribute readers through static maps and creates the node in endElement. That node is then
 * handed to the ECUC_REFERENCE_VALUE hook in the asc402 customizing package, and the hook's result
 * is what this class returns. The OperationStatus passed along every call is checked after each
 * step, and any failure ends the step with null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance used as the reader for this element; the constructor is protected.
	 */
	public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();
	public static final String TAG = "ECUC-REFERENCE-VALUE";
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "REFERENCE";

	/**
	 * S and T are mapped to the ignore reader, so these attributes are consumed without effect;
	 * any other attribute name yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	private static final Map<String, IGenericReader> s_children; 
	static
	{
		// attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// children
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
	}
	
	protected ECUC_REFERENCE_VALUE() {}
	
	// <editor-fold defaultstate="collapsed" desc="Generic read/write">
	
	// <editor-fold defaultstate="collapsed" desc="Write section">
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Created only when a non-empty entry arrives, so write returns null when no node under
		// the parent qualifies.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if(!status.isOk())
				return null;
			if (entry!=null && !entry.isEmpty())
			{
				if(content==null)
					content = new Content(); 
				content.add(entry);
			}
		}
		return content;
	}
	
	/**
	 * Walks the parent's children recursively, passing through ListDataNode and ListSchemaNode
	 * wrappers and keeping only the nodes that shallWrite accepts. A child refused by
	 * shouldBeWritten is skipped along with its subtree. When the status turns bad, the nodes
	 * collected so far are returned and the caller is expected to check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if(!status.isOk())
				return children;
			if (!options.shouldBeWritten(child))
				continue;
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk())
					return children;
			}
			else
			{
				if (shallWrite(child, options, status))
					children.add(child);
				if(!status.isOk())
					return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Requires a ReferenceDataNode whose node type is exactly "REFERENCE"; reference nodes of
		// other types are not written here.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The desired index of the node is stored with the tag in the new Content.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// The fixed call order below sets the order of the child elements in the output, with the
		// value reference last.
		content.add(INDEX.write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(DEFINITION_REF.write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(VARIATION_POINT.write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(VALUE_REF.write(node, options, status));
		if(!status.isOk())
			return null;
		// Returns null when all five writers added nothing, so write leaves this node out.
		return content.isEmpty() ? null : content;
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Read section">
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		// Unlisted child tags yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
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
			// Without a TYPE attribute the node gets "REFERENCE", which matches what shallWrite
			// expects on the way back out.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// The VALUE attribute is set only on value nodes. A failure reported by setValue in
			// the status aborts with null before the hook runs.
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value,
							1024, status);
					if(!status.isOk())
						return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// Exceptions from node creation or setValue are folded into the status, and the hook
			// is not called.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The created node goes through the asc402 customizing hook, whose return value replaces
		// the node as this method's result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// A fresh copy of the child table, so edits by the caller leave the static map untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}
	// </editor-fold>
	
	// </editor-fold>
}
