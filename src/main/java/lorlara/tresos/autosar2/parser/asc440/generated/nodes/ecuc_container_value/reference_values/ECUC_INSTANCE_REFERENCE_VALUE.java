/*
 * Converts between ECUC-INSTANCE-REFERENCE-VALUE XML elements and container data nodes whose node
 * type is INSTANCE, using one shared reader object. For writing, write gathers the matching nodes
 * below a parent with getNodesFromParent, then doWrite builds one element per node by calling five
 * child writers in a fixed order. For reading, the parser gets readers for nested elements and
 * attributes from startElement and startAttribute, then calls endElement to create the node. Every
 * step reports failure through the OperationStatus passed in and returns null once it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_INSTANCE_REFERENCE_VALUE
  implements IGenericReader, IXSDAttributeContainer {
  /**
   * Single shared instance. The maps below are static, so the object keeps no state of its own,
   * and the protected constructor stops code outside the package and its subclasses from making
   * more.
   */
  public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE =
    new ECUC_INSTANCE_REFERENCE_VALUE();

  public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  public static final String TYPE = "INSTANCE";

  /**
   * Only S and T are recognised attributes; startAttribute returns null for any other name.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Keys are element local names, matched against XMLNode.getLocalName in startElement; an
   * unlisted child name gets null.
   */
  private final static Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(8);

  static {
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
  }

  protected ECUC_INSTANCE_REFERENCE_VALUE() {
  }

  /**
   * Returns null rather than an empty Content when no node produces output, and also as soon as
   * any node fails to write.
   */
  public static Content write(INode parent, WriterOptions options,
                              OperationStatus status) {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Lists are never returned themselves: they are searched recursively, so matches nested in lists
   * come back flattened in traversal order. A list rejected by shouldBeWritten hides all of its
   * entries. On a failed status the loop stops and returns what it has gathered so far, which
   * write then discards.
   */
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),
                                          status)) {
      // Helper.getChildren can itself record a failure, and this check keeps any child from being
      // collected after that.
      if (!status.isOk()) {
        break;
      }

      if (!options.shouldBeWritten(child))
        continue;

      if ((child instanceof ListDataNode) ||
          (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          break;
        }
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          break;
        }
      }
    }

    return children;
  }

  /**
   * The options and status are not used. A node matches only when it is a ContainerDataNode and
   * its node type is exactly INSTANCE.
   */
  public static boolean shallWrite(INode node, WriterOptions options,
                                   OperationStatus status) {
    return ((node instanceof ContainerDataNode) &&
            (TYPE.equals(node.getNodeType())));
  }

  public static Content doWrite(INode node, WriterOptions options,
                                OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // The child writers run in this order, which sets the order their output is added to the
    // element; each failure check stops before the next writer runs.
    content.add(INDEX.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(VALUE_IREF.write(node, options, status));
    if (!status.isOk())
      return null;

    // A node for which every child writer returned nothing gives null, so write leaves it out
    // instead of adding an empty element.
    return content.isEmpty() ? null : content;
  }

  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Runs when the element closes. NAME stays null if the attribute is absent, and a missing TYPE
   * attribute falls back to INSTANCE. VALUE is applied only when the created node is an
   * IValueNode.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node = null;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // Factory errors are added to the status instead of being thrown on, and the caller gets
      // null.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  /**
   * Returns a copy, so callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
