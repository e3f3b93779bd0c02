/*
 * Reads and writes the XML element for a parameter container definition in a configuration schema
 * model. When reading, the parser asks startElement and startAttribute for the reader of each
 * child element or attribute, using two static lookup tables. The first endElement then builds a
 * ContainerSchemaNode-class node from the NAME, TYPE and VALUE attributes, and the second
 * endElement passes the built object to the PARAM_CONF_CONTAINER_DEF hook. When writing, write
 * gathers the qualifying nodes under a parent through getNodesFromParent and shallWrite, and
 * doWrite emits one tagged Content per node with its children in a fixed order plus a UUID
 * attribute. The shared OperationStatus is checked after most steps, and a failure makes the
 * writing methods return null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless singleton used both as a reader and a writer; its lookup tables are static and filled
 * once by the static initializer, so every caller shares them.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /** Singleton */
  public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

  /** Tag */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

  /** Class */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

  /** Type */
  public static final String TYPE = "IDENTIFIABLE";

  /** Supported XSD attributes */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

  /** Supported subnodes */
  private static final Map<String, IGenericReader> s_children;

  /** Static initializer */
  static {

    // The "S" and "T" attributes are accepted but discarded through IGNORE_ELEMENT, so only UUID
    // has a reader that keeps its value.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // Maps each child tag name to its reader; startElement returns null for any tag not in this
    // table, and the last three entries accept a tag only to ignore it.
    s_children = new HashMap<>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // Runs after every entry above is in place, so the hook receives the complete table of
    // supported children.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);

  }

  /** Constructor */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {

    super();

  }

  /**
   * Writes the given parent node.
   * 
   * @param parent
   *          The parent.
   * @param options
   *          The writer options.
   * @param status
   *          The status.
   * @return The content.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    // Stays null until the first non-empty entry is found, so a parent with no writable nodes
    // yields null rather than an empty Content.
    Content content = null;

    // A failed collection returns null even though getNodesFromParent may have returned a partial
    // list.
    List<INode> nodes = ECUC_PARAM_CONF_CONTAINER_DEF.getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {

      // write the child
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }

      // Entries that doWrite returned as null or empty are dropped and never added to the combined
      // Content.
      if (entry != null && !entry.isEmpty()) {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

    return content;

  }

  /**
   * Gets the nodes from the given parent.
   * 
   * @param parent
   *          The parent.
   * @param options
   *          The writer options.
   * @param status
   *          The status.
   * @return The nodes.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    // Collects the nodes to write in the order Helper.getChildren returns them, recursing into
    // list nodes instead of writing them. For example, a parent holding list L with children A and
    // B, followed by a direct child C, yields [A, B, C].
    List<INode> children = new ArrayList<>();

    // Passed on to Helper.getChildren, which chooses whether the children of every variant are
    // returned or only some.
    boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();

    for (INode child : Helper.getChildren(parent, writeAllVariants, status)) {

      // Checked before each child so that a failure inside Helper.getChildren or the previous
      // iteration stops the walk, returning what was collected so far.
      if (!status.isOk()) {
        return children;
      }

      // The option filter runs before the list check, so a list node it rejects also hides every
      // node nested inside it.
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // List nodes are containers for repeated entries; only their leaf children reach shallWrite
      // and the result.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else if (shallWrite(child, options, status)) {
        children.add(child);
      }

      if (!status.isOk()) {
        return children;
      }
    }

    return children;
  }

  /**
   * Checks whether the given node shall be written.
   * 
   * @param node
   *          The node.
   * @param options
   *          The writer options.
   * @param status
   *          The status.
   * @return Whether the node shall be written or not.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    // Delegates the decision to the customizing hook, passing this writer's node class and its
    // default type "IDENTIFIABLE".
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);

  }

  /**
   * Writes the given node.
   * 
   * @param node
   *          The node.
   * @param options
   *          The writer options.
   * @param status
   *          The status.
   * @return The content.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    // The desired index from Helper becomes the position hint of the new Content element.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // Children are added in exactly this order, which fixes their order inside the written
    // element; each write is followed by a status check that abandons the whole node.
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

    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    Comments comments_LOWER_MULTIPLICITY;
    Content content_LOWER_MULTIPLICITY;
    {
      // The status is checked after the write, not after the comment lookup.
      comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (comments_LOWER_MULTIPLICITY != null) {
        content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }

      // a lower multiplicity of "0" is the default and may be omitted
      boolean skipLowerMultiplicity = false;
      // When the option is set and the first value of the element is "0", the element is left out.
      // For example, a value of "0" is skipped and "1" is kept; without the option both are
      // written.
      if (options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        if (contents != null && !contents.isEmpty()) {
          String defaultLMValue = contents.get(0).getValue();
          skipLowerMultiplicity = defaultLMValue.equals("0");
        }
      }
      if (!skipLowerMultiplicity) {
        content.add(content_LOWER_MULTIPLICITY);
      }

    }
    // The upper multiplicity is written without any default check, unlike the lower multiplicity
    // above and the infinite flag below.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    Content content_UPPER_MULTIPLICITY_INFINITE;
    boolean skipUpperMultiplicity = false;
    {
      // With the skip option set, a first value of "1" drops the UPPER-MULTIPLICITY-INFINITE
      // element; otherwise it is added.
      content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

      if (options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        if (contents != null && !contents.isEmpty()) {
          skipUpperMultiplicity = contents.get(0).getValue().equals("1");
        }
      }
      if (!skipUpperMultiplicity) {
        content.add(content_UPPER_MULTIPLICITY_INFINITE);
        // This status check sits inside the branch, so it runs only when the element is kept.
        if (!status.isOk()) {
          return null;
        }
      }

    }
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(REQUIRES_INDEX.write(node, options, status));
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

    // The UUID attribute is computed and attached after all child elements have been added.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // A node that produced no content at all yields null, which write then skips.
    return content.isEmpty() ? null : content;

  }

  /**
   * Gets the xsd attributes of the given node.
   * 
   * @param node
   *          The node.
   * @param value
   *          The value.
   * @param options
   *          The writer options.
   * @param status
   *          The status.
   * @return The xsd attributes.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

    // Insertion-ordered, so attributes are emitted in the order they are put; here that is only
    // UUID.
    Map<String, String> attributes = new LinkedHashMap<>();

    // attribute "UUID"
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // No value leaves the UUID attribute out and one value sets it. Two or more values record a
    // max-occurrence status and return the map unchanged, so for example two UUIDs give an error
    // status and an empty map.
    if (values != null && values.size() > 0) {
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

    // Looks the child up by local name, so a namespace prefix on the tag does not affect the
    // match; an unlisted tag returns null.
    return s_children.get(xmlNode.getLocalName());

  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    // Attribute readers are looked up by the exact attribute name, so only "S", "T" and "UUID"
    // return a reader.
    return s_attributes.get(attrName);

  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret = null;

    // initialize the node
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;

    // create node
    try {
      // A TYPE attribute on the element overrides the default type "IDENTIFIABLE".
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the factory returned a value node; for other node
      // kinds it is ignored.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          // A failed setValue aborts creation and returns null, so the half-built node is never
          // handed to the caller.
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // A failure in node creation or value setting is folded into the caller's status, and null
      // is returned as the created object.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    return ret;
  }

  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    // Post-processing of the created object is handed entirely to the PARAM_CONF_CONTAINER_DEF
    // customizing hook.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {

    // Returns a new map holding the same readers, so a caller can add or remove entries without
    // changing the shared static table.
    return new HashMap<>(s_children);

  }
}
