/*
 * Reads and writes the AR-PACKAGES wrapper, which maps to a ListDataNode of type
 * TOP-LEVEL-PACKAGES holding AR-PACKAGE children. While reading, startElement hands AR-PACKAGE
 * tags to their reader and endElement creates the list node from the NAME, TYPE and VALUE
 * attributes. While writing, write picks qualifying direct children of the parent with
 * getNodesFromParent, wraps each one's AR-PACKAGE output with doWrite, and rejects the result if
 * more than one wrapper comes out. One OperationStatus flows through every call, and each step
 * returns early once it fails.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.autosar.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike ECUC_VALUE_COLLECTION, it has no attribute table and endElement returns its node without
 * a customizing hook.
 */
public class AR_PACKAGES implements IGenericReader
{
	/**
	 * The single instance.
	 */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

	/**
	 * The tag name.
	 */
	public static final String TAG = "AR-PACKAGES";
	
	/**
	 * Returns the node class
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;

	/**
	 * Returns the node types
	 */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";

	
	/**
	 * Map of all supported child nodes.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	/*
	 * Initializer.
	 */
	static
	{
		//--- ATTRIBUTES: ----------------------------------------------------------
		{
			// there are no attributes for that entity
		}
		
		//--- CHILDREN: ------------------------------------------------------------
		{
			// AR-PACKAGE is the only child tag, so startElement returns null for every other one.
			s_children = new HashMap<String, IGenericReader>(2);
			s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
		}
	}
	
	/*
	 * Prohibit instantiation.
	 */
	protected AR_PACKAGES()
	{
	}

	/*
	 * ----------------------------------------------------------------------------
	 * TRESOS specific implementations.
	 * ----------------------------------------------------------------------------
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null when no qualifying node yields content, so nothing is written for that
		// parent.
		Content content = null;
		List<INode> nodes = getNodesFromParent( parent, options, status);
		if(status.isOk() == false) return null;
		for(INode node : nodes)
		{
			Content content2 = doWrite( node, options, status);
			if(status.isOk() == false) return null;
			if((content2 != null) && (content2.isEmpty() == false))
			{
				if(content == null) content = new Content();
				content.add(content2);
			} //if(content2 != null)
		} // for(...)
		// At most one AR-PACKAGES element is allowed per parent. Example: two TOP-LEVEL-PACKAGES
		// list nodes under the same parent that both yield content give a length above 1, so an
		// occurrence error naming this tag and the parent is added and nothing is returned.
		if((content != null) && (content.length() > 1))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Returns all child nodes of <code>parent</code> that need to written now.
	 */
	static public List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// Only direct children are checked; unlike ECUC_VALUE_COLLECTION, list nodes are not
		// descended into, because the list node is itself what this element writes.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Returns what was collected as soon as the status fails, whether during child
			// fetching or an earlier check.
			if(status.isOk() == false) return children;
 			if(shallWrite(child, options, status)) children.add(child);
			if(status.isOk() == false) return children;			
		}
		return children;
	}

	static public boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Both the class and the node type must match; a ListDataNode of any other type is
		// skipped.
		return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
	}
	
	static public Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The list node's desired index is not looked up; -1 is passed to Content.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// AR_PACKAGE.write gets the list node as its parent and supplies all nested elements; if
		// it yields nothing, the wrapper is empty and becomes null.
		content.add(AR_PACKAGE.write(node, options, status)); if(status.isOk() == false) return null;

		return content.isEmpty() ? null : content; 		
	} // doWrite(...)

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		// NAME is optional; when it is absent, the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		INode node;
		try
		{
			String type = xmlNode.getAttribute("TYPE");
			// TOP-LEVEL-PACKAGES is used unless the element carries its own TYPE attribute.
			if(type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// VALUE is applied only when the created node is a value node and the attribute is
			// present.
			if(node instanceof IValueNode)
			{
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(status.isOk() == false) return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// A creation failure is moved into the status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// The node goes straight back to the parser with no hook call.
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy of the table, so changing it leaves startElement unaffected.
		return new HashMap<String, IGenericReader>(s_children);
	}

} // AR_PACKAGES
