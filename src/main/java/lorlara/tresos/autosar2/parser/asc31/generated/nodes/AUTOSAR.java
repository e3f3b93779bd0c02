package lorlara.tresos.autosar2.parser.asc31.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.autosar.TOP_LEVEL_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * AUTOSAR node
 */
@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer {
  /** <code>AUTOSAR</code> singleton instance */
  public static final AUTOSAR INSTANCE = new AUTOSAR();
  /** <code>XMLTag</code>. */
  public static final String TAG = "AUTOSAR";
  /** Class used for all nodes created by this parser (excluding value nodes) */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /** Type used for all nodes created by this parser (excluding value nodes) */
  public static final String TYPE = "AUTOSAR";

  /**
   * Both maps are filled once in static blocks and only read afterwards. getChildReaders hands out
   * a copy, so callers cannot change them.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static {
    // The XSD attributes S and T are mapped to the ignore reader. They are accepted while reading
    // but carry no data into the model.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  static {
    s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc31.generated.attribs.autosar.ADMIN_DATA.INSTANCE);
    s_children.put("TOP-LEVEL-PACKAGES", TOP_LEVEL_PACKAGES.INSTANCE);
  }

  /** protected constructor to make singleton work */
  protected AUTOSAR() {}

  /**
   * Write the AUTOSAR snippet according to this schema
   * <p>
   * Definition of nodes
   * @param parent
   * @param options
   * @param status
   * @return Generated snippet
   */
  public static Content write(final INode parent,
      final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    Content ret = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Entries that are null or empty are skipped, so they do not count toward the occurrence
    // checks below.
    for (final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(entry);
      }
    }
    // Exactly one AUTOSAR element is required. Zero written entries is a min-occurrence violation,
    // and more than one is a max-occurrence violation. In both cases the result is null.
    if (ret == null || ret.length() < 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    if (ret != null) {
      if (ret.length() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
        return null;
      }
    }
    return ret;
  }

  /**
   * Extract children from parent according to their occurence (variability).
   * @param parent
   * @param options
   * @param status
   * @return associations with type instanceof AUTOSAR
   */
  public static List<INode> getNodesFromParent(final INode parent,
      final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    final List<INode> ret = new ArrayList<INode>();
    // Whether children from all variants are included depends on the ASC writer option
    // isWriteAllVariants.
    final List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    for (final INode child : children) {
      // On a failed status, the partial list gathered so far is returned. Callers must check the
      // status rather than rely on the list.
      if (!status.isOk()) {
        return ret;
      }
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are not written themselves. The search recurses into them so that AUTOSAR
      // containers nested inside lists are still collected. Recursion depth follows the list
      // nesting.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        final List<INode> subList = getNodesFromParent(child, options, status);
        ret.addAll(subList);
        if (!status.isOk()) {
          return ret;
        }
        continue;
      }
      if (shallWrite(child, options, status)) {
        ret.add(child);
      }
      if (!status.isOk()) {
        return ret;
      }
    }
    return ret;
  }

  /**
   * Check if a node shall be written.
   * @param node: node to be checked
   * @param options: writer-options to use
   * @param status
   * @return true if node shall be written
   */
  public static boolean shallWrite(final INode node,
      final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    // Only a ContainerDataNode whose node type is exactly AUTOSAR qualifies. Other container types
    // under the same parent are ignored.
    return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
  }

  /**
   * Write the AUTOSAR snippet according to this schema
   * <p>
   * Definition of nodes
   * @param node
   * @param options
   * @param status
   * @return Generated snippet
   */
  public static Content doWrite(final INode node,
      final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    // The index -1 is passed to the Content constructor together with the tag.
    final int index = -1;
    final Content ret = new Content(TAG, index);
    // Children are added in schema order: ADMIN-DATA, then TOP-LEVEL-PACKAGES, then the XSD
    // attributes. Reordering these calls changes the element order in the output.
    ret.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    ret.add(TOP_LEVEL_PACKAGES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    final String value = null;
    ret.setAttributes(getXSDAttributes(node, value, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element with no children is reported as null so that write() skips it.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * Get XSDAttribute-map for node
   * @param node
   * @param value
   * @param options
   * @param status
   * @return attributes
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value,
      final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    // The attribute map comes from the asc31 customizing hook. The value passed in here is always
    // null for this node.
    return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.AUTOSAR.INSTANCE
        .getXSDAttributes(node, value, options, status);
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    // Child tags missing from s_children give null. The caller then gets no reader for that
    // element.
    return s_children.get(xmlNode.getLocalName());
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
   *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   *      lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrTag, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrTag);
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
   *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   *      lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    String name = null;
    // NAME is optional. Without it, the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      INode node;
      String type = xmlNode.getAttribute("TYPE");
      // A TYPE attribute in the XML overrides the default type AUTOSAR. This matters because
      // shallWrite only writes nodes whose type is AUTOSAR.
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The VALUE attribute is applied only if the factory returned a value node. For a plain
      // container, VALUE is ignored.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          // 1024: set-value flags passed on to the value node
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
      ret = node;
    } catch (final InvalidOperationException e) {
      status.addStatus(e.getStatus());
      return null;
    }
    return ret;
  }

  /**
   * Get a map which maps XML-Tags of children to their readers.
   * @return Map with children
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so callers cannot modify the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
