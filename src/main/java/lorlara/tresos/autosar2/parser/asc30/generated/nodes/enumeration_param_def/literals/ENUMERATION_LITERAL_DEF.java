/*
 * Converts data-model SimpleNodes of type ENUM-LITERAL-DEF to ENUMERATION-LITERAL-DEF elements and
 * rebuilds them when reading. On writing, write gets its nodes from the asc20 hook's
 * getNodesFromParent. It then passes each one to doWrite, which emits SHORT-NAME, LONG-NAME, DESC,
 * CATEGORY and ADMIN-DATA children in that fixed order and then the UUID attribute. On reading,
 * s_children and s_attributes route child tags and attributes to their readers. endElement creates
 * the node and hands it to the asc20 hook, whose result is what the parser receives. A failed
 * OperationStatus after any step makes the current method return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** ENUMERATION_LITERAL_DEF ::= IDENTIFIABLE */
@Customized
public class ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

  public static final ENUMERATION_LITERAL_DEF INSTANCE = new ENUMERATION_LITERAL_DEF();
  public static final String TAG = "ENUMERATION-LITERAL-DEF";
  /**
   * CLASS and TYPE are passed to the hook that selects nodes to write, and they are the defaults
   * for nodes created in endElement.
   */
  public static final Class<? extends INode> CLASS = SimpleNode.class;
  public static final String TYPE = "ENUM-LITERAL-DEF";

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static {
    // S and T resolve to ASParserFactory.IGNORE_ELEMENT rather than null, unlike attributes
    // missing from this map.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Child-element readers, keyed by the tag name that startElement looks up.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
  }

  protected ENUMERATION_LITERAL_DEF() {}

  /**
   * Write node to XML.
   * 
   * @param parent
   * @param options
   * @param status
   * @return the written content, or null if there is nothing to write.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Null until a non-empty entry is found, so no matching nodes gives null rather than an empty
    // Content.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }

      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Get all nodes to be written to XML with the given parent.
   * 
   * @param parent
   * @param options
   * @param status
   * @return List of nodes to write.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    // Which nodes count as enumeration literals is decided by the asc20 hook, given this class's
    // node class and type.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS,
        TYPE, options, status);
  }

  /**
   * Write node to XML.
   * 
   * @param node
   * @param options
   * @param status
   * @return the written content, or null if it is empty.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // The order of these adds sets the child-element order in the output, and a failure at any
    // step discards the whole element.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set after all children, once every child write has succeeded.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element with no children and no attributes becomes null, so write skips it.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values;

    // UUID may occur at most once; two values record an error and return the map without UUID.
    values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  // ============================================================
  // IGenericReader
  // ============================================================
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Tags not in s_children yield null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try {
      // A TYPE attribute overrides the default ENUM-LITERAL-DEF type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      if (node instanceof IValueNode) {
        String value = null;
        // Only a VALUE attribute supplies a value here; unlike MODULE_REF, the element text is not
        // used as a fallback.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    // The hook receives the new node and decides the final result of the element.
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
