/*
 * Reads and writes the XML element for one foreign reference definition of a configuration schema.
 * On the write side, write gathers the matching nodes under a parent through getNodesFromParent,
 * which flattens list nodes and filters with shallWrite. doWrite then builds one Content per node,
 * with child elements in a fixed order and a UUID attribute from getXSDAttributes. On the read
 * side, startElement and startAttribute look up child and attribute readers in two static tables
 * filled once at class load, and endElement builds the node and hands it to the customizing hook.
 * A failed status stops any step at once, with null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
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

@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared singleton used as the reader; the constructor is protected, so code outside the package
   * and its subclasses goes through this instance.
   */
  public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();

  /**
   * Element name given to each Content that doWrite builds.
   */
  public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
  public static final Class< ? extends INode> CLASS = ReferenceSchemaNode.class;
  /**
   * Node type used when the XML element has no TYPE attribute; also passed to the hook in
   * shallWrite to pick matching nodes.
   */
  public static final String TYPE = "FOREIGN-REFERENCE";

  /**
   * Maps XML attribute names to their readers; startAttribute returns null for any name not listed
   * here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps child element local names to their readers; filled only in the static block, and
   * getChildReaders hands out copies of it.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    // S and T map to the ignore reader, so they are accepted and dropped rather than reported as
    // unknown.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<String, IGenericReader>(64);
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
    s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
    // These tags are accepted on reading but their content is discarded, and doWrite never writes
    // them.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
  }

  // ---------------------------------------------------------------------------

  protected ECUC_FOREIGN_REFERENCE_DEF() {
  }

  // ---------------------------------------------------------------------------

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null until a non-empty entry arrives, so write returns null rather than an empty
    // Content when no node produces output.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes) {

      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;

      // doWrite returns null for a node with nothing to write; such nodes are skipped instead of
      // adding empty elements.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  // ---------------------------------------------------------------------------

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The write-all-variants option decides which children Helper.getChildren returns.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the start of each pass, so a failure inside Helper.getChildren stops the loop
      // before its first child is used.
      if (!status.isOk())
        return children;

      // should be written?
      if (!options.shouldBeWritten(child))
        continue;

      // list node?
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        // List nodes are containers, so their elements are collected depth-first in their place.
        // For example, children A, List[B, C], D give A, B, C, D when all pass shallWrite.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
        continue;
      }

      boolean shouldWrite = shallWrite(child, options, status);
      if (shouldWrite) {
        children.add(child);
      }

      if (!status.isOk())
        return children;
    }
    return children;
  }

  // ---------------------------------------------------------------------------

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Delegates to the customizing hook with this element's node class and type, so the selection
    // rules live in one shared place.
    return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }

  // ---------------------------------------------------------------------------

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index goes into the Content, so the element keeps its intended position among
    // its siblings in the output.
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
    if (!status.isOk())
      return null;

    // Pre- and post-comments for the lower multiplicity come from a separate hook. They are
    // attached to that content before the decision whether to skip it.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }

    boolean skipLowerMultiplicity = false;

    // With the skip-default option on, a lower multiplicity whose first value is "0" is left out.
    // "1" is kept, and so is a content with no values.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (null != contents && !contents.isEmpty()) {
        String defaultLM_Value = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLM_Value.equals("0");
      }
    }

    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    // Handled like the lower multiplicity: the infinite flag is built first and only added if the
    // default check below does not drop it.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;

    // With the skip-default option on, the element is omitted when its first value is "1"; any
    // other value, or no value, keeps it.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (null != contents && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }

    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
        return null;
    }

    // The remaining children are added in a fixed sequence; this sequence is the element order in
    // the written XML, so reordering these calls changes the output.
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(DESTINATION_TYPE.write(node, options, status));
    if (!status.isOk())
      return null;

    // Attributes are set after all children; null is passed as value because this element carries
    // no text value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;

    // A node whose children and attributes all came out empty yields null, which write then skips.
    return content.isEmpty() ? null : content;
  }

  // ---------------------------------------------------------------------------

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order for the output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = null;
    values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    // No UUID value adds nothing, and exactly one is written. With more than one, a max-occurrence
    // status is added and the map is returned without UUID.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  // ---------------------------------------------------------------------------

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name only, so a namespace prefix does not matter; an unlisted child gets
    // null.
    return s_children.get(xmlNode.getLocalName());
  }

  // ---------------------------------------------------------------------------

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for any attribute not in s_attributes.
    return s_attributes.get(attrName);
  }

  // ---------------------------------------------------------------------------

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    try {
      INode node;

      // A TYPE attribute in the XML overrides the default type. The hook may then replace the type
      // again before the node is created.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
        return null;

      // The factory may throw InvalidOperationException; the catch below turns it into a status
      // entry.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes take a VALUE attribute; an absent attribute leaves the value unset rather
      // than setting null.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }

      ret = node;
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }

    // The hook gets the final say and may adjust or replace the created node before it is returned
    // to the parser.
    return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  // ---------------------------------------------------------------------------

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers can change the map without touching the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}

// -----------------------------------------------------------------------------
