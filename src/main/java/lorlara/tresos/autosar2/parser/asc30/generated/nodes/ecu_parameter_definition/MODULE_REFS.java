/*
 * Handles the MODULE-REFS container element that wraps MODULE-REF entries. When writing, write
 * selects direct children that are ListDataNode with a matching node type. doWrite wraps the
 * output of the imported MODULE_REF.write for each selected node, and at most one MODULE-REFS
 * element may result per parent. When reading, startElement sends MODULE-REF child elements to
 * MODULE_REF.INSTANCE, and endElement creates a ListDataNode whose name comes from the asc20
 * MODULE_REFS hook. Errors go into the shared OperationStatus, and processing stops once it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_parameter_definition;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF;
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
 * tag MODULE-REFS
 */
@Customized
public class MODULE_REFS implements IGenericReader
{ 
  // constants (xsd attributes, restriction, type)
      
  public static final MODULE_REFS INSTANCE = new MODULE_REFS();
      
  public static final String TAG = "MODULE-REFS";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * shallWrite accepts only list nodes whose node type equals this constant, and endElement uses
   * it when TYPE is absent.
   */
  public static final String TYPE = "";
  
  /**
   * Maps a child element's local name to its reader; filled once below with MODULE-REF only.
   */
  private static final Map<String, IGenericReader> s_children;
  
  static
  {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
  }
  
  protected MODULE_REFS()
  {
  }
  
  /**
   * write function
   * 
   * @param parent
   * @param options
   * @param status
   * @return {@link Content}
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if ((entry != null) && (!entry.isEmpty()))
      {
        if (content == null) content = new Content();
        content.add(entry);
      }
    }
    
    // A length above one means more than one MODULE-REFS element would be written, which the
    // occurrence limit forbids. For example, two qualifying list children give two entries, so an
    // error is recorded against the parent and null is returned.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * get node that shall be written from given parent
   * @param parent
   * @param options
   * @param status
   * @return {@link List} of {@link INode}
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // Only direct children are examined: there is no recursion into lists and no shouldBeWritten
    // filter.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk()) return children;
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }
      if (!status.isOk()) return children;
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // this method must make sure, that only those nodes could be passed, that can be
    // written from doWrite method without causing any problem
    return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Fixed at -1 instead of taken from Helper.getDesiredIndex.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    
    // child
    content.add(MODULE_REF.write(node, options, status));
    // A failure inside the child writer discards the whole container.
    if (!status.isOk()) return null;
    
    // A container with no child content returns null, so no empty MODULE-REFS element is written.
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    // Dispatches by local name; any child element other than MODULE-REF gets a null reader.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    Object ret = null;
    String name = null;
    // The node name comes from the asc20 hook rather than from a NAME attribute.
    name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes
                    .MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk()) return null;
    
    try 
    {
      INode node;
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) type = TYPE;
      
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Only a VALUE attribute is read here; unlike MODULE-REF, element text is never used as a
      // value.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
      
      ret = node;
    } catch (InvalidOperationException ex)
    {
      // The exception's own status is carried into the caller's status before returning null.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }  
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a new HashMap so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
