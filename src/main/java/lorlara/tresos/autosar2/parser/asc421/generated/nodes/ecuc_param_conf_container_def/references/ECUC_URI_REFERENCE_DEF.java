/*
 * Reads and writes the ECUC-URI-REFERENCE-DEF XML element of an AUTOSAR model, mapping it to a
 * ReferenceSchemaNode whose node type is "URI-REFERENCE". Writing starts at write, which uses
 * getNodesFromParent to gather matching nodes below a parent, flattening list nodes on the way. It
 * then calls doWrite once per node to build one Content element, with child tags in a fixed order
 * and the UUID attribute taken from getXSDAttributes. Reading runs through the parser callbacks:
 * startElement and startAttribute look up readers in two static maps, and endElement builds the
 * node. One OperationStatus is threaded through every call, and each step returns null or stops as
 * soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared instance used as the reader. The reader callbacks are instance methods, while all
   * writer methods are static.
   */
  public static final ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();
  public static final String TAG = "ECUC-URI-REFERENCE-DEF";
  /**
   * CLASS and TYPE serve both directions: endElement creates nodes with them, and shallWrite
   * accepts only nodes that match both.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "URI-REFERENCE";

  /**
   * Maps an XML attribute name to its reader. "S" and "T" map to the ignore reader, so they are
   * accepted and discarded. Any other name gives null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Maps a child element's local name to its reader. INTRODUCTION is accepted but ignored, and
   * names not listed here give null from startElement.
   */
  private static final Map<String, IGenericReader> s_children =
    new HashMap<>(32);

  static {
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
    s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_URI_REFERENCE_DEF() {
  }

  /**
   * Returns null, not an empty Content, when no node produces output. For example, with two
   * matching nodes where one writes empty, the result holds one entry. On any failure the partly
   * built content is discarded and null is returned.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;
    // get nodes from parent
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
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
   * Collects depth first and in child order. A list node is never added itself; its children are
   * searched recursively in its place. The shouldBeWritten filter runs before the list check, so
   * an excluded list drops its whole subtree. On failure it returns what it has collected so far,
   * and write then discards it because the status is no longer ok.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions wOptions, final OperationStatus status) {
    List<INode> children = new ArrayList<>();
    // The write-all-variants flag from the ASC writer options decides which children
    // Helper.getChildren yields.
    for (INode child : Helper.getChildren(parent, wOptions.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      if (!wOptions.shouldBeWritten(child)) {
        continue;
      }
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, wOptions, status));
        if (!status.isOk()) {
          return children;
        }
        continue;
      }
      // try to handle all children as instances of this generatedInstance, use
      // shallWrite() to check further if data can be handled
      if (shallWrite(child, wOptions, status)) {
        children.add(child);
      }
      // return immediately if failed
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  /**
   * Both tests must hold. A ReferenceSchemaNode with a different node type is not collected here.
   * The result depends on the node only, not on the options or the status.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return (node instanceof ReferenceSchemaNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Children are appended in the sequence below, which sets their order in the output element.
   * Every step returns null as soon as the status reports a failure, so a node never yields a
   * partial element.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // create element content
    final int desiredIndex = Helper.getDesiredIndex(node);
    // The desired index comes from the node through Helper and is stored with the element.
    Content content = new Content(TAG, desiredIndex);

    // write SHORT-NAME tag
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write LONG-NAME tag
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write DESC tag
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write CATEGORY tag
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write ADMIN-DATA tag
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write ANNOTATIONS tag
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write ECUC-VALIDATION-CONDS tag
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write ECUC-COND tag
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // get comments for LOWER-MULTIPLICITY tag
    Comments comments_LOWER_MULTIPLICITY =
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

    // write LOWER-MULTIPLICITY tag
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // handle comments for LOWER-MULTIPLICITY tag
    if (comments_LOWER_MULTIPLICITY != null) {
      // The fetched pre and post comments are attached to the LOWER-MULTIPLICITY element, so they
      // stay with it when it is added.
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    // skip writing this element if it has default value
    boolean skipLowerMultiplicity = false;
    // With the skip option on, the element is left out when its first child's value is "0". For
    // example, "0" means omitted and "2" means kept. Any comments attached above are dropped along
    // with it.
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

    // write UPPER-MULTIPLICITY tag
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write UPPER-MULTIPLICITY-INFINITE tag
    Content content_UPPER_MULTIPLICITY_INFINITE =
      UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    // skip writing this element if it has default value
    boolean skipUpperMultiplicity = false;
    // Same rule for UPPER-MULTIPLICITY-INFINITE, but keyed on the value "1": with the option on, a
    // first child value of "1" leaves the element out.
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

    // write SCOPE tag
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write CONFIGURATION-CLASS-AFFECTION tag
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write IMPLEMENTATION-CONFIG-CLASSES tag
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write MULTIPLICITY-CONFIG-CLASSES tag
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write ORIGIN tag
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write POST-BUILD-VARIANT-MULTIPLICITY tag
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write POST-BUILD-VARIANT-VALUE tag
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write REQUIRES-INDEX tag
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write VALUE-CONFIG-CLASSES tag
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // write DESTINATION-URI-REF tag
    content.add(DESTINATION_URI_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // add the attributes of this node
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element that ends up empty is returned as null, so write skips it instead of emitting an
    // empty tag.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, String> getXSDAttributes(final INode node, String value, final WriterOptions options,
      final OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order. UUID is the only attribute filled here.
    Map<String, String> attributes = new LinkedHashMap<>();

    // UUID
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if (values != null && values.size() > 0) {
      // UUID may occur at most once. With two or more values the violation is recorded in the
      // status, and the map is returned without a UUID.
      if (values.size() > 1) {
        // violated MAX=1
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      // Exactly one value remains at this point, so the first array entry is the UUID.
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The lookup uses the local name, so any namespace prefix on the tag does not affect which
    // reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the schema node when the element closes. NAME is optional, and a missing NAME leaves
   * the name null. A missing TYPE falls back to "URI-REFERENCE".
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only when the factory returned an IValueNode and the
      // attribute is present. Otherwise the node keeps whatever value the factory gave it.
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
      // A factory or value failure is turned into a status entry instead of an exception, and the
      // callback returns null.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so changes made by a caller cannot alter the shared static reader map.
    return new HashMap<>(s_children);
  }
}
