/*
 * Converts a data-model node to the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL XML element and
 * directs the reading of that element's children and attributes. When writing, write passes the
 * node through getNodesFromParent and then doWrite, which calls the four string-limit writers in
 * turn and gathers their output under this tag. When reading, the parser calls startElement and
 * startAttribute on the shared INSTANCE, and these look up handlers in two static tables filled
 * once at class load. A single OperationStatus runs through every writer call, and the first
 * failure it reports makes the write return null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  /**
   * Single shared reader instance; the constructor is protected, so parent reader tables refer to
   * this one object.
   */
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

  /**
   * Filled only in the static block and used by startAttribute to find a handler by attribute
   * name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  /**
   * Maps child element names to readers for startElement; getChildReaders hands out copies and
   * never the map itself.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    // Both S and T are routed to ASParserFactory.IGNORE_ELEMENT.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_children = new HashMap<String, IGenericReader>(8);

    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    // VARIATION-POINT has a reader entry, but doWrite writes no VARIATION-POINT child.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
   * Instantiate class for reader.
   */
  protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {
  }

  /**
   * Write the element from given node into the XML document.
   * @param parent the node from which the element (and the potential children) shall be extracted
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL tag, or {@code null}
   *         if no nodes are available to write.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content ret = null;

    // The list holds only the given node, because getNodesFromParent wraps it alone and shallWrite
    // accepts every node. If that step already failed, null is returned before anything is
    // written.
    List<INode> children_nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return ret;
    }

    Content content = null;

    // With the one-node list this loop runs once. A null or empty doWrite result leaves ret null,
    // so a node with none of the four values produces no element.
    for (INode record : children_nodes) {
      content = ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.doWrite(record, options, status);
      if (!status.isOk()) {
        return null;
      } else if ((content != null) && !content.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    // No max-occurrence check is made here, so every collected entry is returned.
    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> childrenNodes = new ArrayList<INode>();

    // The one-element array makes the loop visit only parent. Status is checked after shallWrite,
    // so a failure reported there ends the collection.
    for (INode child : new INode[] { parent }) {
      if (shallWrite(child, options, status)) {
        childrenNodes.add(child);
      }
      if (!status.isOk()) {
        return childrenNodes;
      }
    }

    return childrenNodes;

  }

  /**
   * Always accepts the node and never touches status.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    return true;
  }

  /**
   * Write a ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL node.
   * @param parent The node which is used to write an ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL node
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL tag, or {@code null}
   *         if ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL node is not available
   */
  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {

    // This element takes its index from the node through Helper.getDesiredIndex, whereas the
    // container writers pass a fixed -1.
    int desiredIndex = Helper.getDesiredIndex(parent);

    Content ret = new Content(TAG, desiredIndex);

    // The children are written in a fixed order: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
    // REGULAR-EXPRESSION. Each result is added even when it is null, and the first failing status
    // throws away everything built so far.
    Content content = DEFAULT_VALUE.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = MAX_LENGTH.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = MIN_LENGTH.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = REGULAR_EXPRESSION.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }

    // Becoming null when no child contributed content is what lets write leave the element out.
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;

  }

  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Element names not in s_children return null from the lookup.
    return s_children.get(node.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options,
      OperationStatus status) {
    // Only S and T give a handler; any other attribute name returns null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a fresh copy, so callers can add or remove entries without changing what
    // startElement finds.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
