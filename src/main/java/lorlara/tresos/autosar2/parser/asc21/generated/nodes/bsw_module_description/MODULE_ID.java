/*
 * Converts between integer variable nodes and the MODULE-ID element in both directions. For
 * writing, write calls getNodesFromParent, which flattens list nodes and keeps children accepted
 * by shallWrite; write then turns each kept child into content through doWrite and getValue. For
 * reading, endElement builds an INTEGER VariableDataNode from the element's VALUE attribute or its
 * text. Every step reports problems through the shared OperationStatus and stops as soon as that
 * status is no longer ok. A parent may produce at most one MODULE-ID element.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Customized
public class MODULE_ID
  implements IGenericReader
{
  /**
   * Shared reader instance; the constructor is protected, so other code reaches the reader through
   * this field.
   */
  public static final MODULE_ID INSTANCE = new MODULE_ID();
  public static final String TAG = "MODULE-ID";
  /**
   * shallWrite matches this node class and type, and endElement creates nodes of this class with
   * this type by default.
   */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  public static final String TYPE = "INTEGER";

  protected MODULE_ID()
  {
  }

  /**
   * Returns null in three cases: the status fails, no child produces content, or more than one
   * child does. For example, a parent with two valid INTEGER children records
   * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and writes neither of them.
   */
  public static Content write(INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
    Content ret = null;
    List children = getNodesFromParent(aParent, aOptions, aStatus);
    if (!aStatus.isOk())
      return null;
    for (Iterator it = children.iterator(); it.hasNext(); ) { INode child = (INode)it.next();
      Content content = doWrite(child, aOptions, aStatus);
      if (!aStatus.isOk())
        return null;
      // Children whose doWrite result is null or empty are skipped and do not count toward the
      // single-occurrence limit.
      if ((content == null) || (content.isEmpty()))
        continue;
      // The container is created only when the first real content arrives, so a parent with
      // nothing to write yields null rather than an empty Content.
      if (ret == null)
        ret = new Content();
      ret.add(content); }

    if ((ret != null) && (ret.length() > 1)) {
      aStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MODULE-ID", 1, aParent));

      return null;
    }

    return ret;
  }

  /**
   * Walks the children that Helper.getChildren returns, including every variant when the writer
   * options ask for it. Children that shouldBeWritten rejects are dropped. List nodes are searched
   * recursively, so their members appear flat in the result. Any other child is kept only if
   * shallWrite accepts it. On a failed status the partial list is returned, so callers must check
   * the status.
   */
  public static List<INode> getNodesFromParent(INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
    List ret = new ArrayList();
    for (INode child : Helper.getChildren(aParent, aOptions.getAscWriterOptions().isWriteAllVariants(), aStatus)) {
      if (!aStatus.isOk()) return ret;
      if (!aOptions.shouldBeWritten(child)) continue;
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        ret.addAll(getNodesFromParent(child, aOptions, aStatus));
        if (!aStatus.isOk()) return ret;
      }
      else {
        if (shallWrite(child, aOptions, aStatus))
          ret.add(child);
        if (!aStatus.isOk()) return ret;
      }
    }
    return ret;
  }

  public static boolean shallWrite(INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    // Both checks must hold: an INTEGER node of another class, or a VariableDataNode of another
    // type, is not written.
    return ((aNode instanceof VariableDataNode)) && ("INTEGER".equals(aNode.getNodeType()));
  }

  /**
   * Produces a MODULE-ID content holding the node's value. A value that Helper.isValidinteger
   * rejects records CANNOT_WRITE_INVALID_VALUE and yields null.
   */
  public static Content doWrite(INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    Content content = new Content(TAG, -1);

    CommentedValue value = getValue(aNode, aOptions, aStatus);
    if (!aStatus.isOk()) return null;
    if (!Helper.isValidinteger(value.getValue())) {
      aStatus.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(aNode));
      return null;
    }
    if (value != null) {
      content.setValue(value.getValue());
    }

    return !content.isEmpty() ? content : null;
  }

  /**
   * Wraps the node's raw value. If reading it throws InvalidOperationException, that exception's
   * status is copied into aStatus and null is returned.
   */
  public static CommentedValue getValue(INode aNode, WriterOptions aOptions, OperationStatus aStatus)
  {
    try
    {
      return new CommentedValue(aNode.getValue());
    }
    catch (InvalidOperationException e) {
      aStatus.addStatus(e.getStatus());
    }return null;
  }

  /**
   * Returns no nested reader for child elements.
   */
  public IGenericReader startElement(XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus)
  {
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus)
  {
    Object ret = null;

    // The node name comes from the customizing hook's getNodeName and not directly from an XML
    // attribute.
    String nodeName = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MODULE_ID.INSTANCE.getNodeName(aXMLNode, aOptions, aStatus);
    if (!aStatus.isOk()) return null;
    INode newNode;
    try
    {
      // An explicit TYPE attribute overrides the node type; without one the node is typed INTEGER.
      String type = aXMLNode.getAttribute("TYPE");
      if (type == null) {
        type = "INTEGER";
      }
      newNode = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);

      if ((newNode instanceof IValueNode)) {
        String attributeValue = null;
        // The VALUE attribute takes precedence over element text: with VALUE="5" and text 7, the
        // node receives 5.
        if (aXMLNode.hasAttribute("VALUE")) {
          attributeValue = aXMLNode.getAttribute("VALUE");
        } else {
          attributeValue = aXMLNode.getContent();
        }

        // A null value leaves the node without a value. If setValue fails, the read stops and
        // returns null.
        if (attributeValue != null) {
          ((IValueNode)newNode).setValue(attributeValue, 1024, aStatus);
          if (!aStatus.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException e)
    {
      aStatus.addStatus(e.getStatus());
      return null;
    }

    ret = newNode;
    return ret;
  }
}
