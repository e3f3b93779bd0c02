package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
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
 * MODULE-REFS
 * <br>
 * <b>Class</b>&nbsp;with&nbsp;<b>NodeType</b><br>
 * <ol>
 * <li>ListDataNode : (empty type)</li>
 * </ol>
 * <br>
 * <b>Children</b><br>
 * <ol>
 * <li>MODULE-REF</li>
 * </ol>
 */
@Customized
public class MODULE_REFS
  implements IGenericReader
{
  /**
   * Instance.
   */
  public static final MODULE_REFS INSTANCE = new MODULE_REFS();
  /**
   * The xml tag name.
   */
  public static final String TAG = "MODULE-REFS";
  /**
   * The node class.
   */
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * The node type.
   */
  public static final String TYPE = "";

  /**
   * The child readers.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    s_children = new HashMap<String, IGenericReader>(2);
    // MODULE-REF is the only child reader; startElement returns null for any other element name.
    s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
  }

  /**
   * Protected constructor: allow overwritten behavior.
   */
  protected MODULE_REFS()
  {
  }

  /**
   * Node writer method. Collects the nodes to be written, calls the
   * {@link #doWrite(INode, WriterOptions, OperationStatus)} method for each of them and
   * reports an error if more than one element results.
   * 
   * @param parent the parent node.
   * @param options the writer options.
   * @param status the operation status.
   * @return the xml content, which contains at least one child, null if nothing has to be written.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content ret = null;
    List<INode> list = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : list)
    {
      Content tmp = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (tmp != null && !tmp.isEmpty())
      {
        if (ret == null)
        {
          ret = new Content();
        }
        ret.add(tmp);
      }
    }
    // At most one MODULE-REFS element may be written per parent; when two or more list nodes
    // match, a violation is reported and nothing is written.
    if (ret != null && ret.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return ret;
  }

  /**
   * Helper method to get the nodes from the parent container in correct order.
   * 
   * @param parent the parent node.
   * @param options the writer options.
   * @param status the operation status.
   * @return the children to be written.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // Unlike the container writer, list nodes are not descended into here, because the list node
    // itself is the element being written.
    for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return children;
      }
      if (shallWrite(node, options, status))
      {
        children.add(node);
      }
      if (!status.isOk())
      {
        return children;
      }
    }
    return children;
  }

  /**
   * Checks whether node shall be written: it must be a list data node with the empty node type.
   * 
   * @param node the node.
   * @param options the writer options.
   * @param status the operation status.
   * @return true if node shall be written.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Only list nodes whose node type equals the empty TYPE match, so typed list nodes under the
    // same parent are left to other writers.
    return (node instanceof ListDataNode && TYPE.equals(node.getNodeType()));
  }

  /**
   * Node writer method. Create elements, delegates further recursively and returns the element.
   * 
   * @param node the node.
   * @param options the writer options.
   * @param status the operation status.
   * @return the xml content, or null if it is empty or an error occurred.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index is fixed at -1 instead of taken from the node, so this element carries no desired
    // position.
    int idx = -1;
    Content ret = new Content(TAG, idx);

    // write children, return null if an error occurred
    ret.add(MODULE_REF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // no real content: nothing to write
    return ret.isEmpty() ? null : ret;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(node.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    // The node name comes from a shared naming hook rather than from the NAME attribute, and any
    // error it reports stops node creation.
    String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(node, options, status);
    if (!status.isOk())
    {
      return null;
    }

    INode retNode;
    try
    {
      // Check for dynamic node type
      String dynType = node.getAttribute("TYPE");
      // Without a TYPE attribute the list node gets the empty type, which is the type shallWrite
      // matches when writing back.
      if (dynType == null)
      {
        dynType = TYPE;
      }
      retNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, dynType);

      // Fill in the value if present
      if (retNode instanceof IValueNode)
      {
        String value = null;
        if (node.hasAttribute("VALUE"))
        {
          value = node.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode) retNode).setValue(value, 1024, status);
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = retNode;

    return ret;
  }

  /**
   * Returns all the child readers of this element.
   * 
   * @return the unique child readers.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy keeps the static reader map unchanged by callers.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
