/*
 * Maps the ECUC-INSTANCE-REFERENCE-VALUE element to and from a ContainerDataNode whose node type
 * is "INSTANCE". On writing, write gathers the matching nodes under a parent through
 * getNodesFromParent, which flattens list nodes, and doWrite turns each node into one tagged
 * Content by calling five child writers in a fixed order. On reading, the parser gets child and
 * attribute readers from startElement and startAttribute, which look them up in static tables, and
 * endElement then builds the node from the element's NAME, TYPE and VALUE attributes. Every step
 * checks the shared OperationStatus and returns null as soon as it is not ok.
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
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The single shared reader; the constructor is protected, so other code reaches this class
	 * through this field or a subclass.
	 */
	public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();
	public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "INSTANCE";

	/**
	 * Attribute readers keyed by attribute name; S and T both go to the ignore reader, so they are
	 * accepted but produce nothing.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Child-element readers keyed by local tag name, filled once in the static block and never
	 * changed afterwards.
	 */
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
		s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
	}
	
	protected ECUC_INSTANCE_REFERENCE_VALUE() {}
	
	// <editor-fold defaultstate="collapsed" desc="Generic read/write">
	
	// <editor-fold defaultstate="collapsed" desc="Write section">
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until the first non-empty entry, so a parent with no matching nodes yields
		// null rather than an empty Content.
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
	 * Descends into ListDataNode and ListSchemaNode children instead of testing them, so matches
	 * inside nested lists are found at any depth. Children that shouldBeWritten rejects are
	 * skipped together with everything beneath them. On a failing status the partial list is
	 * returned, so callers must check the status before using it.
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
		// Both the class and the node type must match, so a ContainerDataNode with any other type
		// is not written as this element.
		return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = Helper.getDesiredIndex(node);
		// The node's desired index travels with the tag into the Content.
		Content content = new Content(TAG, desiredIndex);
		// Children are added in the order INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT,
		// VALUE-IREF. Reordering these calls changes the order of the emitted content.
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
		content.add(VALUE_IREF.write(node, options, status));
		if(!status.isOk())
			return null;
		// An element with no child content is reported as null, and write then drops it.
		return content.isEmpty() ? null : content;
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Read section">
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		// A tag that is not in the table yields null.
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
			// A missing TYPE attribute falls back to "INSTANCE", so a node read without one is
			// accepted again by shallWrite when written back.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node is a value node. If setValue reports
			// failure in the status, no node is returned.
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
			// A failure in createNode or setValue is merged into the caller's status, and null
			// means no node was built.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so a caller that changes the map cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	// </editor-fold>
	
	// </editor-fold>
}
