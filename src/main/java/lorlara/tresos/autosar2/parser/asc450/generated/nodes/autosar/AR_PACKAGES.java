/*
 * Reads and writes the AR-PACKAGES XML element, which maps to a ListDataNode of type
 * TOP-LEVEL-PACKAGES. write selects the parent's children of that class and type through
 * getNodesFromParent and shallWrite. It wraps each one's AR_PACKAGE output in an AR-PACKAGES
 * element and rejects the result when more than one wrapper is produced. When reading,
 * startElement hands AR-PACKAGE children to the AR_PACKAGE reader, and endElement creates the list
 * node itself. All methods report through the shared OperationStatus and return null once it
 * fails.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.autosar.ar_packages.AR_PACKAGE;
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

public class AR_PACKAGES implements IGenericReader
{
  public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
  public static final String TAG = "AR-PACKAGES";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  public static final String TYPE = "TOP-LEVEL-PACKAGES";

  /**
   * Only AR-PACKAGE is recognised as a child; startElement returns null for any other name.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static
  {
    s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);	//$NON-NLS-1$
  }

  protected AR_PACKAGES()
  {
    //singleton
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes)
    {
      Content entry = AR_PACKAGES.doWrite(node, options, status);
      if (!status.isOk())
        return null;

      if ((entry != null) && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

    // The element may occur only once per parent. If two TOP-LEVEL-PACKAGES lists under one parent
    // both produce output, content holds two entries, a max-occurrence violation is recorded
    // against the parent, and null is returned.
    if ((content != null) && (content.length() > 1))
    {
      // max occurence
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;
  }

  /**
   * No recursion happens here: only the parent's direct children are checked, and
   * options.shouldBeWritten is not consulted.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    List<INode> tmp = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk())
      return children;

    for (INode n : tmp)
    {

      if (!status.isOk())
        return children;

      if (shallWrite(n, options, status))
        children.add(n);
      
      if (!status.isOk())
        return children;
    }

    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // A plain class and type check; options and status are not used, so this never changes status.
    return ((node instanceof ListDataNode) && (TYPE.equals(node.getNodeType())));
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index is fixed at -1 rather than taken from the node via Helper.getDesiredIndex.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    // The list node itself is passed as the parent to AR_PACKAGE.write.
    content.add(AR_PACKAGE.write(node, options, status));
    if (!status.isOk())
      return null;
    return !content.isEmpty()?content:null;
  }

  //IGenericReader implementation
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Creates the list node from NAME, with TYPE defaulting to TOP-LEVEL-PACKAGES, and returns it
   * directly without a customizing hook. A VALUE attribute is applied only when the created node
   * is an IValueNode, and a creation failure becomes a status entry and null.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME"))	//$NON-NLS-1$
      name = xmlNode.getAttribute("NAME");	//$NON-NLS-1$

    INode node;
    try
    {
      String type =  xmlNode.getAttribute("TYPE"); 	//$NON-NLS-1$
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))	//$NON-NLS-1$
          value = xmlNode.getAttribute("VALUE");	//$NON-NLS-1$
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy so callers cannot change the shared reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
