/*
 * Maps the ECUC-PARAM-CONF-CONTAINER-DEF XML element to and from a ContainerSchemaNode in the data
 * model. For reading, the static maps route each attribute and child element by local name to its
 * reader, endElement builds the node from the NAME, TYPE and VALUE attributes, and the
 * object-taking endElement hands the result to the PARAM_CONF_CONTAINER_DEF hook. For writing,
 * write collects the eligible child nodes of a parent with getNodesFromParent and turns each into
 * Content with doWrite, which emits child elements in a fixed order and ends with the attributes.
 * Every write step checks the shared OperationStatus and returns null as soon as it is not ok, so
 * a failure discards all partial output.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Java class for ECUC-PARAM-CONF-CONTAINER-DEF element declaration.
 * 
 * <p>
 * Attributes: S and T are ignored, UUID stores the uuid.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF
    implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * Shared singleton used as the reader for this element; the protected constructor still allows a
   * subclass to replace it.
   */
  public final static ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

  /**
   * XML element name given to every Content built by doWrite.
   */
  public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
  /**
   * CLASS and TYPE are passed both to ASDataModelFactory when reading and to the hook's shallWrite
   * when writing, so changing them affects both directions.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  public static final String TYPE = "IDENTIFIABLE";

  /** This is the map of the valid XSD attributes for this class. */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  /** This is the Map of all IGenericReaders for the valid children of this class. */
  private static final Map<String, IGenericReader> s_children;

  /**
   * Constructor without arguments. The constructor is protected to allow a simple extension of the class.
   */
  protected ECUC_PARAM_CONF_CONTAINER_DEF() {
  }

  static {
    // Only three entries are stored: S and T are accepted and ignored, and UUID is read by its own
    // reader.
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // Keys are XML local names, looked up exactly as startElement receives them from
    // xmlNode.getLocalName().
    s_children = new HashMap<String, IGenericReader>(32);
    // a) Accept identifiable nodes
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    // b) Definition elements
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    // c) Container definition
    s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    // d) Param Conf Container Definition
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    // Ignored elements
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // Runs last in the static block so the customizing hook receives the map with every entry
    // already in place.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);

  }

  /**
   * Try to write an INode into a corresponding Content. On error stop writing and add it to the status.
   * 
   * @param parent Node
   * @param options options
   * @param status status
   * @return new content, or null.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    // Stays null until a non-empty entry is produced, so a parent with no writable children yields
    // null rather than an empty Content.
    Content content = null;

    // A failure inside the collection can leave a partial list, so the status is checked before
    // any node is written.
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (final INode node : nodes) {
      // One failed child aborts the whole result; entries already gathered are dropped.
      final Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if ((entry != null) && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    // The flag from the ASC writer options controls whether Helper.getChildren returns the
    // children of all variants.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Helper.getChildren is evaluated once before the loop, so this check also catches a failure
      // reported by that call.
      if (!status.isOk())
        return children;
      if (!(options.shouldBeWritten(child)))
        continue; // skip the not necessary nodes
      // List nodes are not written themselves; recursion flattens them, so a parent holding a list
      // of two containers contributes both containers in list order.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
        continue;
      }
      // The hook decides eligibility using this class's node class and type.
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk())
        return children;
    }
    return children;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Make a node into a content, don't forget children.
   * 
   * @param node node
   * @param options options
   * @param status staus
   * @return content
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The desired index from the node is stored in the Content so the element can be placed at
    // that position among its siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);
    // The order of the add calls below fixes the order of child elements in the output.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(DESC.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
      return null;
    // b) Definition elements
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk())
      return null;

    // Pre- and post-comments for LOWER-MULTIPLICITY come from the asc402 customizing hook and are
    // attached to the written element before the skip decision, so a skipped element loses them
    // too.
    Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
        .getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    if (comments != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
    }

    // check if default multiplicity LOWER-MULTIPLICITY =0 is set and skipping it in case
    boolean skipLowerMultiplicity = false;
    // With default-skipping enabled, a first child value of "0" drops the element; any other
    // value, such as "1", keeps it.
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

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;

    // check if default multiplicity UPPER-MULTIPLICITY-INFINITE =1 is set and skipping it in case
    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // Only the first child value is compared: "1" with default-skipping enabled omits the element,
    // while "0" or a disabled option keeps it.
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = content_UPPER_MULTIPLICITY_INFINITE.getContent().get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
        return null;
    }
    // SCOPE and the container definition elements follow the multiplicity elements to keep the
    // fixed element order.
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk())
      return null;
    // c) Container definition
    content.add(DESTINATION_URI_REFS.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk())
      return null;
    // d) Param Conf Container Definition
    content.add(PARAMETERS.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(REFERENCES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk())
      return null;
    // Attributes are computed after all child elements; the value argument is passed as null.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;

    // A Content to which nothing was added counts as empty and is returned as null, which write
    // then leaves out.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order, so UUID is emitted first.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    // a) UUID Attribute
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    // No UUID value leaves the map empty, exactly one is stored, and more than one adds a
    // maximum-occurrence status and returns without a UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  // IGenericReader

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    // Child names not registered in s_children yield null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Attribute names other than S, T and UUID yield null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    Object ret = null;
    // extract attributes
    String name = null;
    // NAME is optional, so the node may be created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // A TYPE attribute in the XML overrides the default type constant.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the created node accepts values.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          // 1024 marks the value as set during import
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }

      }
    } catch (InvalidOperationException ex) {
      // The exception's status is copied into the caller's status and null is returned instead of
      // a node.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  @Override
  public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
    // Final processing of the created node is done entirely by the PARAM_CONF_CONTAINER_DEF hook.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a new HashMap, so callers can change the result without altering the shared static
    // map.
    return new HashMap<String, IGenericReader>(
      s_children);
  }

}
