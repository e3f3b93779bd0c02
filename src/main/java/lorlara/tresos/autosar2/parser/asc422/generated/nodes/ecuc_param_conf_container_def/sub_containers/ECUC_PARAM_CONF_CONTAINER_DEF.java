/*
 * Converts ECUC-PARAM-CONF-CONTAINER-DEF elements between AUTOSAR XML and data-model nodes in both
 * directions. For writing, write asks getNodesFromParent for the matching nodes, which flattens
 * list nodes and filters each candidate through shallWrite, and then runs doWrite on each match,
 * which emits the child elements in a fixed sequence and adds the UUID attribute. For reading, the
 * parser looks up child and attribute readers in the two static maps through startElement and
 * startAttribute, builds a ContainerSchemaNode in the XML endElement, and finally passes the
 * created object to the post-hook endElement. One OperationStatus is threaded through every call,
 * and any call that leaves it not ok makes the caller stop and return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 *
 * This node represents a single ECUC-PARAM-CONF-CONTAINER-DEF node.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * Shared reader and writer instance. The constructor is protected, so this is the instance the
   * parser and the static initializer refer to.
   */
  public final static ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

  /**
   * Element name given to each Content that doWrite builds.
   */
  public final static String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

  /**
   * Node class that endElement asks the data-model factory to create.
   */
  public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;

  /**
   * Default type for created nodes when the XML has no TYPE attribute. It is also passed to the
   * hook's shallWrite to select which nodes belong here.
   */
  public final static String TYPE = "IDENTIFIABLE";

  /**
   * Maps XML attribute names to attribute readers for startAttribute. S and T are mapped to the
   * ignore reader, so they are accepted and discarded, while UUID gets a real reader.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(4);

  /**
   * Maps child element local names to their readers. It is filled once in the static initializer
   * and only read afterwards, and names not present make startElement return null.
   */
  private final static Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(32);

  static {
    // attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    // children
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
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
        POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER",
        MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    // ignore the following
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // Runs after every put above, so the hook instance receives the complete child map when its
    // supported children are added.
    PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  protected ECUC_PARAM_CONF_CONTAINER_DEF() {}

  /**
   *
   * This method starts the writing of a ECUC-PARAM-CONF-CONTAINER-DEF node.
   *
   * @param parent A sub container of ECUC-PARAM-CONF-CONTAINER-DEF's parent that contains elements.
   * @param options The write options.
   * @param status The operation status.
   * @return The content of all nodes or null on an error
   */
  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    // Stays null until the first non-empty entry, so a parent with no matching or only empty
    // children makes write return null rather than an empty Content.
    Content content = null;

    // The status is checked before the loop because getNodesFromParent can stop early and return a
    // partial list on failure.
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (final INode node : nodes) {
      // Each node becomes one ECUC-PARAM-CONF-CONTAINER-DEF element. Any failure discards
      // everything collected so far.
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry == null || entry.isEmpty()) {
        continue;
      }

      if (content == null) {
        content = new Content();
      }

      content.add(entry);
    }

    return content;
  }

  /**
   *
   * This method iterates through all children of the parent, descending into list nodes, and takes the ones that belong here.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    final List<INode> children = new ArrayList<INode>();

    // Whether all variants are included comes from the ASC writer options and decides which
    // children Helper returns.
    for (final INode child : Helper.getChildren(parent,
        options.getAscWriterOptions().isWriteAllVariants(), status)) {

      // On failure the list gathered so far is returned, so callers must check the status rather
      // than the result.
      if (!status.isOk()) {
        return children;
      }

      // Nodes excluded by the writer options are dropped before any recursion, so a filtered list
      // node hides all of its members.
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // List nodes are never added themselves. Their members are collected recursively and judged
      // one by one. For example, a parent holding a list of two containers plus one plain
      // container gives up to three candidates.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      }
      else {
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
   *
   * This method determines whether ECUC-PARAM-CONF-CONTAINER-DEF has to be written or not.
   *
   * @param node A sub container of ECUC-PARAM-CONF-CONTAINER-DEF's parent that contains elements.
   * @param options The write options.
   * @param status The operation status.
   * @return true if ECUC-PARAM-CONF-CONTAINER-DEF belongs to the sub container and false otherwise.
   */
  public static boolean shallWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {
    // The hook decides membership, given the schema node class and the IDENTIFIABLE type.
    return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class,
        TYPE, options, status);
  }

  /**
   *
   * This method writes a single ECUC-PARAM-CONF-CONTAINER-DEF element.
   *
   * @param node The node that has to be written.
   * @param options The write options.
   * @param status The operation status.
   * @return The Content object of the written node. Null on an error.
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // The desired index travels with the Content so the element can keep its position among its
    // siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(ECUC_PARAM_CONF_CONTAINER_DEF.TAG, desiredIndex);

    // Children are appended in the order the element's XML sequence expects, and after every write
    // the status is checked, so that one failing child aborts the whole element.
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

    // skip write LOWER_MULTIPLICITY attribute if its value equals to default value (0)
    // LM Default Value: 0
    // UM Default Value: 1
    final Comments comments_LOWER_MULTIPLICITY =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
            .getComments(node, options, status);
    // The status is checked right after this write, because the result is dereferenced when
    // comments exist, and again below when the skip option is on.
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Pre- and post-comments fetched from the version-specific hook are attached to the lower
    // multiplicity element itself, so they are dropped along with it if it is skipped.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    boolean skipLowerMultiplicity = false;
    // With the skip option on, only the first text value is compared. For example, a lower
    // multiplicity of "0" is left out, while "1" is written. With the option off, the element is
    // always added.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0"); // LM Default Value: 0
      }
    }

    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // The infinite upper multiplicity element is written and checked for the skip rule before it
    // is added.
    final Content content_UPPER_MULTIPLICITY_INFINITE =
        UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;
    // Same rule as above, with "1" as the value that causes the skip. For example, a first value
    // of "1" omits the element, while "true" or "0" keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        final String defaultUMValue = contents.get(0).getValue();
        skipUpperMultiplicity = defaultUMValue.equals("1"); // UM Default Value: 1
      }
    }

    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }

    // The remaining children follow the same pattern as the first group: write, append, and return
    // null on a bad status.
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
    // Attributes are set after all children. The value argument is null because the container has
    // no text value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element with no children and no attributes is reported as null, so write leaves it out of
    // its result.
    if (content.isEmpty()) {
      return null;
    }

    return content;
  }

  /**
   *
   * @param node The node that contains the value.
   * @param options The write options.
   * @param status The operation status.
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value,
      final WriterOptions options, final OperationStatus status) {

    // LinkedHashMap keeps the attributes in insertion order when they are serialised.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    // A failing lookup returns the empty map, and the caller sees the failure through the status.
    final CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }

    // Zero values adds no UUID. More than one value records a maximum-occurrence violation and
    // returns an empty map, so no UUID is written at all.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  /**
   * Called for each child element. Lookup uses the local name, so namespace prefixes do not
   * matter. A null result means the child has no registered reader.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Called for each attribute of this element. Names not present in the attribute map yield null.
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the data-model node when the element closes. The NAME, TYPE and VALUE attributes are
   * read from the XML node, and the first two feed the factory call.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {

    Object ret = null;
    String name = null;
    // NAME is optional, and a missing name is passed to the factory as null.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try {
      // An explicit TYPE attribute overrides the default IDENTIFIABLE type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // create a new node
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is applied only when the factory returns a value node and the attribute is present.
      // If setting it fails, the node is discarded.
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
    }
    catch (final InvalidOperationException ex) {
      // A factory failure is turned into a status entry instead of propagating, and null is
      // returned as the created object.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    return ret;
  }

  /**
   * Post-parse hook. It receives the object returned by the XML endElement and hands it unchanged
   * to the hook instance for further processing.
   */
  @Override
  public void endElement(final Object createdObject, final AbstractReaderOptions options,
      final OperationStatus status) {
    PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  /**
   * Returns a new HashMap copy, so callers can change the result without affecting the shared
   * static map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
