/*
 * Reads and writes the PARAM-CONF-CONTAINER-DEF XML element of a module definition, which is built
 * as a ContainerSchemaNode. During reading, startElement and startAttribute hand out readers from
 * static tables, and the customizing hook may add extra child readers to those tables at class
 * load. endElement creates the node through the data model factory and returns it unchanged. The
 * second endElement overload, from IParsedPostHook, then passes the created object to the
 * customizing hook. During writing, write gathers nodes through getNodesFromParent and shallWrite,
 * and doWrite emits each one with its children in fixed order and its UUID attribute. Every step
 * shares one OperationStatus and stops once isOk() is false.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; the singleton and static methods share only the lookup tables built in
 * the static block.
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * Attribute readers keyed by XML attribute name: S and T are ignored, UUID has its own reader,
   * and any other name yields null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  /**
   * Child element readers keyed by local name; this includes the entries the customizing hook adds
   * in the static block.
   */
  private static final Map<String, IGenericReader> s_children;

  /**
   * singleton instance
   */
  public final static PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

  /**
   * The XML tag
   */
  public final static String TAG = "PARAM-CONF-CONTAINER-DEF";

  /**
   * The datamodel node class
   */
  public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;

  /**
   * The datamodel node type
   */
  public final static String TYPE = "IDENTIFIABLE";

  static {

    s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<String, IGenericReader>(16);

    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

    // Runs after the standard entries are in place, so the hook can add further child tags and can
    // also replace standard readers that have the same key.
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Just to avoid external instanciation
   */
  protected PARAM_CONF_CONTAINER_DEF() {

  }

  /**
   * Writes all matching child nodes of the given parent.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    // Null until the first non-empty entry, so a parent without matching containers yields null
    // and not an empty wrapper.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk()) {
      return null;
    }

    // iterate through all children
    for (INode node : nodes) {
      // A node whose doWrite returns null or empty is skipped, and a failed status discards
      // everything gathered so far.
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
   * Collects the child nodes to be written, descending into list nodes.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    // list of all nodes to be written
    List<INode> children = new ArrayList<INode>();

    // The status is checked before each child, so a failure ends the scan and the caller receives
    // the nodes collected until then.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

      if (!status.isOk()) {
        return children;
      }

      // shall this node be written?
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // lists are flattened into their elements
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // List nodes are replaced by their own filtered children. For example, a list of two
        // sub-containers, one rejected by shouldBeWritten, adds one node, and the list itself is
        // never added.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
        continue;
      }

      if (shallWrite(child, options, status)) {
        children.add(child);
      }

      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The writing decision belongs to the asc31 customizing hook, which is given
    // ContainerSchemaNode and IDENTIFIABLE as the expected class and type.
    return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node,
        ContainerSchemaNode.class, TYPE, options, status);
  }

  /**
   * Writes a single node; returns null if nothing was written.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    int index = Helper.getDesiredIndex(node);

    // The element is created with its tag and the index from Helper.getDesiredIndex before any
    // children are added.
    Content content = new Content(TAG, index);

    // Child parts follow a fixed order ending with PARAMETERS, REFERENCES and SUB-CONTAINERS, and
    // reordering these calls reorders the output; any failure returns null for the whole element.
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
    content.add(LOWER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(PARAMETERS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(REFERENCES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Attributes are attached after the children, with a null value because this container carries
    // none.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element with no children and no attributes becomes null, so write leaves it out.
    if (content.isEmpty()) {
      return null;
    }

    return content;
  }

  /**
   * Retrieve the XSD attributes
   * @param node
   * @param value (if container is a {@link IValueNode}
   * @param options
   * @param status
   * @return
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

    // The insertion order of the attributes is kept for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;

    values = UUID.getValues(node, options, status);


    if (!status.isOk()) {
      return attributes;
    }

    if (values != null && values.size() > 0) {

      // More than one UUID adds a max-occurrence violation with limit 1, and the method returns
      // without a UUID entry.
      if (values.size() > 1) {

        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret = null;
    String name = null;
    INode node;

    // NAME is optional; when absent, the factory receives a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      // Without a TYPE attribute, the default type IDENTIFIABLE is used.
      String type = xmlNode.getAttribute("TYPE");

      if (type == null) {
        type = TYPE;
      }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is read only when the created node is a value node, and a failed setValue returns
      // null.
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
      // A factory or setValue exception is moved into the status, and null is returned instead of
      // a node.
      status.addStatus(ex.getStatus());
      return null;
    }
    // Unlike the choice container, no hook runs here; the customizing step happens in the overload
    // below.
    ret = node;
    return ret;
  }

  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    // Passes the object created by the first endElement to the customizing hook, which reports any
    // problem through the same status.
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject,
        options, status);
  }

  /**
   * Returns a copy, so changes by the caller leave the shared table, including hook-added entries,
   * untouched.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
