/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element. When reading, the shared
 * INSTANCE looks up a reader in s_children by each child's local name and looks up the S and T
 * attributes in s_attributes. The element itself yields no object from endElement. When writing,
 * write passes the parent through getNodesFromParent, which keeps it because shallWrite accepts
 * every node. doWrite then builds one element whose body is whatever the four string-parameter
 * child writers produce from that same node.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();

  public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";

  private static final Map<String, IXSDAttributeReader> s_attributes;
  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_children = new HashMap<>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    // A VARIATION-POINT child is routed to ASParserFactory.VARIATION_NOT_SUPPORTED instead of a
    // value reader.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
   * Protected, so outside the package and its subclasses the only instance is INSTANCE.
   */
  protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {}

  /**
   * Returns null if status goes bad at any step, or if no node yields a non-empty element.
   * Otherwise the non-empty elements are gathered in one Content, which is created only when the
   * first one arrives.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content result = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content child = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (child != null && !child.isEmpty()) {
        if (result == null) {
          result = new Content();
        }
        result.add(child);
      }
    }
    return result;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<>();
    // The array holds just the parent, so the list has zero or one entry and no children are
    // scanned.
    for (INode n : new INode[] { parent }) {

      if (shallWrite(n, options, status)) {
        nodes.add(n);
      }
      if (!status.isOk()) {
        break;
      }
    }

    return nodes;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Accepts every node, so getNodesFromParent always keeps the parent.
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The element carries the position that Helper.getDesiredIndex reports for the node.
    int index = Helper.getDesiredIndex(node);
    Content result = new Content("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", index);

    // Each child writer gets this same node, not a child of it. The status check after each call
    // stops at the first failure, so later children are skipped and null is returned.
    result.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(MAX_LENGTH.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(MIN_LENGTH.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    result.add(REGULAR_EXPRESSION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // If none of the four child writers produced output, the element is dropped and write leaves
    // it out.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // An unlisted child name finds no entry and yields null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Nothing is built for the element itself; its contents come from the readers returned by
    // startElement.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a new map, so callers cannot change the static reader table.
    return new HashMap<>(s_children);
  }
}
