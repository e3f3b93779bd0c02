/*
 * Converts between the XML element for a choice container definition and ChoiceSchemaNode
 * data-model nodes, in both directions. For writing, write gathers candidate nodes beneath a
 * parent through getNodesFromParent, which flattens list nodes and filters with shallWrite;
 * doWrite then emits each node's child elements in a fixed order and attaches the UUID attribute
 * from getXSDAttributes. For reading, the parser asks startElement and startAttribute for the
 * reader of each child tag or attribute name from two static tables, and endElement builds the
 * node and passes it to a customizing hook. All steps share one OperationStatus, and most write
 * steps give up and return null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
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
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * Stateless reader and writer used through the shared INSTANCE; the write side is static and the
 * read side implements the parser callbacks.
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Single shared reader; the constructor is protected, so other code obtains this object instead
   * of creating new ones.
   */
  public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
  /**
   * Element name given to every Content produced by doWrite.
   */
  public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
  /**
   * Node class and default type that endElement passes to the data-model factory when the XML
   * carries no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
  public static final String TYPE = "IDENTIFIABLE";

  /**
   * Attribute readers keyed by attribute name; startAttribute returns null for any name not listed
   * here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      4);

  static {
    // S and T are accepted but mapped to the ignoring reader, so their values never reach the
    // node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Child element readers keyed by local element name; startElement returns null for any tag not
   * listed here.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<String, IGenericReader>(32);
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
    s_children.put("CHOICES", CHOICES.INSTANCE);
    // These three elements are recognised so they are not treated as unknown, but their content is
    // skipped.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_CHOICE_CONTAINER_DEF() {
  }

  /**
   * Returns null when an error occurs or when no node yields non-empty content; for example, with
   * two matching nodes where one writes nothing, the result wraps only the other node's entry.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * List nodes are never written themselves: their children are examined recursively, so nested
   * lists flatten into one list. On failure the nodes gathered so far are returned, and the caller
   * must check status.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return children;
      // Nodes the options exclude are skipped before the list check, so an excluded list hides all
      // of its descendants.
      if (!options.shouldBeWritten(child))
        continue;
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
        continue;
      }
      if (shallWrite(child, options, status))
        children.add(child);
      if (!status.isOk())
        return children;
    }
    return children;
  }

  /**
   * Passes the same class and type as CLASS and TYPE to the customizing hook, which makes the
   * final decision.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, "IDENTIFIABLE", options, status);
  }

  /**
   * Child elements are added in a fixed order that the output keeps, so a new element must be
   * inserted at its proper place in this sequence.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index is stored in the Content so that it can be positioned among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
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
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Comments for the lower multiplicity come from a separate customizing hook and are attached
    // as pre- and post-comments to the written element.
    Comments comments_LOWER_MULTIPLICITY =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
            options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    // A null result from the hook means there are no comments; the written Content itself is used
    // without a null check.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // a lower multiplicity of "0" is the default and may be left out
    boolean skipLowerMultiplicity = false;
    // When the option is set and the first written value is "0", the whole element is left out;
    // with the option off, or with a value such as "1", it is kept.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        // Only the first entry is inspected; any further entries do not affect the decision.
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }

    }
    if (!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Same default-skipping rule as for the lower multiplicity, but the value compared is "1";
    // when the element is skipped, the status check below is skipped too.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }

    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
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

    content.add(CHOICES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set only after all child elements have been written; no element value is
    // passed because only the UUID is derived from the node.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;
    // An element with no children and no attributes is dropped by returning null rather than an
    // empty tag.
    return content.isEmpty() ? null : content;
  }

  /**
   * LinkedHashMap keeps attributes in insertion order. At most one UUID is allowed: a second value
   * adds a max-occurrence violation to status and returns an empty map, and no value returns an
   * empty map without error.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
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
   * A null return tells the parser that this element has no reader here.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node from the optional NAME attribute and from TYPE, which defaults to
   * "IDENTIFIABLE"; the customizing hook then finishes it.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;

      // The factory may throw InvalidOperationException; its status is copied into status and null
      // is returned instead of a node.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute applies only if the created node holds a value, and only when present;
      // otherwise the node keeps whatever value the factory gave it.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }

    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    // Control passes to the hook, which completes the node and decides what endElement finally
    // returns.
    return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * A copy is returned so that callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
