/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF element of an AUTOSAR schema file. On
 * reading, the parser asks startElement and startAttribute for the reader of each child tag or
 * attribute. The first endElement turns the element into a ContainerSchemaNode, and the second
 * passes it to the customer post hook. On writing, write gathers matching nodes through
 * getNodesFromParent and shallWrite, and doWrite builds one Content per node from the child
 * writers in a fixed order. A shared OperationStatus carries failures, and most steps stop and
 * return null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the two static reader tables, so the single INSTANCE can serve every
 * element of this tag.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF
  implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
  public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
  /**
   * Tag name given to each Content that doWrite builds.
   */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
  /**
   * Node class handed to the data model factory in endElement.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /**
   * Type used when the XML element has no TYPE attribute, and also the type that shallWrite checks
   * against.
   */
  public static final String TYPE = "IDENTIFIABLE";
  /**
   * Maps an XML attribute name to its reader; startAttribute returns null for any name not listed
   * here.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes;

  static {
    // Capacity 4 holds the three entries below without a rehash.
    s_attributes = new HashMap<>(4);
    // The S and T attributes are accepted but their values are dropped.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps a child element's local name to its reader; the customer hook adds more entries after the
   * generated ones.
   */
  private final static Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<>(64);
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
    s_children.put(
      "UPPER-MULTIPLICITY-INFINITE",
      UPPER_MULTIPLICITY_INFINITE.INSTANCE
    );
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put(
      "MULTIPLICITY-CONFIG-CLASSES",
      MULTIPLICITY_CONFIG_CLASSES.INSTANCE
    );
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put(
      "POST-BUILD-CHANGEABLE",
      POST_BUILD_CHANGEABLE.INSTANCE
    );
    s_children.put(
      "POST-BUILD-VARIANT-MULTIPLICITY",
      POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE
    );
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put(
      "MULTIPLE-CONFIGURATION-CONTAINER",
      MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE
    );
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    //ignored elements
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    // These tags are consumed without building anything, so they are accepted rather than treated
    // as unknown.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    //add customer specific children to the map
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Protected so the only instances are INSTANCE and those of subclasses.
   */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {}

  /**
   * Returns null on failure, and also when no node gives any non-empty output, so callers must
   * test for null as well as the status.
   */
  public static Content write(
    INode parent,
    WriterOptions options,
    OperationStatus status
  ) {
    // Created only when the first non-empty entry arrives; this keeps the result null when nothing
    // is written.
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
      // doWrite returns null for an element with no content, and such entries are dropped here.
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
   * Flattens the parent's children depth-first into the nodes to write. On failure it returns the
   * partial list, so the caller must check the status before using it.
   */
  public static List<INode> getNodesFromParent(
    INode parent,
    WriterOptions options,
    OperationStatus status
  ) {
    List<INode> children = new ArrayList<>();
    // The write-all-variants option decides whether Helper returns children of every variant or
    // only some of them.
    for (INode child : Helper.getChildren(
      parent,
      options.getAscWriterOptions().isWriteAllVariants(),
      status
    )) {
      if (!status.isOk()) {
        return children;
      }
      // The filter runs before the list test, so an excluded list node drops its whole subtree.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are never written themselves; their members are pulled up into the same flat
      // list, so nested lists end up as siblings.
      if (
        (child instanceof ListDataNode) || (child instanceof ListSchemaNode)
      ) {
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
   * Delegates to the customization hook, which gets ContainerSchemaNode and TYPE as the class and
   * type to match.
   */
  public static boolean shallWrite(
    INode node,
    WriterOptions options,
    OperationStatus status
  ) {
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(
      node,
      ContainerSchemaNode.class,
      TYPE,
      options,
      status
    );
  }

  /**
   * Builds a single element by appending each child writer's output in schema order. Reordering
   * these calls changes the element order in the written XML.
   */
  public static Content doWrite(
    INode node,
    WriterOptions options,
    OperationStatus status
  ) {
    // The desired index is stored with the Content, so the element keeps its position when the
    // output is arranged.
    int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);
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

    //lower multiplicity with its comments, skipped if it has the default value 0
    Comments comments_LOWER_MULTIPLICITY =
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
        .getComments(node, options, status);
    // The hook's comments are fetched before this write, and this status check covers both calls.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(
      node,
      options,
      status
    );
    if (!status.isOk()) {
      return null;
    }
    // Pre and post comments are attached only when the hook returned some, and they attach to this
    // child element, not to the container.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(
        comments_LOWER_MULTIPLICITY.getPreComment()
      );
      content_LOWER_MULTIPLICITY.addPostComment(
        comments_LOWER_MULTIPLICITY.getPostComment()
      );
    }

    // Skipping needs both the option and a first value of exactly "0". For example, "0" omits the
    // element, while "1", or "0" with the option off, keeps it. The test is a string comparison,
    // so "00" is kept.
    boolean skipLowerMultiplicity = false;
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

    // The upper multiplicity is always written; only the infinite flag below can be omitted as a
    // default.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    //upper multiplicity infinite, skipped if its first value is "1"
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(
      node,
      options,
      status
    );
    // Applies only when the skip-default option is on; with the option off, the flag is written
    // even when its value is "1".
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity =
          contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }

    // The remaining definition attributes follow the order the schema expects for this element.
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

    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(
      POST_BUILD_VARIANT_MULTIPLICITY.write(
        node,
        options,
        status
      )
    );
    if (!status.isOk()) {
      return null;
    }
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(
      MULTIPLE_CONFIGURATION_CONTAINER.write(
        node,
        options,
        status
      )
    );
    if (!status.isOk()) {
      return null;
    }

    // Parameters, references and sub-containers come last; the sub-container writer builds nested
    // containers of the same kind.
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

    // Attributes are set after all children are built; a UUID that occurs too often fails the
    // status here, and the whole element is then dropped.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element with nothing in it becomes null, which write then leaves out.
    return (content.isEmpty() ? null : content);
  }

  /**
   * Builds the attribute map written on the element tag; the LinkedHashMap keeps attributes in the
   * order they are added. The value argument is passed as null by doWrite.
   */
  public static Map<String, String> getXSDAttributes(
    INode node,
    String value,
    WriterOptions options,
    OperationStatus status
  ) {
    Map<String, String> attributes = new LinkedHashMap<>();
    CommentedValues values = null;
    values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // Zero UUID values add nothing. One value is written. Two or more record a max-occurrence
    // violation and return the map without a UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(
          ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "UUID",
            1,
            node
          )
        );
        return attributes;
      } else {
        attributes.put("UUID", values.getValues()[0]);
      }
    }
    return attributes;
  }

  /**
   * Looks the child up by local name, so a namespace prefix does not affect the match; an unknown
   * tag returns null.
   */
  @Override
  public IGenericReader startElement(
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
  ) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * The lookup uses the attribute name exactly as given, so a name not in s_attributes returns
   * null.
   */
  @Override
  public IXSDAttributeReader startAttribute(
    String attrName,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
  ) {
    return s_attributes.get(attrName);
  }

  /**
   * Creates the schema node once the element closes. NAME is optional and may be null, and TYPE
   * falls back to the class default.
   */
  @Override
  public Object endElement(IXMLParser parser,
    XMLNode xmlNode, AbstractReaderOptions options,
    OperationStatus status) {
    INode node;
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node =
      ASDataModelFactory.INSTANCE.createNode(
        name,
        CLASS,
        type
      );
      // A VALUE attribute is used only when the factory's node accepts values; otherwise the
      // attribute is ignored.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(
            value,
            1024,
            status
          );
          // A failed setValue returns null, so no half-initialised node is handed on.
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // Errors from node creation or setValue go into the status instead of propagating as
      // exceptions.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  /**
   * Runs after the first endElement has built the node; customer post-processing goes into the
   * hook, and this class adds nothing to it.
   */
  @Override
  public void endElement(
    Object createdObject,
    AbstractReaderOptions options,
    OperationStatus status
  ) {
    //call the customer Post Hook
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  /**
   * Returns a copy, so callers can change the map without altering the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }
}
