package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.sub_packages.AR_PACKAGE;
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
 * Reader and writer for the SUB-PACKAGES wrapper. In the data model it is a ListDataNode whose
 * type is "TOP-LEVEL-PACKAGES" rather than the tag name, so nested packages share their node type
 * with top-level package lists.
 */
public class SUB_PACKAGES implements IGenericReader
{
  // #################################
  // singleton pattern
  // #################################
  
  /**
   * singleton instance.
   */
  public final static SUB_PACKAGES INSTANCE = new SUB_PACKAGES();
  
  /**
   * protected constructor prevends direct instantiation.
   */
  protected SUB_PACKAGES()
  {
  }
  
  // #################################
  // static meta data
  // #################################
  
  /**
   * element tag. 
   */
  public final static String TAG = "SUB-PACKAGES";

  /**
   * node class. 
   */
  public final static Class<? extends INode> CLASS = ListDataNode.class;

  /**
   * node type. 
   */
  public final static String TYPE = "TOP-LEVEL-PACKAGES";

  // #################################
  // static helper methods
  // #################################

  /**
   * get writable content for the specified element from the given parent node.
   * 
   * @param parent parent node.
   * @param options element specific options.
   * @param status operation status.
   * @return writable content or <code>null</code>.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // All matching children become separate SUB-PACKAGES entries; more than one non-empty entry
    // breaks the one-occurrence limit, and nothing is written.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;  
    }
    return content;
  }

  /**
   * return all child nodes of parent, that fit to this element.
   * @param parent
   * @param options
   * @param status
   * @return
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // Which children are seen depends on the writeAllVariants option; a failed status ends
    // collection early with a partial list.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
        return children;
      if (shallWrite(child, options, status)) 
        children.add(child);
      if (!status.isOk())
        return children;
    }
    return children;
  }

  /**
   * check if node should be written.
   * @param node node.
   * @param options element specific options.
   * @param status operation status.
   * @return <code>true</code> if node should be written.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Only ListDataNodes typed "TOP-LEVEL-PACKAGES" match, so an ELEMENTS list under the same
    // parent is never picked up here.
    if (!(node instanceof ListDataNode))
      return false;
    String type = node.getNodeType();
    return (TYPE.equals(type));
  }
  
  /**
   * Produce element text from the given node.
   * 
   * @param node
   * @param options
   * @param status
   * @return the content
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    
    // Nested AR-PACKAGE content is written recursively through AR_PACKAGE; an error anywhere below
    // discards this wrapper.
    content.add(AR_PACKAGE.write(node, options, status));
    if (!status.isOk())
      return null;
    
    // A wrapper without nested packages is dropped, so no empty SUB-PACKAGES tag appears.
    return content.isEmpty() ? null : content;
  }
  
  // #################################
  // IGenericReader
  // #################################
  
  /**
   * map: child reader names to child reader objects.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  
  /**
   * AR-PACKAGE is the only recognised child; any other tag gets a null reader.
   */
  static
  {
    s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) 
      name = xmlNode.getAttribute("NAME");
    INode node;
    try
    {
      // Without a TYPE attribute the node is typed "TOP-LEVEL-PACKAGES", matching what shallWrite
      // selects when writing.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
  
  /**
   * {@inheritDoc}
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned so the static reader table cannot be changed from outside.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
