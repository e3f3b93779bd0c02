/*
 * Reads and writes the ECUC-REFERENCE-DEF element. On reading, two static maps send each child
 * element and attribute name to a shared reader. endElement builds a ReferenceSchemaNode and
 * passes it to the REFERENCE_DEF customizing hook. On writing, write collects the accepted nodes
 * under a parent, descending through list nodes, and doWrite turns each one into a Content tree
 * with its child elements in a fixed order and an optional UUID attribute. Errors travel through
 * the shared OperationStatus, which callers check after most steps before returning null or
 * partial results.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * A reader for one element kind that is also used as a holder of static writer methods; the reader
 * state lives only in static maps, so a single instance serves every parse.
 */
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader,
    IXSDAttributeContainer {
  /**
   * The shared reader instance handed out wherever this element can appear.
   */
  public static final ECUC_REFERENCE_DEF INSTANCE =
      new ECUC_REFERENCE_DEF();

  /**
   * The element name given to each Content built by doWrite.
   */
  public static final String TAG = "ECUC-REFERENCE-DEF";

  /**
   * The node class that endElement asks ASDataModelFactory to create.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

  /**
   * The node type used when the XML node has no TYPE attribute; shallWrite also passes it to the
   * customizing hook as the type to accept.
   */
  public static final String TYPE = "REFERENCE";

  /**
   * Maps attribute names to their readers; startAttribute returns null for any name missing here.
   * S and T are read through IGNORE_ELEMENT, so only UUID has an effect.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(4);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps child element local names to their readers; startElement returns null for any name
   * missing here.
   */
  private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(64);
  static {
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS",
      ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE",
      UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION",
      CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
      IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",
      MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
      POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE",
      POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE",
      REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

    // elements that are read but ignored
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Kept non-public so that callers use INSTANCE.
   */
  protected ECUC_REFERENCE_DEF() {
    // empty
  }

  /**
   * Writer implementation
   * 
   * @param parent
   *            the parent node
   * @param options
   *            writer options
   * @param status
   *            operation status
   * @return the written reference definitions, or null if there are none
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    // Stays null until the first non-empty entry, so a parent with nothing to write yields null
    // rather than an empty Content.
    Content content = null;
    // A failure while collecting nodes discards the partial list, because the status is checked
    // before any node is written.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    Content entry = null;
    for (INode node : nodes) {
      entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // doWrite returns null for empty elements; such nodes add nothing. Neither null nor empty
      // entries are added.
      if (entry != null && !entry.isEmpty()) {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * @param parent
   *            the parent node
   * @param options
   *            writer options
   * @return the nodes to write, collected recursively through list nodes
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    // List nodes are flattened depth first. For example, a parent holding reference A and a list
    // containing references B and C yields [A, B, C].
    List<INode> children = new ArrayList<INode>();
    // The write-all-variants option decides which variant children Helper returns.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // On failure the nodes gathered so far are returned, and the caller's status check discards
      // them.
      if (!status.isOk()) {
        return children;
      }
      // Nodes that the options exclude are skipped before the list check, so an excluded list
      // hides its whole subtree.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // Lists are not written themselves; only their accepted descendants are.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
        // shallWrite can both reject a node and set a failure status, so the status is checked
        // after the decision either way.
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
   * Delegates to the shared REFERENCE_DEF hook, giving it ReferenceSchemaNode and TYPE, so only
   * nodes that the hook accepts as this kind of definition are collected.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }

  /**
   * @param node
   *            the node
   * @param options
   *            writer options
   * @param status
   *            operation status
   * @return the written reference definition, or null if it is empty
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    // The index from Helper is stored with the Content to position this element among its
    // siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    // The order of the add calls below sets the order of the child elements in the output.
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

    // lower multiplicity with comments taken from the 402 customizing hook
    Comments comments_LOWER_MULTIPLICITY =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
          options, status);
    // The hook call above can also set the status; this single check covers both calls.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // The hook's pre- and post-comments are attached only when it returns some.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // This stays false unless the skip option is on and the first written value is "0".
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        // Only the first LOWER-MULTIPLICITY value is examined; a value of "0" is treated as the
        // default and left out when isSkipDefaultMultiplicityAttributes is set.
        String defaultLMValue = contents.get(0).getValue();
        if (defaultLMValue.equals("0"))
          skipLowerMultiplicity = true;
      }
    }
    // When the element is left out, the comments attached above are left out with it.
    if (!skipLowerMultiplicity)
      content.add(content_LOWER_MULTIPLICITY);
    // UPPER-MULTIPLICITY has no default check and is always added.
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // With the skip option on, a first value of "1" leaves this element out. Any other value, or
    // no value, keeps it. The status from this write is checked only in the branch that adds the
    // element.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        if (contents.get(0).getValue().equals("1"))
          skipUpperMultiplicity = true;
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) {
        return null;
      }
    }

    // The elements from here on are added in a fixed order with no skipping, and each write is
    // followed by a status check.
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
    content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DESTINATION_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set after all children are built; null is passed as the value argument.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // A node that produced no output is reported as null, and write then drops it.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the element's XSD attributes; only UUID is produced. One UUID value gives {"UUID" ->
   * value}. Two values add a max-occurrence violation to the status and return an empty map.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status) {
    // LinkedHashMap keeps the attributes in insertion order for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // With no values, the map stays empty and no attribute is written.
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
    // Looks up by local name, so the element's namespace prefix does not affect which reader is
    // chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Unknown attribute names give null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    INode ret = null;
    INode node = null;

    String name = null;

    // NAME is optional; without it, createNode receives a null name.
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");

    try {
      // A missing TYPE falls back to the default reference type before the hook may replace it.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;

      // The hook may change the type based on the XML node, and it may fail, which ends the read
      // with null.
      type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) {
        return null;
      }

      // createNode may throw InvalidOperationException, which is turned into a status entry below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A VALUE attribute is applied only when the created node can hold a value and the attribute
      // is present.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");

        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }

      }

    } catch (InvalidOperationException ex) {
      // The exception's status is recorded and no node is returned to the parser.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    // The hook finishes the node, and its result, not the raw node, is what the parser receives.
    return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Returns a copy of the child reader map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so that callers can change the map without touching the shared static child
    // table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
