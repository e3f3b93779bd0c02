/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element, which describes an integer parameter
 * definition. On reading, the parser asks the shared INSTANCE for child-element readers through
 * startElement and attribute readers through startAttribute. Both come from static maps that are
 * filled once. endElement then builds the data-model node. On writing, write gathers the
 * qualifying nodes under a parent through getNodesFromParent, then doWrite turns each into a
 * Content tree whose children follow a fixed order, with XSD attributes from getXSDAttributes. One
 * OperationStatus runs through every step, and each step stops with null or a partial result as
 * soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_INTEGER_PARAM_DEF
    implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared reader used for every element of this tag; the constructor is protected, so other
   * instances come only from this class or subclasses.
   */
  public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

  public static final String TAG = "ECUC-INTEGER-PARAM-DEF";

  /**
   * CLASS and TYPE are passed both to the hooks (shallWrite, getNodeType) and to the node factory
   * in endElement, so reading and writing agree on the node kind.
   */
  public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;

  public static final String TYPE = "INTEGER";

  /**
   * Maps XML attribute names to their readers. S and T map to IGNORE_ELEMENT, so they are accepted
   * but dropped, while any name not in the map makes startAttribute return null.
   */
  private static final Map< String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

  /**
   * Maps child-element local names to their readers. It is filled once in the static block below
   * and only read afterwards, apart from the copy handed out by getChildReaders.
   */
  private static final Map< String, IGenericReader> s_children = new HashMap<>(64);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("UUID", UUID.INSTANCE);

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

    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX", MAX.INSTANCE);
    s_children.put("MIN", MIN.INSTANCE);

    // These three names map to IGNORE_ELEMENT, so such children are accepted while reading but add
    // nothing to the node.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

  }

  protected ECUC_INTEGER_PARAM_DEF() {
  }

  /**
   * Gives null, not an empty Content, when no node yields a non-empty entry, and null on any
   * failure, discarding entries already built. For example, with three nodes where the second
   * doWrite returns null, the result holds only the first and third entries.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;

    List< INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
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
   * Flattens nested lists: a ListDataNode or ListSchemaNode is never added itself, but its
   * children are searched recursively, so nodes at any depth end up in one flat list in traversal
   * order. On failure the partial list is returned, so callers must check status rather than the
   * list.
   */
  public static List< INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status) {
    List< INode> children = new ArrayList<>();

    for (INode child : Helper.getChildren(parent,
        options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }

      // This filter runs before the list check, so a list that shouldBeWritten rejects drops its
      // whole subtree unvisited.
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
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
   * Delegates the decision to the customizing hook, passing this element's node class and INTEGER
   * type so the hook can match the node against them.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite(
        node, CLASS, TYPE, options, status);
  }

  /**
   * The order of the content.add calls below sets the order of child elements in the written XML.
   * A new child must be inserted at its place in this sequence, not appended.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index from Helper is stored in the Content, alongside the tag, when the Content
    // is created.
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

    // The comments are fetched from the customizing hook before the element is written, then
    // attached as pre- and post-comments to the lower-multiplicity Content when the hook returns
    // any.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
        node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    // When the option is on, a lower multiplicity whose first written value equals the string "0"
    // is omitted together with its attached comments. For example, "0" is skipped and "1" is kept.
    // The comparison is textual, so "00" would be kept.
    boolean skip_content_LOWER_MULTIPLICITY = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List< Content> contents;

      String defaultLMValue = "0";
      contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        String value = contents.get(0).getValue();
        skip_content_LOWER_MULTIPLICITY = value.equals(defaultLMValue);
      }
    }

    if (!skip_content_LOWER_MULTIPLICITY) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Same default-skipping scheme as for the lower multiplicity. The status of this write is
    // checked in the branch further down, only when the content is kept.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skip_content_UPPER_MULTIPLICITY_INFINITE = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List< Content> contents;

      // For the upper-multiplicity-infinite element the default compared against is "1", again as
      // a plain string match on the first child value.
      String defaultLMValue = "1";
      contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        String value = contents.get(0).getValue();
        skip_content_UPPER_MULTIPLICITY_INFINITE = value.equals(defaultLMValue);
      }
    }

    if (!skip_content_UPPER_MULTIPLICITY_INFINITE) {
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

    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(MAX.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(MIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set after all children have been added. The value argument is null because
    // this element carries no text value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element with nothing in it is reported as null, which is what lets write skip it.
    return content.isEmpty() ? null : content;
  }

  /**
   * The LinkedHashMap keeps attributes in insertion order for output. Only UUID is produced. With
   * no UUID values the map stays empty. With more than one value, a
   * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with a limit of 1 is added and the map is returned
   * without UUID.
   */
  public static Map< String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status) {
    Map< String, String> attributes = new LinkedHashMap<>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }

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
   * Returns null for any child name missing from s_children; an ignored name gives IGNORE_ELEMENT
   * instead.
   */
  @Override public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Looks up the attribute reader by the bare attribute name; the xmlNode is not consulted.
   */
  @Override public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node once the element is closed. The NAME attribute is optional, so the name may be
   * null.
   */
  @Override public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    try {
      // A missing TYPE attribute falls back to INTEGER. The hook may then replace the type before
      // the node is created.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }

      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.getNodeType(
          xmlNode, type, options, status);
      if (!status.isOk()) {
        return null;
      }

      // The factory builds a node of CLASS with the resolved type. A VALUE attribute is applied
      // only when the created node is an IValueNode and the attribute is present; otherwise the
      // node keeps no value.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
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

      ret = node;

    } catch (InvalidOperationException ex) {
      // A factory or setValue failure is turned into an entry on the caller's status, and null is
      // returned instead of a partial node.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  /**
   * Returns a new HashMap built from s_children, so callers may change the result without
   * affecting the shared static map that startElement reads.
   */
  public Map< String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }
}
