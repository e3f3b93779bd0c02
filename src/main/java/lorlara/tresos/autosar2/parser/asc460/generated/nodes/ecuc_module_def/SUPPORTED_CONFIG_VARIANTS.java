package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the SUPPORTED-CONFIG-VARIANTS element. It maps to an
 * AbstractVariableSchemaNode of type ENUMERATION and accepts only SUPPORTED-CONFIG-VARIANT as a
 * child element.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
  public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
  public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "ENUMERATION";
  /**
   * The map is filled once in the static block and is never modified afterwards. Lookups read it
   * without copying, while getChildReaders hands out a copy.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
  }

  /**
   * Protected so that callers use the shared INSTANCE and subclasses can still customize
   * behaviour.
   */
  protected SUPPORTED_CONFIG_VARIANTS() {
    /* NOP */
  }

  /**
   * This method returns the content for a given parent node.
   *
   * @param parent The parent node of the sought content.
   * @param options The given writer options.
   * @param status The status of the operation.
   * @return The sought content.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;

    // get all nodes that have to be written...
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    // ...and get the content of each node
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

    // At most one SUPPORTED-CONFIG-VARIANTS element may be written. If two nodes each produce
    // non-empty content, a max-occurrence status for TAG is added and nothing is returned.
    // Returning null when no node produced content is not an error.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * This method returns all DataModel nodes corresponding to the current tag from the given parent.
   *
   * @param parent The parent with all children.
   * @param options The given writer options.
   * @param status The status of the operation.
   * @return The corresponding list of children.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Node selection is delegated to the asc30 customizing hook, with this tag's CLASS and TYPE as
    // the filter.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE
        .getNodesFromParent(parent, CLASS, TYPE, options, status);
  }

  /**
   * This method creates the content for the given node.
   *
   * @param node The given DataModel node.
   * @param options The given writer options.
   * @param status The status of the operation.
   * @return The corresponding content.
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // -1 leaves the position of this element unset, unlike container elements, which ask Helper
    // for an index.
    int desiredIndex = -1; // no desired index set up to now
    Content content = new Content(TAG, desiredIndex);

    content.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element with no child content is dropped entirely rather than written as an empty tag.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Unknown child tags map to null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    Object ret = null;

    // Obtain the node name
    String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode,
        options, status);
    // A failure while deriving the name stops node creation, and the method returns null without a
    // node.
    if (!status.isOk()) {
      return null;
    }
    try {
      // Obtain the selected type
      String type = xmlNode.getAttribute("TYPE");
      // If the XML has no TYPE attribute, the node is created as ENUMERATION.
      if (type == null) {
        type = TYPE;
      }
      // Create the node
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Obtain the value attribute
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
      ret = node;
    } catch (InvalidOperationException ex) {
      // A factory or value error is recorded in status instead of being thrown, so the caller sees
      // null plus the error.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  @Override
  public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
    // Post-processing of the created object is fully delegated to the asc30 hook.
    lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
  }

  /**
   * This method returns a hash map containing all of the child elements of this tag mapped to corresponding elements.
   *
   * @return a map containing all child elements.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
