/*
 * Reads and writes the MODULE-REFS element, which wraps MODULE-REF children and maps to a
 * ListDataNode whose type is the empty string. When writing, it selects such list nodes directly
 * under the parent, wraps each one's MODULE_REF output in a MODULE-REFS element, and rejects the
 * result if more than one element comes out. When reading, child MODULE-REF elements are resolved
 * through a one-entry table. At the end of the element a list node is created, named by the asc20
 * MODULE_REFS hook.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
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

@Customized
public class MODULE_REFS implements IGenericReader
{
  public static final MODULE_REFS INSTANCE = new MODULE_REFS();

  public static final String TAG = "MODULE-REFS";

  public static final Class<? extends INode> CLASS = ListDataNode.class;

  /**
   * The empty type string both marks the list nodes this class writes and is the default type when
   * reading.
   */
  public static final String TYPE = "";

  private static final Map<String, IGenericReader> s_children;

  static
  {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
  }

  protected MODULE_REFS()
  {// prevent creation from outside
  }

  // ------- write -----------------------------------
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status)
  {
    Content ret = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (INode node : nodes)
    {
      Content content = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if (content != null && !content.isEmpty())
      {
        if (ret == null)
          ret = new Content();
        ret.add(content);
      }
    }
    // More than one non-empty MODULE-REFS element under one parent breaks the one-occurrence
    // limit; for example, two matching list nodes that both hold module refs add an error against
    // the parent and return null.
    if (ret != null && ret.length() > 1)
    {
      status.addStatus(ParserOperationStatus
          .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return ret;
  }

  public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status)
  { // returns a list of nodes that hold the same ast-node
    List<INode> nodes = new ArrayList<INode>();
    List<INode> children =
        Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status);
    for (INode elem : children)
    {
      if (!status.isOk())
        return nodes;
      // Unlike the container writer, there is no shouldBeWritten filter here and no recursion into
      // nested lists; only direct children are checked.
      if (shallWrite(elem, options, status))
      {
        nodes.add(elem);
      }
      if (!status.isOk())
        return nodes;
    }
    return nodes;
  }

  public static boolean shallWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    // The node must be a ListDataNode and its type must equal the empty string; a null node type
    // fails the equals check.
    return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
  }

  public static Content doWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    // A fixed index of -1 is used instead of one taken from the node.
    int index = -1;
    Content ret = new Content(TAG, index);

    Content content = MODULE_REF.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);
    
    // A list with no module ref content gives null, which write then skips.
    return ret.isEmpty() ? null : ret;
  }

  // ------- read interface implementation------------
  @Override
  public IGenericReader startElement(XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    // The node name comes from the asc20 MODULE_REFS hook; a failure there stops the read before
    // any node is created.
    String name =
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE
            .getNodeName(xmlNode, options, status);
    if (!status.isOk())
      return null;

    try
    {
      // A missing TYPE attribute falls back to the empty type that shallWrite expects.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;

      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A VALUE is applied only if the factory returns a value node, using the same flag as the
      // container reader.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null)
        {
          ((IValueNode) node).setValue(value, 0x0400, status);
          if (!status.isOk())
            return null;
        }
      }

      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // Factory or setValue errors are moved into the status and the element yields null.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  // ------- help methods -------------
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy so the shared table stays unchanged.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
