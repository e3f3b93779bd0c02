/*
 * Converts an integer parameter value between a data-model node and a VALUE XML element. Writing
 * runs write, which takes the nodes from getNodesFromParent, through doWrite, which reads each
 * node's value via getValue, checks it with Helper.isValidinteger and builds the element. Reading
 * happens in endElement, which stores the element text on the parent XML node as its VALUE
 * attribute. Problems are added to the shared OperationStatus, and each step returns null once
 * status.isOk() turns false.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.values.integer_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class VALUE implements IGenericReader {
  public static final VALUE INSTANCE = new VALUE();

  public static final String TAG = "VALUE";

  protected VALUE() {
  }

  /**
   * A null result means either that nothing non-empty was produced or that an error was recorded,
   * so callers must check status to tell the two apart.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (null != entry && !entry.isEmpty()) {
        if (null == content) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // The element may occur at most once; more than one collected entry is reported as a
    // max-occurrence violation with limit 1, and nothing is written.
    if (null != content && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The parent itself is the only candidate, and shallWrite accepts every node, so the list
    // holds exactly that one node.
    INode[] candidates = new INode[] { parent };
    for (INode child : candidates) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) break;
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    Content content = new Content("VALUE", -1);
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    // In spec-conform mode a missing value or missing text becomes an empty string, so an element
    // is still produced instead of being dropped.
    if (options.isSpecConform()) {
      if (null == value) {
        value = new CommentedValue("");
      } else if (null == value.getValue()) {
        value.setValue("");
      }
    }
    if (!Helper.isValidinteger(value.getValue())) {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return null;
    }
    if (null != value) {
      content.setValue(value.getValue());
    }
    return (!content.isEmpty()) ? content : null;
  }

  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    try {
      return new CommentedValue(node.getValue());
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
    }
    return null;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    String val = xmlNode.getContent();
    // A VALUE attribute already on the parent means a repeated value element; it is reported as
    // DUPLICATE_VALUE and the first value is kept.
    if (xmlNode.getParent().hasAttribute("VALUE")) {
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    // Missing text is stored as an empty string, so the attribute is set even for an empty
    // element.
    if (null == val) {
      val = "";
    }
    xmlNode.getParent().setAttribute("VALUE", val);
    return null;
  }
}
