package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * This class is the reader and writer for the element <code>MODULE-REFS</code>.
 */
@Customized
public class MODULE_REFS implements IGenericReader
{
	public static final MODULE_REFS INSTANCE = new MODULE_REFS();

	/** The corresponding tag of this node. */
	public static final String TAG = "MODULE-REFS";

	/** The node class .*/
	public static final Class<? extends INode> CLASS = ListDataNode.class;

	/** The node type of this node.*/
	public static final String TYPE = "";

	/**
	 * The constructor is protected; use {@link #INSTANCE}.
	 */
	protected MODULE_REFS()
	{
	}

	
	/**
	 * Writes all the nodes found at this parent. At most one element is allowed.
	 * 
	 * @param parent The parent node.
	 * @param options The writer options.
	 * @param status The operation status.
	 * @return The element representing the parent or children of them.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content list=null;
		
		List<INode> nodes=getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		
		for (INode node:nodes) {
			Content element=doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (element!=null && !element.isEmpty()) {
				if (list==null) {
					list=new Content();
				}
				list.add(element);
			}			
		}
		// A parent may have at most one MODULE-REFS element; with two or more non-empty ones a
		// violation is recorded and nothing is written.
		if (list!=null && list.length()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MODULE-REFS", 1, parent));
			return null;
		}
		return list;
	}
	
	/**
	 * Looks for the direct children, which have to be written.
	 * @param parent The parent node.
	 * @param options The writer options.
	 * @param status The operation status.
	 * @return The list of nodes found.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> nodes=new ArrayList<INode>();
		
		for(INode node:Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			if (!status.isOk()) return nodes;
			// Only direct children are checked; list nodes are not descended into, unlike the
			// container writer.
			if (shallWrite(node,options,status)) nodes.add(node);
			if (!status.isOk()) return nodes;
		}					
		return nodes;		
	}
	
	/**
	 * Checks, if this element shall be written.
	 * @param node The node to check.
	 * @param options The writer options.
	 * @param status The operation status.  
	 * @return True if this node should be written, and false otherwise.  
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		// Only a ListDataNode whose node type is exactly the empty string counts as MODULE-REFS,
		// matching the empty TYPE used when reading.
		return node instanceof ListDataNode && "".equals(node.getNodeType());
	}
	
	
	
	/**
	 * Writes the given node with its children.
	 * 
	 * @param node The node to write.
	 * @param options The writer options.
	 * @param status The operation status.
	 * @return The element representing the node, or null if it is empty.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index is always -1 here, so the node's desired index is not used for this element.
		int index=-1;		
		Content element=new Content(TAG,index);
		
		// Processing MODULE-REF ...		
		element.add(MODULE_REF.write(node,options,status));
		if (!status.isOk()) return null;		
		
		// When MODULE_REF writes nothing, the element is empty and null is returned, so write()
		// omits it.
		return element.isEmpty()?null:element;
	}
	
	
	

    /**
	 * The readers for the child elements of this element.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);

	static
	{
		s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
	}

	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
			OperationStatus status)
	{
		return s_children.get(node.getLocalName());

	}

	/** {@inheritDoc} */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, 
			AbstractReaderOptions options, OperationStatus status)
	{
		Object result = null;
		// The node name comes from the shared asc20 hook, not from a NAME attribute; a failure
		// there stops reading this element.
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(node,
				options, status);
		if (!status.isOk()) return null;		
		INode n = null;
		try
		{
			String type = null;
			type = node.getAttribute("TYPE");
			// Without a TYPE attribute the empty default type is used, the same type shallWrite
			// checks for when writing.
			if (type == null)
				type = TYPE;
			n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (n instanceof IValueNode)
			{

				String value = null;
				if (node.hasAttribute("VALUE"))
					value = node.getAttribute("VALUE");
				if (value != null)
				{
					((IValueNode) n).setValue(value, 1024,
							status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		result = n;

		return result;
	}
	
	 /** {@inheritDoc} */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}



}
