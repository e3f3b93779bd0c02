/*
 * Maps the ECUC-STRING-PARAM-DEF XML element to and from data model nodes. On the writing side,
 * write gathers the matching nodes under a parent through getNodesFromParent, which flattens list
 * nodes and filters the rest with shallWrite. It then has doWrite build one Content per node: the
 * child elements come first in a fixed order, then the UUID attribute from getXSDAttributes. On
 * the reading side, the parser asks startElement and startAttribute for child and attribute
 * readers from two static lookup maps, then calls endElement to create the node. The writing
 * methods share one OperationStatus, and each returns null or a partial result as soon as a step
 * leaves it not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-instance state: readers reach it through INSTANCE, and the lookup tables are static
 * and filled once when the class loads.
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared singleton used as the reader for this element; the constructor is protected, so other
   * classes use this field instead of creating instances.
   */
  public final static ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();
  public final static String TAG = "ECUC-STRING-PARAM-DEF";
  /**
   * CLASS and TYPE are the node class and type name passed to the asc402 hook in shallWrite; CLASS
   * is also passed to createNode in endElement.
   */
  public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public final static String TYPE = "STRING";

  /**
   * Attribute readers keyed by attribute name. S and T are accepted but mapped to IGNORE_ELEMENT,
   * and any name not listed makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Child element readers keyed by XML local name, looked up by startElement for each child
   * element met while reading.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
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
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
    // These tags are mapped to IGNORE_ELEMENT rather than left out, so startElement returns a
    // reader for them instead of null.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected so that instances come from INSTANCE, or from a subclass.
   */
  protected ECUC_STRING_PARAM_DEF() {
  }

  /**
   * Returns null when an error occurs or when no node yields non-empty content. The container is
   * only created on the first usable entry, so two matching children where one writes empty
   * content give a Content with one entry.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes  ) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Recursive walk that keeps the children's order. A ListDataNode or ListSchemaNode is never
   * added itself; its own children are walked instead. If the status fails, the list gathered so
   * far is returned, and write checks the status and discards it.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // Whether all variants are walked depends on the asc writer option isWriteAllVariants, which
    // is passed to Helper.getChildren.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      if (!options.shouldBeWritten(child))
        continue;
      // ListDataNode and ListSchemaNode contribute only their sub values; all others are checked directly.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      }
      else {
        if (shallWrite(child, options, status))
          children.add(child);
        if (!status.isOk()) return children;
      }
    }
    return children;
  }

  /**
   * Leaves the decision to the asc402 customizing hook for this element, passing the node class
   * and TYPE so the hook can match the node against this definition.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, TYPE, options, status);
  }

  /**
   * Builds one ECUC-STRING-PARAM-DEF element for a node. The order of the add calls below sets the
   * order of the child elements in the output, so a new child must be inserted at its place in the
   * sequence. Returns null on failure, or when nothing at all was written.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index from Helper is stored in the Content so the element can be placed at that
    // position among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) return null;
    // Comments for LOWER-MULTIPLICITY come from the asc402 attribute hook and are attached as pre
    // and post comments to the written element, so they travel with it when it is output.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With isSkipDefaultMultiplicityAttributes set, a LOWER-MULTIPLICITY whose first value is "0"
    // is left out. For example, "0" is dropped and "1" is still added; without the option it is
    // always added.
    boolean skipLowerMultiplicity=false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
       List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
       if (contents != null && !contents.isEmpty() ) {
         // size is checked
         String defaultLMValue = contents.get(0).getValue();
         // Only the first entry decides; the checks above guarantee the list has at least one
         // entry.
         skipLowerMultiplicity = defaultLMValue.equals("0");
       }
     }
    if (!skipLowerMultiplicity) {
       content.add(content_LOWER_MULTIPLICITY);
     }
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;
    // Under the same option, UPPER-MULTIPLICITY-INFINITE is left out when its first value is "1".
    // UPPER-MULTIPLICITY itself is always added.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        // only the first value is considered
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) return null;
    }
    content.add(SCOPE.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(DERIVATION.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(WITH_AUTO.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
    if (!status.isOk()) return null;
    
    // Attributes are set after all children, with a null value argument; UUID is the only
    // attribute getXSDAttributes produces.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    // An empty element is turned into null so that write can drop it.
    return content.isEmpty()?null:content;
  }

  /**
   * Collects the UUID attribute into an insertion-ordered map. No values gives an empty map. One
   * value is stored under "UUID". More than one adds a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status
   * with limit 1 and returns the map empty.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) return attributes;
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
    // Returns null for any local name not registered in s_children.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Creates the data model node once the element is closed. The NAME attribute becomes the node
    // name and is null when absent.
    Object ret = null;

    String name = null;
    if ( xmlNode.hasAttribute("NAME") )
      name = xmlNode.getAttribute("NAME");

    INode node;
    try {
      // instantiations of native types
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = "STRING";
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) return null;
      // The factory builds a node of CLASS with the type chosen above; it can throw
      // InvalidOperationException, which the catch block below handles.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // A value is only set on value nodes, and only when a VALUE attribute is present; otherwise
      // the node keeps whatever the factory gave it.
      if ( node instanceof IValueNode ) {
        // value
        String value = null;
        if ( xmlNode.hasAttribute("VALUE") )
          value = xmlNode.getAttribute("VALUE");
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    }
    catch ( InvalidOperationException ex )
    {
      // The exception's status is copied into the caller's status and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  /**
   * Returns a new map with the entries of s_children, so callers can change the result without
   * touching the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String,IGenericReader>(s_children);
  }
}
