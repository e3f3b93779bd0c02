package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
 * <b>CLASS</b><br>This reader reads and writes a node representing (meta-)class <i>ECUC-REFERENCE-VALUE</i>.
 */
@Customized
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer {

  /** <b>Instance</b> of Reader */
  public static final ECUC_REFERENCE_VALUE INSTANCE =
      new ECUC_REFERENCE_VALUE();

  /** tag of corresponding element in ASC */
  public static final String TAG = "ECUC-REFERENCE-VALUE";

  /** java class to be instantiated */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

  /** java class' node type */
  public static final String TYPE = "REFERENCE";

  /** sub-nodes */
  private static final Map<String,IGenericReader> s_children;

  /** initialize map of sub-nodes */
  static {
    // Child elements are matched by local name; a tag missing from this map, such as VALUE-IREF,
    // is not read by this reader.
    s_children = new HashMap<>(8);
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
  }

  /** XSD-attributes */
  private static final Map<String,IXSDAttributeReader> s_attributes;

  /** initialize map of XSD-attributes */
  static {
    s_attributes = new HashMap<>(2);
    // Attributes S and T are accepted on read but ignored, so they are not kept on the node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * constructor
   */
  protected ECUC_REFERENCE_VALUE() {
    super();
  }

  /**
   * write
   *
   * @param parent the parent Node (where to get sub-nodes from)
   * @param options fine-grained options controlling what to write
   * @param status a status
   * @return node represented by <i>parent</i> serialized to fragment
   */
  public static Content write(
      INode parent,
      WriterOptions options,
      OperationStatus status) {

    // This stays null unless at least one node yields a non-empty entry, so callers get null when
    // there is nothing to write.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);

    // A failure while collecting nodes aborts the write with no partial output.
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }

      // Null or empty entries are skipped, so they add no empty element.
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * getNodesFromParent
   *
   * @param parent the parent Node (where to get sub-nodes from)
   * @param options fine-grained options controlling what to write
   * @param status a status
   * @return the nodes below <i>parent</i> to be written, with list nodes flattened
   */
  public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status) {
    // Nodes are collected depth-first in child order, and list nodes are flattened into their
    // contents.
    List<INode> children = new ArrayList<>();
    for (INode child :
        Helper.getChildren(
            parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // On failure the partial list is returned, and callers must check status first.
      if (!status.isOk()) {
        return children;
      }
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never written themselves, only their descendants, each filtered by
      // shouldBeWritten again.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          return children;
        }
      }
    }
    return children;
  }

  /**
   * shallWrite
   *
   * @param child the node to check
   * @param options fine-grained options controlling what to write
   * @param status a status
   * @return whether <i>child</i> is written by this writer
   */
  public static boolean shallWrite(
      INode child,
	  WriterOptions options,
      OperationStatus status) {

    // Both the node class and the "REFERENCE" type must match for a node to be written here.
    return child instanceof ReferenceDataNode && "REFERENCE".equals(child.getNodeType());
  }

  /**
   * doWrite
   *
   * @param parent the parent Node (where to get sub-nodes from)
   * @param options fine-grained options controlling what to write
   * @param status a status
   * @return node represented by <i>parent</i> serialized to fragment
   */
  public static Content doWrite(
      INode parent,
      WriterOptions options,
      OperationStatus status) {

    int desiredIndex = Helper.getDesiredIndex(parent);
    Content content = new Content("ECUC-REFERENCE-VALUE", desiredIndex);
    // The fixed call order INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT, VALUE-REF sets the
    // order of the output elements.
    content.add(INDEX.write(parent, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DEFINITION_REF.write(parent, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ANNOTATIONS.write(parent, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(VARIATION_POINT.write(parent, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(VALUE_REF.write(parent, options, status));
    if (!status.isOk()) {
      return null;
    }

    // A reference element with no sub-content is not emitted.
    return content.isEmpty() ? null : content;
  }

  /* Get sub-reader <i>?></i> corresponding to sub-node <i>tagName</i>,
   * or null (next sub-node)
   */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /* Get attributereader <i>?></i> corresponding to sub-node <i>tagName</i>,
   * or null (take attributereader corresponding to template-sub-node)
   */
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {

    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {

    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node = null;
    try {
      // A missing TYPE falls back to "REFERENCE", so nodes read without TYPE still satisfy
      // shallWrite on write.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = "REFERENCE";
      }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A value is set only if the node accepts one and a VALUE attribute exists.
      if (node instanceof IValueNode) {
        String value = null;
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
      // Factory errors go into status and the method returns null.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    // The hook runs after the node is created and may replace or adjust the result. It is also
    // called with a null node when no node was created, and its return value becomes the reader's
    // result.
    ret =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks
            .nodes
            .ECUC_REFERENCE_VALUE
            .INSTANCE
            .endElement(ret, xmlNode, options, status);

    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so the shared static map cannot be changed.
    return new HashMap<>(s_children);
  }
}
