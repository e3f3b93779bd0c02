/*
 * Reads and writes the ECUC-STRING-PARAM-DEF XML element for a string parameter definition. On the
 * write side, write calls getNodesFromParent to collect the data nodes to emit, flattening list
 * groups and filtering through the options and a customizing hook. It then calls doWrite once per
 * node, and doWrite appends each child element writer's Content in a fixed sequence and attaches
 * the UUID attribute last. On the read side, the parser asks startElement and startAttribute for
 * readers from two static maps filled once in the static initializer, then calls endElement to
 * build a data node from the NAME, TYPE and VALUE attributes. One OperationStatus is threaded
 * through every call, and a non-ok status stops work at the next check.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * Used as a shared object through INSTANCE: the constructor is protected and both reader maps are
 * static, so every instance routes tags and attributes identically.
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader,
    IXSDAttributeContainer {

  /* ------------------------------------------------------- */
  /* Members                                                 */
  /* ------------------------------------------------------- */

  /**
   * This object represents the instance of the class.
   */
  public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();

  /**
   * This constant represents the tag name of the XML tag corresponding to this element.
   */
  public static final String TAG = "ECUC-STRING-PARAM-DEF";

  /**
   * This constant represents the data node class corresponding to this element.
   */
  public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * This constant represents the node type corresponding to this element.
   */
  public static final String TYPE = "STRING";

  /**
   * This member holds a map of all available XSD attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      4);

  /**
   * This member holds a map of all available child element readers.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    // fill attribute map
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // Keys are the raw attribute names that startAttribute looks up; S and T go to the shared
    // IGNORE_ELEMENT reader, and any name not put here makes startAttribute return null.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    // fill child map
    s_children = new HashMap<String, IGenericReader>(64);
    // Keys are XML local names as looked up by startElement; a tag missing from this map makes
    // startElement return null, and the last three entries are routed to
    // ASParserFactory.IGNORE_ELEMENT rather than to a dedicated reader.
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
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /* ------------------------------------------------------- */
  /* Class                                                   */
  /* ------------------------------------------------------- */
  /**
   * This method creates an instance of the class.
   */
  protected ECUC_STRING_PARAM_DEF() {
    // this method does nothing except setting the access modifier
  }

  /* ------------------------------------------------------- */
  /* Writers                                                 */
  /* ------------------------------------------------------- */
  public static Content write(
      INode parent,
      WriterOptions options,
      OperationStatus status) {
    // Stays null until the first non-empty child Content arrives, so a parent with no writable
    // string nodes yields null rather than an empty wrapper.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent can return a partial list on failure, so the status must be checked here
    // before any node is written.
    if (!status.isOk()) {
      return null;
    }
    for (INode n : nodes) {
      Content c = doWrite(n, options, status);
      if (!status.isOk()) {
        return null;
      }
      // doWrite returns null for an element with no content, and such results are dropped instead
      // of being added.
      if ((c != null) && (!c.isEmpty())) {
        if (content == null) {
          content = new Content();
        }
        content.add(c);
      }
    }
    return content;
  }

  /**
   * Depth-first walk that returns the leaf nodes to write, in child order. For example, a parent
   * holding a ListDataNode with two string nodes, followed by one more string node, yields those
   * three nodes in that order. On a failing status it returns what it has collected so far.
   */
  public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status) {
    // The write-all-variants flag from the ASC writer options decides which variant children
    // Helper.getChildren hands back.
    List<INode> pchildren = Helper.getChildren(
        parent,
        options.getAscWriterOptions().isWriteAllVariants(),
        status);
    List<INode> children = new ArrayList<INode>();
    for (INode child : pchildren) {
      if (!status.isOk()) {
        return children;
      }
      // This filter runs before the group test, so a list node rejected here drops its whole
      // subtree without recursing into it.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      // check if our child is a group
      if ((child instanceof ListDataNode)
          || (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
        // Only non-group nodes reach the hook test; a status failure raised inside it is caught by
        // the check right after.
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

  public static boolean shallWrite(
      INode node,
      WriterOptions options,
      OperationStatus status) {
    // Delegates to the asc402 customizing hook, passing this element's CLASS and TYPE ("STRING")
    // so the hook can decide whether the node belongs to this element.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(
        node,
        CLASS,
        TYPE,
        options,
        status);
  }

  /**
   * Builds one ECUC-STRING-PARAM-DEF element from a node by appending each child element's Content
   * in the sequence below, which becomes the child order of the output element; each child
   * writer's status is checked right after it, and a failure returns null.
   */
  public static Content doWrite(
      INode node,
      WriterOptions options,
      OperationStatus status) {
    // The index read from the node is handed to the Content so the element can carry a desired
    // position.
    int desiredIndex = Helper.getDesiredIndex(node);

    Content content = new Content(TAG, desiredIndex);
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
    // Comments for LOWER-MULTIPLICITY come from the asc402 attribute hook and are attached as pre
    // and post comments to the written content when the hook returns any.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
        node,
        options,
        status);

    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(
        node,
        options,
        status);
    if (!status.isOk()) {
      return null;
    }

    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    // When default multiplicity attributes are to be skipped, LOWER-MULTIPLICITY is left out if
    // its first value is "0"; for example, "0" is dropped while "1" is kept. With the option off,
    // or no value present, it is always added.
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

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // skip the value "1" when default multiplicity attributes are to be skipped
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(
        node,
        options,
        status);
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
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // fill xsd attributes
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Returning null for an empty element lets write drop it instead of emitting a bare tag.
    return content.isEmpty() ? null : content;
  }

  /**
   * Returns the XSD attributes for the element in insertion order; only UUID is produced, and only
   * when exactly one UUID value exists.
   */
  public static Map<String, String> getXSDAttributes(
      INode node,
      String value,
      WriterOptions options,
      OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // No UUID value at all is not an error: the map simply comes back empty.
    if ((values != null) && (values.size() > 0)) {
      // For example, two UUID values add VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node) to the
      // status and return the map without a UUID entry.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "UUID",
            1,
            node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /* ------------------------------------------------------- */
  /* Readers                                                 */
  /* ------------------------------------------------------- */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // Routing uses the local name, so a namespace prefix on the tag does not affect which child
    // reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(
      String attrName,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // Returns the reader registered for this attribute name, or null for any name not in the
    // attribute map.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    Object ret = null;

    // Stays null when the element has no NAME attribute, and createNode then receives a null name.
    String name = null;
    // set name
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      // A missing TYPE attribute falls back to "STRING", and the asc402 hook below may still
      // replace the chosen type based on the XML node.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(
          xmlNode,
          type,
          options,
          status);
      if (!status.isOk()) {
        return null;
      }
      // The node is created with the AbstractVariableSchemaNode class and the type resolved above.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is copied only onto value nodes; for other node kinds, and when VALUE is absent, the
      // node is returned without a value.
      if (node instanceof IValueNode) {
        // write value element content to data node
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(
              value,
              1024,
              status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
      ret = node;
    } catch (InvalidOperationException e) {
      // A failed node creation or value assignment is turned into a status entry, and null is
      // returned in place of a node.
      status.addStatus(e.getStatus());
      return null;
    }
    return ret;
  }

  /* ------------------------------------------------------- */
  /* Helpers                                                 */
  /* ------------------------------------------------------- */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a new HashMap built from the child map, so callers can change the result without
    // affecting the routing used by startElement.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
