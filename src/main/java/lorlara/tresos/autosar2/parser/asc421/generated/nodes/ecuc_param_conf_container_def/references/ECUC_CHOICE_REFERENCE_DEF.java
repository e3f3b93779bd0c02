/*
 * Converts between the ECUC-CHOICE-REFERENCE-DEF XML element and ReferenceSchemaNode data-model
 * nodes, in both directions. On the writing side, write gathers eligible nodes from a parent
 * through getNodesFromParent, which flattens list containers. It then calls doWrite for each node,
 * which emits one element with its child elements in a fixed order and a UUID attribute from
 * getXSDAttributes. On the reading side, the parser asks INSTANCE for child and attribute readers
 * by name from two static maps filled once at class load, then calls endElement to build the node.
 * The CHOICE_REFERENCE_PARAM_DEF hook takes part on both sides, and each step passes one
 * OperationStatus along and returns null as soon as that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * The only state is the two static reader maps, which are filled in the static block and
 * afterwards only looked up or copied, so the single INSTANCE serves every element of this kind.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader,
    IXSDAttributeContainer {
  /**
   * Shared reader object handed to the parser; since the constructor is protected, code outside
   * subclasses and the package reaches the reader through this field.
   */
  public final static ECUC_CHOICE_REFERENCE_DEF INSTANCE = 
      new ECUC_CHOICE_REFERENCE_DEF();
  public final static String TAG = "ECUC-CHOICE-REFERENCE-DEF";
  /**
   * Node class passed to the data model factory in endElement when the node is created.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  /**
   * Node type used when the XML element has no TYPE attribute; it is also passed to the hook's
   * shallWrite check when writing.
   */
  public static final String TYPE = "CHOICE-REFERENCE";
  /**
   * Maps XML attribute names to attribute readers; S and T map to the ignore reader, so their
   * values are consumed but never stored.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Maps child element local names to readers; a name that is not in this map makes startElement
   * return null.
   */
  private final static Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID.INSTANCE);
    s_children = new HashMap<>(32);
    // Each child element name maps to the shared INSTANCE of the generated reader class for that
    // element.
    s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
    s_children.put("DESC", lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC.INSTANCE);
    s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DESTINATION-REFS", lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS.INSTANCE);
    // INTRODUCTION is accepted as a child, but its content is dropped through the ignore reader.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    // The customizing hook receives the map while it is still being filled, so any readers it
    // registers are found by startElement and copied by getChildReaders just like the ones above.
    CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Only calls super(); the object has no fields to set up.
   */
  protected ECUC_CHOICE_REFERENCE_DEF() {
    super();
  }

  /**
   * Returns null instead of an empty Content when no node produces output, and also returns null
   * on any status failure, discarding entries collected so far. Example: for three nodes where
   * doWrite returns null for the second, the result holds the first and third entries in that
   * order.
   */
  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status) {
    // Created lazily, only when the first non-empty entry arrives.
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options,
        status);
    if (!status.isOk()) {
      return null;
    }

    for (final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // doWrite returns null for an element whose content ended up empty, so such nodes add
      // nothing.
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
   * Walks the children of parent depth first. It descends into ListDataNode and ListSchemaNode
   * containers without adding the containers themselves, and keeps only the other nodes that pass
   * shallWrite. Whether all variants are visited comes from the ASC writer options. On a failed
   * status the nodes gathered so far are returned, so callers must check the status rather than
   * trust the list.
   */
  public static List<INode> getNodesFromParent( final INode parent, 
      final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<>();
    for (final INode child : Helper.getChildren(parent, 
            options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }

      // This filter runs before the list check, so an excluded list container hides every node
      // beneath it.
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // Example: parent holding list L with children r1 and r2, plus a direct child r3, yields
      // [r1, r2, r3] in traversal order.
      if ((child instanceof ListDataNode)
          || (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
        // Status is checked after the add, so a node accepted by the same call that set an error
        // is still in the partial list returned.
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
   * Delegates entirely to the customizing hook, passing ReferenceSchemaNode and TYPE so that it
   * can match nodes of this kind.
   */
  public static boolean shallWrite(final INode node,
      final WriterOptions options, final OperationStatus status) {
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node,
        ReferenceSchemaNode.class, TYPE, options, status);
  }

  /**
   * Builds one element; the order of the add calls is the order of child elements in the output,
   * so a new child must be inserted at its schema position. Any failing child writer aborts with
   * null and discards the partial element.
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {
    // The node's desired index is stored on the Content together with the tag.
    final int desiredIndex = Helper.getDesiredIndex(node);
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

    // Pre- and post-comments for LOWER-MULTIPLICITY come from the asc402 customizing hook and are
    // fetched before the value itself is written.
    final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
        .getComments(node, options, status);
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
        options, status);
    if (!status.isOk()) {
      return null;
    }
    // Comments from the customizing hook are attached before the skip decision so that a written
    // LOWER-MULTIPLICITY keeps its surrounding comments.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY
          .getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY
          .getPostComment());
    }

    // a lower multiplicity of "0" is the default and may be omitted
    boolean skipLowerMultiplicity = false;
    // Example: with the option on and a written value of "0", the element is dropped together with
    // the comments just attached to it; with "1", or with the option off, it is kept.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      // An absent or empty written value never triggers the skip.
      if (contents != null && !contents.isEmpty()) {
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }

    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
        .write(node, options, status);

    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
          .getContent();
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

    // The remaining children follow the fixed order, each checked for a failed status right after
    // its write.
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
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

    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // DESTINATION-REFS is the last child element written.
    content.add(DESTINATION_REFS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set only after all children; getXSDAttributes does not read its value
    // argument, so null is passed.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // A Content that reports itself empty becomes null, which makes write skip this node.
    return content.isEmpty() ? null : content;
  }

  /**
   * Collects the XML attributes in insertion order; UUID is the only one produced. No UUID values
   * means no attribute. Two or more values add a max-occurrence violation to status and return the
   * map without UUID. Example: a single value "a" gives {UUID=a}.
   */
  public static Map<String, String> getXSDAttributes(final INode node,
      final String value, final WriterOptions options,
      final OperationStatus status) {
    final Map<String, String> attributes = new LinkedHashMap<>();

    CommentedValues values = lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID.getValues(node, options, status);
    if (!status.isOk()) {
      // On a failed lookup the still-empty map is returned; the caller's status check then
      // discards it.
      return attributes;
    }

    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node)); 
        return attributes;
      }
      attributes.put("UUID",values.getValues()[0]);
    }

    return attributes;
  }

  /**
   * Looks up the reader for the child element by its local name only; an unregistered name returns
   * null.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Looks up the attribute reader by the attribute name exactly as given.
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName,
      final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node once the element closes. NAME becomes the node name when present, otherwise
   * the name stays null. The TYPE attribute, or TYPE when it is missing, is handed to the hook,
   * which may replace it. If the created node is a value node and a VALUE attribute exists, that
   * value is set on it. Errors raised as InvalidOperationException become status entries and a
   * null result.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    final INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }

      // The hook decides the final node type; a failed status here aborts before any node is
      // created.
      type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) {
        return null;
      }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null) {
          ((IValueNode) node).setValue(value, 1024,
              status);
          if (!status.isOk()) {
            return null;
          }

        }
      }

    } catch (final InvalidOperationException ex) {
      // The exception's own status is merged into the caller's status so that the parser receives
      // the reason for the failure.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    // The hook's endElement gets the last word, and its return value, not the bare node, is what
    // the parser receives.
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode,
        options, status);
  }

  /**
   * Returns a copy, so callers can change the result without affecting the map that startElement
   * reads.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }
}
