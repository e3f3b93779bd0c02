package lorlara.tresos.autosar2.parser.asc430.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.autosar.ar_packages.AR_PACKAGE;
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
 * Support of AR-PACKAGES<br/>PackageableElements including Packages in ECUC context<br/>
 */
public class AR_PACKAGES implements IGenericReader
{

	public static final Class<? extends INode> CLASS = ListDataNode.class;
	public static final String TAG = "AR-PACKAGES";
	/**
	 * Type used for Node.
	 */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";
	
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
	
	/**
	 * Constructor: Do not instantiate.
	 */
	protected AR_PACKAGES()
	{
		
	}
	
	
	/**
	 * Writes this Node and its contents.
	 * @param rootParent root node containing this node
	 * @param options the given {@link WriterOptions}
	 * @param status The OperationStatus is used for erroneous operation reporting.
	 * @return a {@link Content} representation of this Node and its contents, enclosed in <AR-PACKAGES>...</AR-PACKAGES>
	 */
	public static Content write(INode rootParent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodesToWrite = getNodesFromParent(rootParent, options, status);
		if(!status.isOk())
		{
			return null;
		}
		
		Content tmp = null;
		for(INode node : nodesToWrite)
		{
			tmp = doWrite(node, options, status);
			if(status.isOk() == false) return null;
			
			if(tmp != null && !tmp.isEmpty())
			{
				if(content == null)
				{
					content = new Content();
				}
				content.add(tmp);
			}
		}
		
		// AR-PACKAGES may appear only once under its parent; more than one written list reports an
		// error and the whole output is discarded.
		if(content != null)
		{ 
			//check only one occurence 
			if(content.length() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, rootParent));
				return null;
			}
		}
		return content;		
	}
	
	public static List<INode> getNodesFromParent(INode rootParent, WriterOptions options, OperationStatus status)
	{
		List<INode> nodes = new ArrayList<INode>();
		
		// Unlike ECUC-VALUE-COLLECTION, there is no recursion here; only direct children are
		// considered.
		List<INode> children = Helper.getChildren(rootParent,  options.getAscWriterOptions().isWriteAllVariants(), status);
		
		if(!status.isOk())
		{
			return nodes;
		}
				
		for(INode child : children)
		{
			if(!status.isOk()) return nodes;
			
			
			if(shallWrite(child, options, status))
			{
				nodes.add(child);
			}					
			
				
			if(!status.isOk()) return nodes;									
		}
		
		return nodes;
	}
	
	
	/**
	 * Checks whether this node shall be written or not.
	 * @param node given node.
	 * @param options Current {@link WriterOptions}.
	 * @param status The OperationStatus erroneous operation reporting.
	 * @return true if this node shall be written, false otherwise.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Only list data nodes of type TOP-LEVEL-PACKAGES are written; any other child is silently
		// ignored.
		return ((node instanceof ListDataNode) && (TYPE.equals(node.getNodeType())));
	}
	
	/**
	 * Actually writes a node.
	 * @param node node to write. 
	 * @param options {@link WriterOptions} how to write the file (encoding, variant restrictions, validation, ...).
	 * @param status The OperationStatus used for erroneous operation reporting.
	 * @return content representation of the written node.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{

		// -1 gives no recorded index, so the element is placed by its default position rather than
		// by the order it was read in.
		int desiredPosition = -1;

		Content content = new Content(TAG,desiredPosition);
		
		
		content.add(AR_PACKAGE.write(node,options,status));
		if(!status.isOk()) return null;
		
		// A list with no packages to write produces no AR-PACKAGES element at all.
		return content.isEmpty() ? null : content;		
	}
	
	


  /**
   * Container for supported child readers.
   */
  private static final Map<String,IGenericReader> s_children;
  
  /**
   * Static initialization of {@link #s_children}.
   */
  static
  {
	s_children = new HashMap<String,IGenericReader>(2);
	
	s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
  }
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(node.getLocalName());
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
  	Object ret = null;
    String name = null;
    if (node.hasAttribute("NAME"))
    {
      name = node.getAttribute("NAME");
    }
    INode newNode;
    
    try
    {
      String type = node.getAttribute("TYPE");
      // If the element has no TYPE attribute, the node is created with the TOP-LEVEL-PACKAGES
      // type, so shallWrite selects it again when the file is written back.
      if (type == null) type = TYPE;
      newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (newNode instanceof IValueNode)
      {
        String value = null;
        if (node.hasAttribute("VALUE"))
        {
          value = node.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode)newNode).setValue(value, 1024, status);
          if (status.isOk() == false) return null;
        }
      }      
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = newNode;
    // Unlike ECUC-VALUE-COLLECTION, the created node is returned directly without any customizing
    // hook.
    return ret;
  }
  
  /**
   * Overrides the method of IGenericReader - see this.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned so that callers cannot change the shared static reader table.
    return new HashMap<String,IGenericReader>(s_children);
  }
}
