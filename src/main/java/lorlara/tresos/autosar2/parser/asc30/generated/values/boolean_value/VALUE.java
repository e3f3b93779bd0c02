/*
 * Converts a data-model node's value to and from a single VALUE XML element, and checks the value
 * with Helper.isValidboolean before writing it. On the write side, write asks getNodesFromParent
 * for candidate nodes, turns each one into content through doWrite and getValue, and returns null
 * as soon as the shared OperationStatus is no longer ok. On the read side, endElement copies the
 * element's text onto the parent XML node as its VALUE attribute, so the parent node records
 * whether a VALUE was already seen.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.values.boolean_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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

  /**
   * Single shared reader instance; the write methods are static, so only the reader callbacks need
   * an object.
   */
  public static final VALUE INSTANCE = new VALUE();

  public static final String TAG = "VALUE";

  protected VALUE() {}

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      } else if (entry != null && !entry.isEmpty()) {
        // The result container is created only for the first non-empty entry, so a node that
        // yields nothing leaves the result null rather than an empty Content.
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // Collected content longer than 1 is rejected with a max-occurrence error naming TAG and the
    // parent, and nothing is written.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;
  }

  public static List<INode> getNodesFromParent(
      INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The loop runs over a one-element array holding the parent, and shallWrite accepts every
    // node, so the list always holds exactly the parent.
    for (INode child : new INode[] {parent}) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        break;
      }
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // In spec-conform mode a missing value or a null value becomes "", so the validator and the
    // element get an empty string instead of null.
    if (options.isSpecConform()) {
      if (value == null) {
        value = new CommentedValue("");
      } else if (value.getValue() == null) {
        value.setValue("");
      }
    }
    // A value the validator rejects is reported as CANNOT_WRITE_INVALID_VALUE for this node, and
    // no element is produced.
    if (!Helper.isValidboolean(value.getValue())) {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return null;
    }
    if (value != null) {
      content.setValue(value.getValue());
    }
    // Empty content is returned as null, which write treats as nothing to add.
    return (content.isEmpty() ? null : content);
  }

  public static CommentedValue getValue(
      INode node, WriterOptions options, OperationStatus status) {
    try {
      return new CommentedValue(node.getValue());
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }

  @Override
  public IGenericReader startElement(
      XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for every start tag; the value is taken only in endElement.
    return null;
  }

  @Override
  public Object endElement(
      IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String val = xmlNode.getContent();
    // A parent that already holds a VALUE attribute keeps its first value. For example, "false"
    // arriving after "true" is only reported in a DUPLICATE_VALUE status that names no node.
    if (xmlNode.getParent().hasAttribute(TAG)) {
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    // An element with no text is stored as "", so the attribute is still set and a later VALUE
    // under the same parent counts as a duplicate.
    if (val == null) {
      val = "";
    }
    xmlNode.getParent().setAttribute(TAG, val);
    return null;
  }
}
