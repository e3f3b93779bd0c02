package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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
 * Reader and writer for the AR-PACKAGES element. It reads the element into a ListDataNode of type
 * TOP-LEVEL-PACKAGES and writes such nodes back out, with AR_PACKAGE handling each contained
 * package.
 */
public class AR_PACKAGES implements IGenericReader
{
	
	/**
	 * The AR_PACKAGES reader/writer instance
	 */
	public final static AR_PACKAGES INSTANCE = new AR_PACKAGES();
	
	/**
	 * The associated XML tag
	 */
	public final static String TAG = "AR-PACKAGES";
	
	/**
	 * The associated node class
	 */
	public final static Class<? extends INode> CLASS = ListDataNode.class;
	
	/* 
	 * specialized node type
	 */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";
			
	/**
	 * Protected constructor, use INSTANCE
	 * @see AR_PACKAGES.INSTANCE
	 */
	protected AR_PACKAGES()
	{
		// NOP
	}
	
	/**
	 * Write method.
	 * Writes the matching child nodes of the parent into the content buffer.
	 * Calls shallWrite and doWrite on the child nodes.
	 * 
	 * @param parent the parent the AR_PACKAGES node will be added to 
	 * @param options the writer options
	 * @param status the operation status to set
	 * @return the write string buffer on write success, null on error or if nothing to write at all, set the status appropriately
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		// getNodesFromParent can return a partial list when the status fails, so the status must
		// be checked before using the list.
		if(!status.isOk())
			return null;
		
		for(INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if(!status.isOk())
				return null;
			
			// Children whose doWrite gives null or empty output are skipped, so content stays null
			// when nothing is written. Callers rely on null meaning "omit the element".
			if(entry != null && !entry.isEmpty())
			{
				if(content == null)
					content = new Content();
				
				content.add(entry);
			}
		}
		
		// validate max occurence.
		if(content != null && content.length() > 1)
		{
			// Only one AR-PACKAGES block may come from one parent. Two matching children, each
			// producing non-empty output, fail the whole write here rather than writing the first
			// one.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
			
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Checked both before and after shallWrite, so a failure reported by
			// Helper.getChildren or by shallWrite stops collection at once. The caller then
			// discards the partial list.
			if(!status.isOk())
				return children;
			
			// check whether parser can re-write the node
			if(shallWrite(child, options, status))
				children.add(child);
			
			if(!status.isOk())
				return children;
		}
		
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Only ListDataNode children whose node type equals TYPE are written. Children of any
		// other class or type are left to other writers.
		return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
 		// A desired index of -1 is passed as is. doWrite never picks a position itself.
 		Content content = new Content(TAG, desiredIndex);

		// write all existing child elements
		content.add(AR_PACKAGE.write(node, options, status));
		if(!status.isOk())
			return null;
 
 		// An empty AR-PACKAGES element is never emitted. Null tells write to drop it.
 		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// resolve and return contained readers from XMLNode name
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
			
		// always determine short name
		String name = null;
		if(xmlNode.hasAttribute("NAME"))
			name =xmlNode.getAttribute("NAME");
		
		INode node = null;
		try
		{
			// use the explicitly set type, otherwise the default type
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to TOP-LEVEL-PACKAGES, so a plain element gets
			// the node type shallWrite expects.
			if(type == null)
				type = TYPE;
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// determine and set value if a leaf node
			if(node instanceof IValueNode)
			{
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value =xmlNode.getAttribute("VALUE");
				
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk())
						return null;
				}
			}
		}
		catch (InvalidOperationException e)
		{
			// Factory or setValue failures are reported through the status, and null is returned
			// instead of a node.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static 
	{
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

}
