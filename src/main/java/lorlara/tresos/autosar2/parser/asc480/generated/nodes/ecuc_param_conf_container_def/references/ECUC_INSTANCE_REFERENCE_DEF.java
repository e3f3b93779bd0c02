/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF XML element. While reading, the parser asks
 * startElement and startAttribute for a reader per child element or attribute. These come from two
 * static lookup tables. endElement then builds a ContainerSchemaNode, whose type the
 * INSTANCE_REFERENCE_DEF hook resolves, and hands it to that hook. While writing, write gathers
 * the qualifying nodes under a parent through getNodesFromParent, and doWrite turns each one into
 * a Content tree with its children in a fixed order and an optional UUID attribute. Most steps
 * report failure through the shared OperationStatus and return null or a partial result once it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless reader and writer for one element kind. All state is in static, read-only lookup
 * tables, so the single INSTANCE can be shared across parses.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * The constructor is protected, so code outside the package or subclasses reaches the reader
   * through this singleton.
   */
  public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

  /**
   * Element name that doWrite uses for the written Content.
   */
  public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";
  /**
   * Node class that endElement asks the factory for, and that shallWrite also passes to the hook
   * when choosing nodes to write.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  /**
   * Default node type used by endElement when the element has no TYPE attribute; shallWrite passes
   * the same literal.
   */
  public static final String TYPE = "INSTANCE";

  protected ECUC_INSTANCE_REFERENCE_DEF() {
  }

  /**
   * Attribute readers keyed by XML attribute name. S and T map to the ignore reader, so they are
   * consumed without effect, and only UUID is actually read.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Looks up the child reader by local name; any element not listed in s_children gets null.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Same lookup as startElement, but over s_attributes and keyed by the raw attribute name.
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node after all children are read: optional NAME, then type, then optional VALUE,
   * then the hook's own end processing.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    // A missing NAME leaves the name null and still creates a node.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // With no TYPE attribute, "INSTANCE" goes to the hook, which may replace it. For example, an
      // element without TYPE is resolved starting from "INSTANCE".
      if (type == null) {
        type = TYPE;
      }
      type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      // If type resolution fails, no node is created and null is returned.
      if (!status.isOk()) {
        return null;
      }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is applied only when the factory returns an IValueNode; for other node kinds the
      // attribute is ignored.
      if (node instanceof IValueNode) {
        String value = null;

        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          // A rejected value aborts with null rather than passing a half-set node to the hook.
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // Factory or setValue failures surface as an exception; its status is merged into the
      // caller's status instead of propagating.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    // The hook's return value, not the raw node, is what the parser receives.
    return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Overload used once the created object already exists; it only forwards to the hook.
   */
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so callers cannot alter the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }

  /**
   * Child readers keyed by element local name. Its insertion order matches the order doWrite emits
   * children, but lookups do not depend on order.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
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
    s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
    s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);

    // elements that are read but ignored
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
  }

  // ------------------- WRITER ---------------------

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Stays null unless at least one node yields non-empty content, so a parent with no matching
    // nodes produces null, not an empty Content.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    // On failure getNodesFromParent may return a partial list; this check discards it.
    if (!status.isOk()) {
      return null;
    }

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Nodes whose doWrite returned null or empty content are dropped silently.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    // Recursively collects candidate nodes in child order, flattening list nodes into their
    // elements.
    List<INode> children = new ArrayList<INode>();
    // Whether variant children are included is decided by the ASC writer option passed to
    // Helper.getChildren.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked at the start of each loop, so an error raised by the previous iteration's
      // recursion or by shallWrite stops collection there.
      if (!status.isOk()) {
        return children;
      }

      // This filter runs before the list check, so a rejected list node also hides all of its
      // descendants.
      if (!options.shouldBeWritten(child)) {
        continue; // for user writer opt
      }

      // List nodes are never written themselves. For example, parent → ListDataNode → two
      // containers adds both containers in order, provided each passes shallWrite.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
      } else {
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

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Selection uses the same node class and type as reading, so the writer only picks nodes this
    // reader would create.
    return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, "INSTANCE", options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The node's desired index from Helper is stored on the Content together with the tag.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // Each child writer is called in this fixed sequence, and the sequence decides the child order
    // in the output XML.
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
    // Comments come from the asc402 hook. Status is not checked between this call and the write
    // below; the check after that write covers both.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // Pre and post comments are attached only when the hook found any.
    if(comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    boolean skipLowerMultiplicity = false;
    // With the skip option on, a lower multiplicity of "0" is left out of the output; any other
    // value, or no value at all, is still written. The check reads only the first entry of the
    // written content.
    if(options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents != null && !contents.isEmpty()) {        
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }      
    }

    // When lower multiplicity is skipped, the comments attached above are dropped along with it.
    if(!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }    
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // A first written value of "1" is left out when the skip option is on, mirroring the "0" rule
    // for lower multiplicity. For example, value "1" sets skipUpperMultiplicity and the element is
    // omitted.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes()) { 
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents != null && !contents.isEmpty())
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
    }

    if(!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);    
      // This status check covers the UPPER_MULTIPLICITY_INFINITE write; it only runs when that
      // content is kept.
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
    content.add(DESTINATION_CONTEXT.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DESTINATION_TYPE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set after all children, from the node alone; null is passed as the value
    // argument.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Content that reports itself empty returns null, which write treats as nothing to emit.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order for the written element.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // Zero UUID values leave the map empty. Exactly one value is put under "UUID".
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        // More than one UUID breaks the single-occurrence rule. The status gets a max-occurrence
        // error and the map is returned without UUID. For example, two values produce the error
        // and no attribute.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      } else {
        attributes.put("UUID", values.getValues()[0]);
      }
    }
    return attributes;
  }


}
