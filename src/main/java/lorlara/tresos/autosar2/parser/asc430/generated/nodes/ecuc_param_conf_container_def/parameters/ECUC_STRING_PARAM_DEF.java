/*
 * Reads ECUC-STRING-PARAM-DEF elements of AUTOSAR XML into data model nodes and writes such nodes
 * back out as that element. On reading, the parser asks startElement and startAttribute for the
 * reader of each child tag or attribute, which come from two static lookup tables filled once in
 * the static block. endElement then builds the node, with its type decided by the asc402 hook. On
 * writing, write gathers the matching nodes through getNodesFromParent and shallWrite, and doWrite
 * builds one tag per node with its children in a fixed order plus the UUID attribute. One
 * OperationStatus is threaded through every call, and a failure reported there makes most steps
 * stop and return null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * static generated information to read specific XML tags from AUTOSAR XML into
 * the datamodel.
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Single shared reader used by the parser; the constructor is protected, so this is the only
   * instance created here.
   */
  public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();
  /**
   * XML tag name
   */
  public static final String TAG = "ECUC-STRING-PARAM-DEF";
  /**
   * Java class of datamodel node to generate
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * data type for datamodel node
   */
  public static final String TYPE = "STRING";

  // begin - attribute section --------------
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
  // end - attribute section --------------
  // begin - tag section --------------
  private static final Map<String, IGenericReader> s_children = new HashMap<>(64);

  // end - tag section --------------
  
  static {
    // begin - static initializer section --------------

    // begin - attribute initialization ---------------
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    // The attributes "S" and "T" are mapped to the ignore reader, so they are accepted on input
    // but nothing is stored and getXSDAttributes never writes them back.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    // UUID is the only attribute that gets a real reader, and it is also the only one
    // getXSDAttributes writes, so it survives a read and write round trip.
    s_attributes.put("UUID", UUID.INSTANCE);
    // end - attribute initialization ---------------
    // begin - tag initialization ---------------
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

    // Nested variant definitions go to their own generated reader, which doWrite calls last among
    // the children.
    s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);

    // These three tags are accepted while reading and then dropped; doWrite has no step for them,
    // so they are never written back.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);

    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    // end - tag initialization ---------------

    // end - static initializer section --------------
  }

  /**
   * hidden constructor for ECUC_STRING_PARAM_DEF
   */
  protected ECUC_STRING_PARAM_DEF() {
  }

  /**
   * writes given data model tree and its children recursively to XML
   *
   * @param parent_p
   *          list parent
   * @param options_p
   *          writer options
   * @param status_p
   *          operation status
   *
   * @return List of AS tag to write
   */
  public static Content write(INode parent_p, WriterOptions options_p, OperationStatus status_p) {
    // Content is created only when there is something to add, so a parent with no matching nodes
    // yields null, not an empty Content.
    Content retVal = null;
    List<INode> listNodes = getNodesFromParent(parent_p, options_p, status_p);
    // If collecting the nodes reported a failure, nothing is written for this parent, even when
    // some nodes were collected.
    if (!status_p.isOk()) {
      retVal = null;
    } else {
      // write all list items as <ECUC-STRING-PARAM-DEF>
      for (INode node : listNodes) {
        Content content = doWrite(node, options_p, status_p);
        // The first failing node stops the loop and drops the content already gathered for earlier
        // nodes, so the caller gets either all tags or none.
        if (!status_p.isOk()) {
          retVal = null;
          break;
        }
        // Nodes whose doWrite gave null or empty content add nothing; for example, three nodes of
        // which one is empty give two tags.
        if (content != null && !content.isEmpty()) {
          if (retVal == null) {
            retVal = new Content();
          }
          retVal.add(content);
        }
      }
    }
    return retVal;
  }

  /**
   * collects all nodes which should be written as direct children
   *
   * @param parent_p
   *          the parent
   * @param options_p
   *          writer options
   * @param status_p
   *          operation status
   *
   * @return List of nodes which shall be written as direct children
   */
  public static List<INode> getNodesFromParent(INode parent_p, WriterOptions options_p,
      OperationStatus status_p) {
    // Result order follows the order of Helper.getChildren, with items of list nodes spliced in
    // where the list stood.
    List<INode> retVal = new ArrayList<>();
    // get all children
    for (INode node : Helper.getChildren(parent_p,
        options_p.getAscWriterOptions().isWriteAllVariants(), status_p)) {
      // The status is checked before each child because getChildren or an earlier recursive call
      // may already have failed.
      if (!status_p.isOk()) {
        break;
      }
      // check order definition
      if (!options_p.shouldBeWritten(node)) {
        continue;
      }
      // List nodes are only containers; they are flattened by recursion, so their items, and items
      // of lists nested inside lists, pass the same order filter and type check as direct
      // children.
      if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
        // recursively call myself
        retVal.addAll(getNodesFromParent(node, options_p, status_p));
      } else if (shallWrite(node, options_p, status_p)) {
        // this node is of data type ECUC_STRING_PARAM_DEF -> add it
        retVal.add(node);
      }
      // The recursive call or shallWrite may have reported a failure, so the scan ends at once
      // instead of continuing with later children.
      if (!status_p.isOk()) {
        break;
      }
    }
    return retVal;
  }

  /**
   * checks if the given node represents a corresponding XML tag and only then
   * shall be written to XML
   *
   * @param node_p
   *          model node to write
   * @param options_p
   *          writer options
   * @param status_p
   *          operation status to extract errors from
   *
   * @return true = write it, false otherwise
   */
  public static boolean shallWrite(INode node_p, WriterOptions options_p, OperationStatus status_p) {
    // The decision comes from the asc402 hook, which is given this class's node CLASS and data
    // TYPE "STRING", so a node is written here only when the hook accepts both.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(node_p,
        CLASS, TYPE, options_p, status_p);
  }

  /**
   * writes given data model tree and its children recursively to XML
   *
   * @param node_p
   *          node
   * @param options_p
   *          writer options
   * @param status_p
   *          operation status
   *
   * @return AS vertical tag to write
   */
  public static Content doWrite(INode node_p, WriterOptions options_p, OperationStatus status_p) {
    Content content;
    // read XML tag specific Attributes like order etc.
    int attr_desired_index = Helper.getDesiredIndex(node_p);
    // create new content with tag name and desired index
    content = new Content(TAG, attr_desired_index);
    // SHORT-NAME
    content.add(SHORT_NAME.write(node_p, options_p, status_p));
    // Each child writer may report a failure; this and the following checks discard the whole tag
    // rather than write a partial element.
    if (!status_p.isOk()) {
      return null;
    }
    // LONG-NAME
    content.add(LONG_NAME.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // DESC
    content.add(DESC.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // CATEGORY
    content.add(CATEGORY.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // ADMIN-DATA
    content.add(ADMIN_DATA.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // ANNOTATIONS
    content.add(ANNOTATIONS.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // ECUC-VALIDATION-CONDS
    content.add(ECUC_VALIDATION_CONDS.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // ECUC-COND
    content.add(ECUC_COND.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }

    // LOWER-MULTIPLICITY
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
        node_p, options_p, status_p);
    // Comments for LOWER-MULTIPLICITY are fetched from the hook before the tag itself is written
    // and are attached to it below.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node_p, options_p, status_p);
    if (!status_p.isOk()) {
      return null;
    }
    // The pre and post comments are attached only when the hook returned some, so without comments
    // the tag is written unchanged.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // Optimization: By convention, the lower multiplicity 0 can be omitted in
    // AUTOSAR XML
    boolean skipLowerMultiplicity = false;
    // With the option on, a lower multiplicity of "0" is left out together with its attached
    // comments; for example, a first value of "0" sets skipLowerMultiplicity, while "1" keeps the
    // tag.
    if (options_p.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contentList = content_LOWER_MULTIPLICITY.getContent();
      if (contentList != null && !contentList.isEmpty()) {
        // Only the first entry of the written tag is inspected, so the comparison is against its
        // plain text value.
        String defaultLMValue = contentList.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }

    // UPPER-MULTIPLICITY
    content.add(UPPER_MULTIPLICITY.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }

    // UPPER-MULTIPLICITY-INFINITE
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node_p,
        options_p, status_p);
    // Optimization: By convention, the upper multiplicity 1 can be omitted in
    // AUTOSAR XML
    boolean skipUpperMultiplicity = false;
    if (options_p.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contentList = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contentList != null && !contentList.isEmpty()) {
        skipUpperMultiplicity = contentList.get(0).getValue().equals("1");
      }
    }
    // The UPPER-MULTIPLICITY-INFINITE content is added only when the skip check above did not
    // match its first value "1".
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status_p.isOk()) {
        return null;
      }
    }

    // SCOPE
    content.add(SCOPE.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // CONFIGURATION-CLASS-AFFECTION
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // IMPLEMENTATION-CONFIG-CLASSES
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // MULTIPLICITY-CONFIG-CLASSES
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // ORIGIN
    content.add(ORIGIN.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // POST-BUILD-VARIANT-MULTIPLICITY
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // POST-BUILD-VARIANT-VALUE
    content.add(POST_BUILD_VARIANT_VALUE.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // REQUIRES-INDEX
    content.add(REQUIRES_INDEX.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // VALUE-CONFIG-CLASSES
    content.add(VALUE_CONFIG_CLASSES.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // DERIVATION
    content.add(DERIVATION.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // SYMBOLIC-NAME-VALUE
    content.add(SYMBOLIC_NAME_VALUE.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // WITH-AUTO
    content.add(WITH_AUTO.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // ECUC-STRING-PARAM-DEF-VARIANTS
    content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node_p, options_p, status_p));
    if (!status_p.isOk()) {
      return null;
    }
    // begin - extended attributes section --------------
    // get extended attributes
    content.setAttributes(getXSDAttributes(node_p, null, options_p, status_p));
    // Attributes are attached after all children; getXSDAttributes gets null as value because this
    // tag carries no value of its own.
    if (!status_p.isOk()) {
      return null;
    }
    // end - extended attributes section --------------

    if (content.isEmpty()) {
      // Turning an empty Content into null lets write() skip this node instead of adding an empty
      // tag.
      content = null;
    }
    return content;
  }

  /**
   * extracts XSD attribute values from datamodel which should be written to XML
   *
   * @param node_p
   *          node
   * @param value_p
   *          value string
   * @param options_p
   *          writer options
   * @param status_p
   *          operation status
   *
   * @return map containing attribute keys and values
   */
  public static Map<String, String> getXSDAttributes(INode node_p, String value_p,
      WriterOptions options_p, OperationStatus status_p) {
    // A LinkedHashMap keeps attributes in the order they are read, so the XML output has a stable
    // attribute order.
    Map<String, String> retVal = new LinkedHashMap<>();

    // read all registered attributes
    // begin - attributes reading section --------------
    // UUID
    CommentedValues values_UUID = UUID.getValues(node_p, options_p, status_p);
    // On failure the map collected so far is returned; callers must check the status rather than
    // rely on the map being empty.
    if (!status_p.isOk()) {
      return retVal;
    }
    if (values_UUID != null && values_UUID.size() > 0) {
      // UUID may occur at most once; with two values, a max-occurrence error naming UUID and limit
      // 1 is added to the status, and no UUID is written.
      if (values_UUID.size() > 1) {
        status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node_p));
        return retVal;
      }
      // Exactly one value remains at this point, so index 0 is that single UUID.
      retVal.put("UUID", values_UUID.getValues()[0]);
    }
    // end - attributes reading section --------------

    return retVal;
  }

  @Override
  public IGenericReader startElement(XMLNode element_p, AbstractReaderOptions options_p,
      OperationStatus status_p) {
    // Lookup uses the local name, so a namespace prefix on the tag does not matter; tags not in
    // the table give null.
    return s_children.get(element_p.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String name_p, XMLNode element_p,
      AbstractReaderOptions options_p, OperationStatus status_p) {
    // Returns null for any attribute name other than S, T or UUID.
    return s_attributes.get(name_p);
  }

  @Override
  public Object endElement(IXMLParser parser_p, XMLNode element_p, AbstractReaderOptions options_p,
      OperationStatus status_p) {
    Object retVal = null;
    String nodeName = null;

    // NAME is optional; without it the node is created with a null name.
    if (element_p.hasAttribute("NAME")) {
      nodeName = element_p.getAttribute("NAME");
    }
    INode node;
    try {
      // TYPE on the element overrides the default data type; when it is absent the class default
      // "STRING" is used.
      String nodeType = element_p.getAttribute("TYPE");
      if (nodeType == null) {
        nodeType = TYPE;
      }

      // The asc402 hook gets the last word on the node type, and a failure it reports ends reading
      // this element with null.
      nodeType = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(
          element_p, nodeType, options_p, status_p);
      if (!status_p.isOk()) {
        return null;
      }

      // The factory builds a node of CLASS with the chosen type; it may throw
      // InvalidOperationException, which is handled below.
      node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
      // Only value nodes take a VALUE attribute; other node kinds are returned without a value.
      if (node instanceof IValueNode) {
        String value = null;
        if (element_p.hasAttribute("VALUE")) {
          value = element_p.getAttribute("VALUE");
        }
        // The value is set only when VALUE is present, so a missing attribute leaves the node's
        // own value untouched.
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status_p);
          if (!status_p.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // The exception's status is copied into the shared status, so the caller sees the failure
      // there and gets null.
      status_p.addStatus(ex.getStatus());
      return null;
    }

    retVal = node;
    return retVal;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a new map each time, so changes made by callers do not reach the shared static
    // table.
    return new HashMap<>(s_children);
  }


}
